/*
 * Extends SafeRunnable with a public retry counter that starts at 0.
 */
package agent.core.events;

public abstract class RetryableTask extends SafeRunnable {
    public int retries;
}
