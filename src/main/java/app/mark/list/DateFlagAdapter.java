package app.mark.list;

import app.page.sync.SyncRecord;
import app.account.DialogUtils;
import app.account.PreferencesStore;
import app.telemetry.text.TextHelper;

import OooO0oo.OooO0O0.OooOOOo.Oooo000;
import OooO0oo.OooOOO.OooO0Oo.o00O0O;
import OooO0oo.OooOOO.OooO0Oo.oo0o0Oo;

import OooOOO.OooO0O0.OooO00o.OooO0OO;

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
 * is set there once the stored day differs from today, and then stays set for this adapter.
 */
public class DateFlagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MarkDate> dates = new ArrayList<>();
    public Oooo000 activity;
    public boolean newDay = false;
    public PreferencesStore preferences;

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
            cardView.setVisibility(View.GONE);

        }
    }

    /**
     * Shows FlagEditFragment with the flag's content, time and id as arguments. activity must
     * already be set, which happens in onCreateViewHolder, so call this only after a row exists.
     */
    public void openFlagEditor(MarkDate date, View view) {
        FlagEditFragment frag=new FlagEditFragment();
        Bundle flagBundle = new Bundle();
        flagBundle.putString("content", date.getContent());
        flagBundle.putString("time", date.getTime());
        flagBundle.putInt("id", date.getId());
        frag.setArguments(flagBundle);
        o00O0O fragMan=activity.getSupportFragmentManager();
        oo0o0Oo transaction= new OooO0oo.OooOOO.OooO0Oo.OooO00o(fragMan);
        transaction.OooOO0o(R.anim.todo_enter, R.anim.todo_exit, R.anim.todo_pop_enter, R.anim.todo_pop_exit);
        transaction.OooO0O0(2131296482, frag);
        transaction.OooO0Oo(null);
        transaction.OooO0o0();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (activity == null) {
            // The parent's context must be an Oooo000; any other context throws ClassCastException
            // here.
            activity = (Oooo000)viewGroup.getContext();
        }
        View view;
        preferences = new PreferencesStore(activity, "libvSettings");
        // "itemTrans" picks between the two row layouts. A missing key means false, so the
        // _notrans layout is used.
        if (preferences.pref.getBoolean("itemTrans", false)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_list_marklet_date, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_list_marklet_date_notrans, viewGroup, false);
        }
        String dateStr = "";

        preferences.pref.getString("isNewDay", "");
        SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = aDateFormat.format(new java.util.Date());
        // "isNewDay" holds the last day seen, as yyyy-MM-dd. A missing key gives the default,
        // which never matches a formatted date, so the first run counts as a new day.
        dateStr = preferences.pref.getString("isNewDay", "");
        if (dateStr == null) {
            dateStr = "";
        }
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The stored day differs from today: flag items for an update and store today's date
        if (!dateStr.contentEquals(timeStamp)) {
            newDay = true;
            PreferencesStore str = preferences;
            SimpleDateFormat aDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            String timeStamp2 = TextHelper.formatNow(aDateFormat2, "sDateFormat.format(java.util.Date())");
            // Once today is stored, later holder creations on the same day find a match and leave
            // newDay as it is.
            str.editor.putString("isNewDay", timeStamp2);
            str.editor.commit();
        }
        return new DateViewHolder(view);
    }

    public DateFlagAdapter(View view) {
    }

    /**
     * The item is read before it is removed because the sync record needs its id, content and
     * time. index must be within dates.
     */
    public void deleteItem(int index) {
        MarkDate date = dates.get(index);
        OooO0OO.OooO0O0().OooO0oO(new SyncRecord("FlagDelete", index, date.getId(), "", date.getContent(), date.getTime(), "", "", 0, ""));
        Oooo000 host = activity;
        DialogUtils.showMessage(host, host.getResources().getString(R.string.new_day_update));
        dates.remove(index);
        // A full refresh rebinds every row, so the positions captured by listeners in
        // onBindViewHolder match the shortened list.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return dates.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        final MarkDate date = dates.get(position);
        final int state = date.isOnline();
        // While newDay is set, every bind sends a FlagUpdate with state 0, so a row that is
        // rebound sends again.
        if (newDay) {
            OooO0OO.OooO0O0().OooO0oO(new SyncRecord("FlagUpdate", position, date.getId(), "", date.getContent(), date.getTime(), "", "", 0, ""));
            ((DateViewHolder)holder).textView.setText(date.getContent());
        } else if(state == 1){
            // Done items are shown struck through
            ((DateViewHolder) holder).checkBox.setChecked(true);
            SpannableString alternativeContent = new SpannableString(date.getContent());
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
            @Override
            public void onClick(View v) {
                // The choice uses date.isOnline() at click time. A value of 0 sends state 1 and
                // strikes the text; any other value sends 0 and clears the strike. date itself is
                // not changed here.
                if (date.isOnline() == 0) {
                    SpannableString alternativeContent = new SpannableString(date.getContent());
                    alternativeContent.setSpan(
                            new StrikethroughSpan(),
                            0,
                            date.getContent().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((DateViewHolder)holder).textView.setText(alternativeContent);
                    OooO0OO.OooO0O0().OooO0oO(new SyncRecord("FlagUpdate", position, date.getId(), "", date.getContent(), date.getTime(),"", "", 1,""));
                } else {
                    ((DateViewHolder)holder).textView.setText(date.getContent());
                    OooO0OO.OooO0O0().OooO0oO(new SyncRecord("FlagUpdate", position, date.getId(), "", date.getContent(), date.getTime(),"", "", 0,""));
                }
                ((DateViewHolder) holder).textView.invalidate();
            }
        });
        holder.itemView.setOnClickListener(view -> openFlagEditor(date, view));
        ((DateViewHolder) holder).checkBox.setOnLongClickListener(view -> {
                    // A long press deletes at once, without asking. Returning true keeps the click
                    // handler from also running.
                    deleteItem(position);
                    return true;
                });
    }
}
