package app.editor.fragment;

/**
 * Hooks for a load: show and hide progress, report an error message, and signal completion.
 */
public interface LoadCallback {
	void showLoading();

	void hideLoading();

	void showError(String error);

	void onFinished();
}
