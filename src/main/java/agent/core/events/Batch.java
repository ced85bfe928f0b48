/*
 * A named group of Request2 objects with retry, delay and size settings.
 */
package agent.core.events;

import java.util.List;

public final class Batch {
   public int maxRetries;
   public int delayMillis;
   public int batchSize;
   public List<Request2> requests;
   public String name;

}
