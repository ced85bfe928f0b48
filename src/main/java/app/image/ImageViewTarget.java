/*
 * Connects one image load to an ImageView: success hands the bitmap to ImageDisplayer, failure
 * shows an error image, and each outcome goes to an optional callback. After onLoadStarted the
 * callback is gone, so later outcomes notify nobody.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget extends ImageTarget<ImageView> {
    public ImageLoadCallback callback;

    public ImageViewTarget(ImageRequest request, ImageView view, ImageDisplayOptions options,
            int width, int height, int errorResId, Drawable errorDrawable, String cacheKey,
            Object ownerContext, ImageLoadCallback callback, boolean skipFade) {
        super(request, view, options, width, height, errorResId, errorDrawable, cacheKey, ownerContext, skipFade);
        this.callback = callback;
    }

    @Override
    public void onLoadStarted() {
        // Once the callback is cleared, onResourceReady and onLoadFailed find it null and report
        // nothing.
        cancelled = true;
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void onResourceReady(Bitmap bitmap, ImageRequest.LoadSource loadSource) {
        ImageView view = viewRef.get();
        // If the view is gone when the result arrives, nothing is shown and the callback is not
        // told.
        if (view == null) {
            return;
        }
        ImageDisplayer.display(view, request.context, bitmap, loadSource, options, request.skipFade);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        ImageView view = viewRef.get();
        if (view == null) {
            return;
        }

        // An animated placeholder is stopped before the error image replaces it.
        Drawable placeholder = view.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }

        // A resource id wins over the error drawable; with neither set, the view keeps its current
        // drawable.
        if (errorResId != 0) {
            view.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            view.setImageDrawable(errorDrawable);
        }

        if (callback != null) {
            callback.onError(e);
        }
    }
}
