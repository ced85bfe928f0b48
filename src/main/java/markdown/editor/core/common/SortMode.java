package markdown.editor.core.common;

/** Order of the file list (FileListFragment: newest on top). */
public enum SortMode {
    TOP
}
