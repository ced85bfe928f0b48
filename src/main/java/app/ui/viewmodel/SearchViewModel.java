package app.ui.viewmodel;

import app.editor.save.DocumentSaver;

import OooO0oo.OooOOOo.o0Oo0oo;
import OooO0oo.OooOOOo.o0OoOo0;

public class SearchViewModel extends o0Oo0oo {
    public DocumentSaver filterListener;
    public o0OoOo0<String> keyword;
    public o0OoOo0<Boolean> checked;

    /**
     * keyword is created lazily, so it stays null until the first call.
     */
    public void setKeyword(String pattern) {
        if (keyword == null) {
            keyword = new o0OoOo0<>();
        }
        keyword.OooO(pattern);
        // When a listener is set, every keyword change triggers its save.
        if (filterListener != null) {
            filterListener.save();
        }
    }

    public void setChecked(Boolean isChecked) {
        if (checked == null) {
            checked = new o0OoOo0<>();
        }
        checked.OooO(isChecked);
    }
}
