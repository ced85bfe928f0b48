/*
 * Empty generic interface, implemented by Sentinels.Impl.
 */
package app.core.callback;

public interface Source<R> {}
