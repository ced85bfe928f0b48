/*
 * Hooks for tags added and removed; varargs allows any number of tags, including none.
 */
package app.account.callback;

public interface TagListener {
    void onItemsAdded(String... tag);
    void onItemsRemoved(String... tag);
}
