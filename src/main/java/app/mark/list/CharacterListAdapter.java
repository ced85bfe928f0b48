/*
 * Lists MarkCharacter labels in a RecyclerView and reports user actions as EventBus messages
 * instead of editing the list. A tap on the card or its title posts a "Chara" message with the
 * label's id and text. A long press opens a rename dialog: its confirm button posts a PageFields
 * UPDATE and its delete button posts a SyncMessage DELETE. The activity used by the dialog comes
 * from the parent view's context when the first holder is created.
 */
package app.mark.list;

import app.page.sync.PageFields;
import app.page.sync.SyncMessage;
import app.account.DialogUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkCharacter;

import java.util.ArrayList;
import java.util.List;

public class CharacterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MarkCharacter> characters = new ArrayList<>();
    public AppCompatActivity activity;

    /**
     * The flag argument is not read.
     */
    public CharacterListAdapter(boolean flag) {
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CharacterViewHolder viewHolder = (CharacterViewHolder) holder;
        MarkCharacter mark = characters.get(position);
        viewHolder.title.setText(mark.getContent());
        // Title and card post the same message, with the id first and then the display text.
        viewHolder.title.setOnClickListener(view -> EventBus.getDefault().post(new SyncMessage("Chara", mark.getChara(), mark.getContent())));
        viewHolder.itemView.setOnClickListener(view -> EventBus.getDefault().post(new SyncMessage("Chara", mark.getChara(), mark.getContent())));
        viewHolder.title.setOnLongClickListener(view -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(R.string.tips_please);
            View textEntryView = activity.getLayoutInflater().inflate(R.layout.view_edit_label, null);
            EditText editText = textEntryView.findViewById(R.id.xiugai);
            editText.requestFocus();
            editText.setText(mark.getContent());
            adb.setView(textEntryView);
            adb.setNegativeButton(2131755157, CancelClickListener.INSTANCE);
            adb.setPositiveButton(R.string.Confirm, (dialogInterface, i) -> {
                // Blank input is ignored, though the dialog still closes.
                if (editText.getText().toString().contentEquals("")) {
                    return;
                }
                // Argument order is new text, old text, label id.
                EventBus.getDefault().post(new PageFields("UPDATE", "Chara", editText.getText().toString(), mark.getContent(), mark.getChara()));
            });
            adb.setNeutralButton(R.string.delete, (dialogInterface, i) -> {
                // Deletes at once with no confirmation step. The id comes before the "Chara" type
                // string.
                EventBus.getDefault().post(new SyncMessage("DELETE", mark.getChara(), "Chara"));
            });
            adb.setOnDismissListener(new DonateDismissListener(this));
            adb.show();
            // The keyboard is requested only after show(). Returning true consumes the long press
            // so no click follows it.
            DialogUtils.showKeyboardDeferred(activity, editText);
            return true;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captured once from the first parent. The cast throws ClassCastException unless the list
        // is hosted in a MainActivity.
        if (activity == null) {
            activity = (MainActivity) viewGroup.getContext();
        }
        View markView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_chara_recyclerview, null);
        return new CharacterViewHolder(markView);
    }

    public static class CharacterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CharacterViewHolder(View characterView) {
            super(characterView);
            title = characterView.findViewById(R.id.mark_character1);
        }
    }
}
