/*
 * Plain holder for a file's title, path and size, with no logic.
 */
package app.editor.ui;

public class FileInfo {

    public String title;

    public String path;

    public long size;
}
