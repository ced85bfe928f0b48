/*
 * Immutable snapshot of the soft keyboard state: whether the keyboard is visible, the current
 * content height, and the height before the resize. equals and hashCode use all three fields, so
 * two snapshots are equal only when every field matches.
 */
package app.account;

public final class KeyboardVisibility {
    public final boolean visible;
    public final int contentHeight;
    public final int contentHeightBeforeResize;

    public KeyboardVisibility(boolean visible,
                              int contentHeight,
                              int contentHeightBeforeResize) {
        this.visible = visible;
        this.contentHeight = contentHeight;
        this.contentHeightBeforeResize = contentHeightBeforeResize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyboardVisibility)) return false;
        final KeyboardVisibility that = (KeyboardVisibility) o;
        return this.visible == that.visible
                && this.contentHeight == that.contentHeight
                && this.contentHeightBeforeResize == that.contentHeightBeforeResize;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: visible true with heights 500 and 800 gives
        // (1*31+500)*31+800 = 17,261.
        int result = visible ? 1 : 0;
        result = 31 * result + contentHeight;
        result = 31 * result + contentHeightBeforeResize;
        return result;
    }

    @Override
    public String toString() {
        return "KeyboardVisibilityChanged(" +
                "visible=" + visible +
                ", contentHeight=" + contentHeight +
                ", contentHeightBeforeResize=" + contentHeightBeforeResize +
                ")";
    }
}
