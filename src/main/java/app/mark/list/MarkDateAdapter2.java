/*
 * Feeds a row of tag chips for an editor, each backed by a MarkDate. Tapping a chip inserts its
 * content through EditorHelper, opens an image dialog for the image template, or opens a bar
 * editor for entry 15; every tap then posts OpenKeyBoard. A long press opens edit dialogs whose
 * results go out on EventBus as changebar or newBar messages. activity is taken from the parent
 * context on first holder creation and helper must be set by the owner before a text or image chip
 * is tapped.
 */
package app.mark.list;

import app.editor.ui.EditorHelper;
import app.account.callback.TagListener;
import app.page.sync.MarkItem;
import app.page.sync.SyncMessage;
import app.account.DialogCancelClickListener;
import app.account.DialogUtils;
import app.account.DismissListener;
import app.account.InputConfirmListener;
import app.telemetry.text.TextHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

public class MarkDateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled in from the parent context on first holder creation; all dialogs here are built on
     * it.
     */
    public AppCompatActivity activity;

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        TagViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tag);
        }
    }

    /**
     * Chips in display order; compareByTime can sort them with the newest time first.
     */
    public List<MarkDate> items = new ArrayList<>();

    public EditorHelper helper;

    /**
     * Holds the last known size; if reading items throws, the previous value is returned instead.
     */
    public int itemCount;

    public int getItemCount() {
        try {
            itemCount = items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemCount;
    }

    public static int compareByTime(MarkDate a, MarkDate b) {
        // Sorts by time descending: with a at 5 and b at 9, Long.compare(9, 5) is 1, so a goes
        // after b. A time that is not integer text throws NumberFormatException.
        return Long.compare(Integer.parseInt(b.getTime()), Integer.parseInt(a.getTime()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        MarkDate item = items.get(i);
        // The chip shows the tag, while content, title and time drive what a tap or long press
        // does.
        viewHolder.textView.setText(item.getTag());
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 15 opens the bar editor instead of inserting its content
                if (item.getId() == 15) {
                    DialogUtils.showEditDialog(activity, activity.getString(R.string.v_edit), "", "", "", "", new TagListener() {
                        @Override
                        public void onItemsAdded(String... strings) {

                        }
                        @Override
                        public void onItemsRemoved(String... items) {
                            // items[0] is the button that closed the dialog; on Save, the next
                            // four entries are forwarded, so the listener must supply at least
                            // five.
                            if (items[0].contentEquals("Save")) {
                                EventBus.getDefault().post(new SyncMessage("newBar", items[1], items[2], items[3], items[4]));
                            }
                        }
                    });
                } else if (item.getContent().contentEquals("![]()")) {
                    // Image entry: ask for alt text and link, or pick a local picture
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(2131755240);
                    @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.lv_dialog_add_pic, null);
                    builder.setView(view);
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // The neutral button does not insert anything itself; it posts an AddPic pair
                    // for a listener elsewhere to open the picture chooser.
                    builder.setNeutralButton("本地图片", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TextHelper.sendPair("AddPic", "", EventBus.getDefault());
                        }
                    });
                    builder.setPositiveButton(2131755225, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EditText alt = view.findViewById(R.id.alt);
                            EditText url = view.findViewById(R.id.link_url);
                            // Alt text and link are read only when confirmed, from the same
                            // inflated view set on the dialog.
                            helper.insertImage(alt.getText().toString(), url.getText().toString());
                        }
                    });
                    builder.show();

                } else {
                    // The title must be integer text, since it is parsed and passed with the
                    // content; any other title throws NumberFormatException.
                    helper.insertText(item.getContent(), Integer.parseInt(item.getTitle()));
                }
                // Posted on every tap, including the dialog branches, where it goes out as soon as
                // the dialog is shown rather than after it closes.
                TextHelper.sendPair("OpenKeyBoard", "", EventBus.getDefault());
            }
        });
        viewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (item.getId() == 15) {
                    String title = activity.getString(R.string.v_edit);
                    String msg = activity.getString(R.string.fo_ho);
                    // Time and id are turned into text so the time can prefill the field and the
                    // id can travel with the changebar confirmation.
                    String erTime = TextHelper.newBuilder("").append(item.getTime()).toString();
                    String even = TextHelper.newBuilder("").append(item.getId()).toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.lv_dialog_time_edit, null);
                    EditText timeText = view.findViewById(R.id.editText);
                    timeText.setText(erTime);
                    builder.setView(view);
                    builder.setNegativeButton(R.string.no, new DialogCancelClickListener());
                    // InputConfirmListener receives the field itself, so it reads the edited time
                    // when confirmed, not the prefilled value.
                    builder.setPositiveButton(2131755227, new InputConfirmListener("changebar",timeText, even));
                    timeText.requestFocus();
                    builder.setOnDismissListener(new DismissListener(activity));
                    builder.show();
                } else {
                    DialogUtils.showEditDialog(activity, activity.getString(R.string.v_edit), item.getTag(), item.getTitle(), item.getContent(), item.getTime(), new TagListener() {
                        @Override
                        public void onItemsAdded(String... strings) {

                        }

                        @Override
                        public void onItemsRemoved(String... items) {
                            // Neutral sends only the chip's id, while Save sends the id with the
                            // four edited fields as a MarkItem.
                            if (items[0].contentEquals("Neutral"))
                                EventBus.getDefault().post(new SyncMessage("changebar", "Neutral", TextHelper.newBuilder("").append(item.getId()).toString()));
                            else if(items[0].contentEquals("Save"))
                                EventBus.getDefault().post(new MarkItem("changebar", item.getId(), items[1],items[2],items[3],items[4]));
                        }
                    });

                }
                // Returning true consumes the long press, so the chip's click handler does not
                // also run.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (activity == null) {
            activity = (AppCompatActivity)viewGroup.getContext();
        }
        // Inflating with a null parent means the chip layout's root layout_ attributes are not
        // applied.
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_list_tag,null));
    }
}
