/*
 * Empty generic interface, implemented by Sentinels.
 */
package app.core.callback;

public interface Sink<R> {}
