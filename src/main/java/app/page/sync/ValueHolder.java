/*
 * Mutable box holding one String in a public, reassignable field.
 */
package app.page.sync;

public final class ValueHolder {
    public String value;
    public ValueHolder(String value) {
        this.value = value;
    }

}
