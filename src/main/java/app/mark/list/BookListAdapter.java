/*
 * Shows MarkBook entries in a RecyclerView and turns user actions on each row into EventBus
 * messages, without changing the list itself. Tapping a row or its title posts a "tag" message and
 * then a "changeToolbar" message. The icon opens an action menu. A long press on the title, or the
 * menu's rename button, opens an edit dialog that posts PageFields UPDATE or DELETE events. The
 * host activity is captured lazily in onCreateViewHolder, and every dialog needs it, so binding
 * relies on a holder having been created first.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data for getItemCount and onBindViewHolder. Nothing here notifies the adapter, so
     * whoever replaces or edits the list must do so.
     */
    public List<MarkBook> books = new ArrayList<>();
    public AppCompatActivity activity;

    /**
     * The flag argument is not read.
     */
    public BookListAdapter(boolean flag) {
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BookViewHolder.
        BookViewHolder viewHolder = (BookViewHolder) holder;
        MarkBook book = books.get(position);
        // An empty name is shown as eight spaces instead of empty text.
        if (book.getContent().contentEquals("")) {
            viewHolder.title.setText("        ");
        } else {
            viewHolder.title.setText(book.getContent());
        }
        // Icon tap opens a three-button menu: export posts a save event, the neutral button opens
        // showEditDialog, and the negative button only closes the menu.
        viewHolder.icon.setOnClickListener(view -> new AlertDialog.Builder(activity)
                .setTitle("记录本操作")
                .setMessage("请选择你的操作")
                .setPositiveButton("导出书本", new SaveBookClickListener(this, book))
                .setNeutralButton("删除或改名", new BookEditClickListener(this, book))
                .setNegativeButton(2131755157, new NoOpClickListener(this))
                .create()
                .show());
        // The card and its title post the same two messages in this order: first the book id under
        // "tag", then the name and id under "changeToolbar".
        viewHolder.itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new SyncMessage("tag", book.getBook()));
            EventBus.getDefault().post(new SyncMessage("changeToolbar", book.getContent(), book.getBook()));
        });
        viewHolder.title.setOnClickListener(view -> {
            EventBus.getDefault().post(new SyncMessage("tag", book.getBook()));
            EventBus.getDefault().post(new SyncMessage("changeToolbar", book.getContent(), book.getBook()));
        });
        // Builds the same dialog as showEditDialog inline. Returning true consumes the long press,
        // so the title's click listener does not also fire.
        viewHolder.title.setOnLongClickListener(view -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(R.string.Please);
            View textEntryView = activity.getLayoutInflater().inflate(R.layout.view_edit_book, null);
            EditText content = textEntryView.findViewById(R.id.xiugai);
            EditText pro = textEntryView.findViewById(R.id.priority);
            content.setText(book.getContent());
            content.requestFocus();
            pro.setText(book.getPriority());
            adb.setView(textEntryView);

            adb.setNegativeButton(2131755157, CancelDialogListener.INSTANCE);
            adb.setPositiveButton(R.string.Confirm, (dialogInterface, i) -> {
                // A blank name aborts the update, but the dialog still closes because AlertDialog
                // buttons dismiss by default, so the edit is dropped.
                if (content.getText().toString().contentEquals("")) {
                    return;
                } else {
                    // Argument order is new name, old name, new priority, book id.
                    EventBus.getDefault().post(new PageFields("UPDATE", "book", content.getText().toString(), book.getContent(), pro.getText().toString(), book.getBook()));
                }
            });
            adb.setNeutralButton(R.string.delete, (dialogInterface, i) -> {
                // The book whose id is "Temp" cannot be deleted; the user gets a toast instead and
                // no event is posted.
                if (book.getBook().contentEquals("Temp")) {
                    DialogUtils.showToast(activity, activity.getString(R.string.cannot_delete));
                    return;
                }
                // requireNonNull throws NullPointerException if the book has no priority, and then
                // the DELETE event is not posted.
                EventBus.getDefault().post(new PageFields("DELETE", "book", book.getBook(), Objects.requireNonNull(book.getPriority())));
            });
            // The dismiss listener hides the keyboard when the dialog closes.
            adb.setOnDismissListener(new AdapterDismissListener(this));
            adb.show();
            // Runs after show(), so the field already belongs to a visible dialog window when the
            // keyboard is requested.
            DialogUtils.showKeyboardDeferred(activity, content);
            return true;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The first holder creation stores the parent's context as the activity. The cast throws
        // ClassCastException unless the list is hosted in a MainActivity.
        if (activity == null) {
            activity = (MainActivity) viewGroup.getContext();
        }
        // With a null parent, the card root's layout attributes are not resolved against the
        // RecyclerView.
        View dateFlag = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_book_recyclerview, null);
        return new BookViewHolder(dateFlag);
    }

    /**
     * Same dialog as the title long press, reached from the icon menu. It differs only in its
     * cancel listener and in hiding the keyboard through a lambda instead of
     * AdapterDismissListener.
     */
    public final void showEditDialog(MarkBook book) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(R.string.Please);
        View textEntryView = activity.getLayoutInflater().inflate(R.layout.view_edit_book, null);
        EditText content = textEntryView.findViewById(R.id.xiugai);
        EditText pro = textEntryView.findViewById(R.id.priority);
        content.setText(book.getContent());
        content.requestFocus();
        pro.setText(book.getPriority());
        adb.setView(textEntryView);

        adb.setNegativeButton(2131755157, DismissCancelListener.INSTANCE);
        adb.setPositiveButton(R.string.Confirm, (dialogInterface, i) -> {
            if (content.getText().toString().contentEquals("")) {
                return;
            } else {
                EventBus.getDefault().post(new PageFields("UPDATE", "book", content.getText().toString(), book.getContent(), pro.getText().toString(), book.getBook()));
            }
        });
        adb.setNeutralButton(R.string.delete, (dialogInterface, i) -> {
            if (book.getBook().contentEquals("Temp")) {
                DialogUtils.showToast(activity, activity.getString(R.string.cannot_delete));
                return;
            }
            EventBus.getDefault().post(new PageFields("DELETE", "book", book.getBook(), Objects.requireNonNull(book.getPriority())));
        });
        adb.setOnDismissListener(dialogInterface -> DialogUtils.postHideKeyboard(activity));
        adb.show();
        DialogUtils.showKeyboardDeferred(activity, content);
    }

    /**
     * Holds one card's icon and title views, so binding does not repeat the view lookups.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public BookViewHolder(View bookView) {
            super(bookView);
            title = bookView.findViewById(R.id.mark_book_title);
            icon = bookView.findViewById(R.id.mark_book_icon);
        }
    }
}
