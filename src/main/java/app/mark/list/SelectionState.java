package app.mark.list;

import support.widget.StateHolder;

public class SelectionState extends StateHolder {
    /**
     * Starts at the first entry until a selection is made.
     */
    public int selectedIndex = 0;
}
