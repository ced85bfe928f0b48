/*
 * Shows MarkDate flags as checkbox rows and turns each user action into a SyncRecord posted on the
 * default EventBus. Ticking a box posts a FlagUpdate with done state 1 or 0, a long press on the
 * box posts a FlagDelete and drops the row locally, and a row tap opens FlagEditFragment. A tick
 * only restyles the text and posts the event; the MarkDate in dates keeps its old state until the
 * list is refilled. Holder creation reads libvSettings: itemTrans picks the row layout, and
 * isNewDay is compared with today's date to reset done flags on a new day.
 */
package app.mark.list;

import app.page.sync.SyncRecord;
import app.account.DialogUtils;
import app.account.PreferencesStore;
import app.telemetry.text.TextHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.FlagEditFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of MarkDate flags. activity and preferences are filled in on first holder creation. newDay
 * is set there once the stored day differs from today, until the reset of the checked flags has
 * been posted.
 */
public class DateFlagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; a row's index here is the position sent in every SyncRecord, so it
     * must match the order the event handlers use.
     */
    public List<MarkDate> dates = new ArrayList<>();
    public AppCompatActivity activity;
    public boolean newDay = false;
    public PreferencesStore preferences;

    /**
     * Caches the row's checkbox, text and card views; the card is looked up only to hide it.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView textView;
        public CardView cardView;

        public DateViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkTri);
            textView = view.findViewById(R.id.indexTri);
            TextView dateTextView = view.findViewById(R.id.flagDate);
            cardView = view.findViewById(R.id.cfore);
            // The card is hidden on every row, whichever layout was inflated.
            cardView.setVisibility(View.GONE);

        }
    }

    /**
     * Shows FlagEditFragment with the flag's content, time, id and done state as arguments.
     * activity must already be set, which happens in onCreateViewHolder, so call this only after a
     * row exists.
     */
    public void openFlagEditor(MarkDate date, View view) {
        // The fragment gets its data only through this Bundle, so the keys content, time, id and
        // status must match what FlagEditFragment reads.
        FlagEditFragment frag=new FlagEditFragment();
        Bundle flagBundle = new Bundle();
        flagBundle.putString("content", date.getContent());
        flagBundle.putString("time", date.getTime());
        flagBundle.putInt("id", date.getId());
        // isOnline() is the done flag as an int, 1 for done and 0 for open, as onBindViewHolder
        // tests it.
        flagBundle.putInt("status", date.isOnline());
        frag.setArguments(flagBundle);
        FragmentManager fragMan=activity.getSupportFragmentManager();
        FragmentTransaction transaction= fragMan.beginTransaction();
        transaction.setCustomAnimations(R.anim.todo_enter, R.anim.todo_exit, R.anim.todo_pop_enter, R.anim.todo_pop_exit);
        transaction.add(2131296482, frag);
        // Adding to the back stack lets the back key remove the editor and play the pop
        // animations.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The day check below runs on each holder creation, not on each bind, so it happens when the
     * list first lays out its rows.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (activity == null) {
            // The parent's context must be an AppCompatActivity; any other context throws ClassCastException
            // here.
            activity = (AppCompatActivity)viewGroup.getContext();
        }
        View view;
        // A new PreferencesStore is built on each call; only its preferences and editor members
        // are used here.
        preferences = new PreferencesStore(activity, "libvSettings");
        // itemTrans chooses between two row layouts; both must contain checkTri, indexTri,
        // flagDate and cfore, or the holder's lookups return null.
        if (preferences.preferences.getBoolean("itemTrans", false)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_list_marklet_date, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_list_marklet_date_notrans, viewGroup, false);
        }
        String dateStr = "";

        preferences.preferences.getString("isNewDay", "");
        SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = aDateFormat.format(new java.util.Date());
        // When nothing is stored yet the default text never equals a yyyy-MM-dd date, so a first
        // run counts as a new day.
        dateStr = preferences.preferences.getString("isNewDay", "");
        if (dateStr == null) {
            dateStr = "";
        }
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The stored day differs from today: flag items for an update and store today's date
        if (!dateStr.contentEquals(timeStamp)) {
            newDay = true;
            PreferencesStore str = preferences;
            SimpleDateFormat aDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            String timeStamp2 = TextHelper.formatCurrentDate(aDateFormat2, "sDateFormat.format(java.util.Date())");
            // The value stored here is what the next holder creation compares against today's
            // date.
            str.editor.putString("isNewDay", timeStamp2);
            str.editor.commit();
            // Every checked flag starts the new day unchecked: reset once, after this layout pass,
            // then binds show the rows as stored again.
            viewGroup.post(() -> {
                // The loop index k is the row position sent in each update, so it follows the
                // current order of dates.
                for (int k = 0; k < dates.size(); k++) {
                    MarkDate flag = dates.get(k);
                    // Only flags stored as done get an update; the record carries 0 as its state,
                    // which marks them open.
                    if (flag.isOnline() == 1) {
                        EventBus.getDefault().post(new SyncRecord("FlagUpdate", k, flag.getId(), "", flag.getContent(), flag.getTime(), "", "", 0, ""));
                    }
                }
                newDay = false;
            });
        }
        return new DateViewHolder(view);
    }

    public DateFlagAdapter(View view) {
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside dates, before any event is posted.
     */
    public void deleteItem(int index) {
        MarkDate date = dates.get(index);
        // The delete record is built from the row before removal, since dates.get(index) can no
        // longer reach it afterwards.
        EventBus.getDefault().post(new SyncRecord("FlagDelete", index, date.getId(), "", date.getContent(), date.getTime(), "", "", 0, ""));
        AppCompatActivity host = activity;
        DialogUtils.showToast(host, host.getResources().getString(R.string.new_day_update));
        dates.remove(index);
        // A full refresh rebinds every row, so the positions captured by the click listeners match
        // the shifted indices again.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return dates.size();
    }

    /**
     * Picks one of three looks: forced unchecked while newDay is set, checked and struck through
     * when the flag is done, plain and unchecked otherwise.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        final MarkDate date = dates.get(position);
        final int state = date.isOnline();
        // Until the new-day reset has run, every row shows unchecked.
        if (newDay) {
            ((DateViewHolder)holder).checkBox.setChecked(false);
            ((DateViewHolder)holder).textView.setText(date.getContent());
        } else if(state == 1){
            // Done items are shown struck through
            ((DateViewHolder) holder).checkBox.setChecked(true);
            SpannableString alternativeContent = new SpannableString(date.getContent());
            // The span covers the whole text, from 0 to its length, so the entire label is struck
            // through.
            alternativeContent.setSpan(
                    new StrikethroughSpan(),
                    0,
                    date.getContent().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((DateViewHolder)holder).textView.setText(alternativeContent);
        } else {
            ((DateViewHolder) holder).checkBox.setChecked(false);
            ((DateViewHolder)holder).textView.setText(date.getContent());

        }
        ((DateViewHolder)holder).textView.invalidate();
        ((DateViewHolder)holder).checkBox.setOnClickListener(new View.OnClickListener() {
            // The toggle reads date.isOnline() as stored; since the click does not change the
            // MarkDate, tapping twice before a refill posts the same state twice.
            @Override
            public void onClick(View v) {
                if (date.isOnline() == 0) {
                    SpannableString alternativeContent = new SpannableString(date.getContent());
                    alternativeContent.setSpan(
                            new StrikethroughSpan(),
                            0,
                            date.getContent().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((DateViewHolder)holder).textView.setText(alternativeContent);
                    // State 1 in the record asks for the flag to be marked done; the else branch
                    // sends 0.
                    EventBus.getDefault().post(new SyncRecord("FlagUpdate", position, date.getId(), "", date.getContent(), date.getTime(),"", "", 1,""));
                } else {
                    ((DateViewHolder)holder).textView.setText(date.getContent());
                    EventBus.getDefault().post(new SyncRecord("FlagUpdate", position, date.getId(), "", date.getContent(), date.getTime(),"", "", 0,""));
                }
                ((DateViewHolder) holder).textView.invalidate();
            }
        });
        // The whole row opens the editor; the checkbox has its own click and long-click handlers.
        holder.itemView.setOnClickListener(view -> openFlagEditor(date, view));
        ((DateViewHolder) holder).checkBox.setOnLongClickListener(view -> {
                    // Consumes the long press so it does not also count as a tick of the box.
                    deleteItem(position);
                    return true;
                });
    }
}
