package callback;

/**
 * Outcome of a dialog entry or of a user-API request: the values on success, the reasons on failure.
 */
public interface ResultCallback {
    void onSuccess(String... s);

    void onFailure(String... s);
}
