package callback;

/** Receives the text cn.lantatra.libv.data.HtmlData extracts from a page's source. */
public interface SourceCallback {
    void onResult(String result);
}
