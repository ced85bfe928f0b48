/*
 * Dialog click handler that, whichever button was pressed, passes the pair "bookProduceAuto" and
 * "book" together with the default EventBus to TextHelper.sendPair.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import app.telemetry.text.TextHelper;

import cn.lantatra.libv.view.MainFragment;

import org.greenrobot.eventbus.EventBus;

public class BookProduceAutoClickListener implements DialogInterface.OnClickListener {
    public BookProduceAutoClickListener(MainFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextHelper.sendPair("bookProduceAuto", "book", EventBus.getDefault());
    }
}
