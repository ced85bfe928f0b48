/*
 * Immutable pair of a string value and a boolean flag, both set once.
 */
package agent.core.events;

public final class TaggedString {
    public final String value;
    public final boolean flag;

    public TaggedString(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
