package app.editor;

public class TodoEntry {
    public String text;
    public long time;
    public String todoId;
}
