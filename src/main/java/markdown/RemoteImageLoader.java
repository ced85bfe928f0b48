/*
 * The loader holds the editor view, a context and the target width. Each DownloadTask fetches one
 * URL on a background thread and decodes it. Back on the main thread, it gives the bitmap to its
 * PlaceholderDrawable at the loader's width, then sets the text again so the layout is redone.
 */
package markdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/** Fetches a remote Markdown image into a PlaceholderDrawable and redraws the editor. */
public class RemoteImageLoader {
    public final TextView view;
    public final Context target;
    public final int width;

    public RemoteImageLoader(TextView view, Context context, int width) {
        this.view = view;
        this.target = context;
        this.width = width;
    }

    public class DownloadTask extends AsyncTask<TextView, Void, Bitmap> {
        public final Context context;
        public final String url;
        public final PlaceholderDrawable drawable;
        public TextView textView;

        public DownloadTask(Context context, String url, PlaceholderDrawable drawable) {
            this.context = context;
            this.url = url;
            this.drawable = drawable;
        }

        @Override
        protected Bitmap doInBackground(TextView... views) {
            // The TextView to refresh comes from execute's first argument, not from the loader's
            // view field.
            textView = views[0];
            // Any failure, such as a bad URL or a network error, yields null, as does data that
            // BitmapFactory cannot decode. onPostExecute then leaves the placeholder unchanged.
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            drawable.setBitmap(bitmap, context.getResources(), width);
            // Re-setting the text makes the layout pick up the new drawable size.
            textView.setText(textView.getText());
        }
    }
}
