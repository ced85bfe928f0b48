package listener;

/** Receives the line bounds that MiaDEditView.getLineBounds finds, as strings. */
public interface SpanCallback {
    void onBounds(String... strings);

    void onProgress(String... strings);
}
