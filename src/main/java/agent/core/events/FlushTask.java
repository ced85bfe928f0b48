/*
 * Whenever doWork runs, it asks ReportSender to send the next report for the held sender.
 */
package agent.core.events;

public final class FlushTask extends SafeRunnable {
   public final ReportSender sender;

   public FlushTask(ReportSender sender) {
      this.sender = sender;
   }

   @Override
   public final void doWork() {
      ReportSender.sendNextReport(this.sender);
   }

}
