package app.delegate;

import app.view.SupportActionMode;

/**
 * Callbacks from a delegate as a support action mode starts and finishes.
 */
public interface ActionModeListener {
    void onSupportActionModeFinished(SupportActionMode mode);

    void onSupportActionModeStarted(SupportActionMode mode);

    SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);

}
