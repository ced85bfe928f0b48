/*
 * Session holder with start and end times, a Status and its Batch.
 */
package agent.core.events;

public final class Session {
   public long startTime;
   public Status state;
   public Empty listener;
   public long endTime;
   public Batch batch;

}
