/*
 * Wraps the static ReportSender.reload for one owner so it can be posted as a SafeRunnable.
 */
package agent.core.events;

public final class ReloadTask extends SafeRunnable
{
    public final ReportSender owner;

    public ReloadTask ( final ReportSender owner )

    {
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        ReportSender.reload(owner);
    }
}
