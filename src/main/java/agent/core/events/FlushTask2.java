/*
 * Wraps the static ReportSender.flush for one owner so it can be posted as a SafeRunnable.
 */
package agent.core.events;

public final class FlushTask2 extends SafeRunnable
{
    public final ReportSender owner;

    public FlushTask2 ( final ReportSender owner )

    {
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        ReportSender.flush(owner);
    }
}
