package image;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread (cn.lantatra.libv.data.HtmlData hands its result back here). */
public final class ImageLoadResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoadResult() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
