/*
 * ViewModel holding the selected index, starting at 0, across configuration changes.
 */
package app.mark.list;

import androidx.lifecycle.ViewModel;

public class SelectionState extends ViewModel {
    public int selectedIndex = 0;
}
