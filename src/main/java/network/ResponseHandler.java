package network;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lantatra.libv.R;

/**
 * Takes the quote reply of SaidWidget (kind 0) on the main thread: fills texts with the quote's
 * content, author and source, writes them into the widget's views and pushes them to its id. A
 * failed call or a reply that is not a quote leaves the widget as it was.
 */
public class ResponseHandler extends Handler {
    public final int kind;
    public String[] texts;
    public RemoteViews remoteViews;
    public AppWidgetManager widgetManager;
    public int widgetId;

    public ResponseHandler(int kind) {
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != 200 || msg.obj == null) {
            return;
        }
        try {
            JSONObject quote = new JSONObject((String) msg.obj);
            texts[0] = quote.getString("content");
            texts[1] = quote.optString("author", "");
            texts[2] = quote.optString("from", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        remoteViews.setTextViewText(R.id.said_content, texts[0]);
        remoteViews.setTextViewText(R.id.said_author, texts[1]);
        remoteViews.setTextViewText(R.id.said_from, texts[2]);
        widgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
