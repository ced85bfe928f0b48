/*
 * Shared singletons: one Sentinels acting as a Sink and one Impl acting as a Source, both without
 * behaviour.
 */
package app.core.callback;

public class Sentinels<R> implements Sink<R>
{

	public static final Sentinels<?> instance = (new Sentinels<Object>());
	public static final Source<?> impl = (new Impl<Object>());


	public static class Impl<R> implements Source<R>
	{
	}

}
