/*
 * An Event subtype that adds a category string and an array of tags.
 */
package agent.core.events;

public final class TaggedEvent extends Event {
   public String category;
   public String[] tags;

}
