/*
 * Plain holder of one mark entry: each public field is copied from the matching constructor
 * argument, and the int priority is boxed into the Integer field.
 */
package app.page.sync;

public final class MarkItem {
    public Integer priority;
    public String content;
    public String description;
    public String current;
    public String sortOrder;
    public String title;

    public MarkItem(String title, int priority, String content, String description, String current, String sortOrder) {
        this.title = title;
        this.content = content;
        this.description = description;
        this.priority = priority;
        this.current = current;
        this.sortOrder = sortOrder;
    }
}
