/*
 * ViewModel holding a search keyword and a checked flag as LiveData that is created on first set.
 */
package app.ui.viewmodel;

import app.editor.save.DocumentSaver;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {
    public DocumentSaver filterListener;
    public MutableLiveData<String> keyword;
    public MutableLiveData<Boolean> checked;

    public void setKeyword(String pattern) {
        // Both LiveData fields stay null until their setter first runs, so observers must wait.
        if (keyword == null) {
            keyword = new MutableLiveData<>();
        }
        keyword.setValue(pattern);
        // The listener's save runs after the new keyword is stored.
        if (filterListener != null) {
            filterListener.save();
        }
    }

    public void setChecked(Boolean isChecked) {
        if (checked == null) {
            checked = new MutableLiveData<>();
        }
        // setValue must be called on the main thread.
        checked.setValue(isChecked);
    }
}
