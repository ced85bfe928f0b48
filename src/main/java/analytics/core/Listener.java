/*
 * Callback with a single onReady method, called by EventRunnable on the main handler.
 */
package analytics.core;

public interface Listener {


	public abstract void onReady();

}
