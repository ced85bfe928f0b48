/*
 * Callbacks telling a host when a support action mode starts or finishes, or letting it supply
 * one.
 */
package app.delegate;

import androidx.appcompat.view.ActionMode;

public interface ActionModeListener {
    void onSupportActionModeFinished(ActionMode mode);

    void onSupportActionModeStarted(ActionMode mode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

}
