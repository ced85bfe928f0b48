package app.editor.fragment;

/**
 * Hooks for a load: report success, show progress, report an error message, and signal completion.
 */
public interface LoadCallback {
	void onSuccess();

	void showLoading();

	void showError(String error);

	void onFinished();
}
