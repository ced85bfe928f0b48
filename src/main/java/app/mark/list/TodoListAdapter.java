package app.mark.list;

import app.account.CalendarHelper;
import app.account.DialogUtils;
import app.page.sync.SyncRecord;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.todoEditFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Rows in display order. getItemCount, getItemViewType and onBindViewHolder all index this
     * list directly, so replacing or editing it needs a notify call to keep the view in step.
     */
    public List<MarkDate> items = new ArrayList<>();
    /**
     * Passed to DialogUtils.getTintedIcon when TimeViewHolder and OnlineViewHolder build their
     * star icon; the row layout itself is chosen by a preference instead.
     */
    public boolean transparentItems;
    /**
     * Used for preferences, strings, calendar calls and fragment transactions; it is filled from
     * the first parent context if nothing set it beforehand.
     */
    public AppCompatActivity hostActivity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructors read hostActivity for icon tinting, so it must be set before any
        // holder is built. The cast throws if the parent context is not an AppCompatActivity.
        if (hostActivity == null) {
            hostActivity = (AppCompatActivity) parent.getContext();
        }
        View view;

        SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit();

        // The itemTrans flag in the libvSettings preferences, false when absent, picks one of two
        // row layouts. Every holder type inflates whichever one is chosen, so both must contain
        // every mark_list_item3 view the holders look up.
        if(sharedPreferences.getBoolean("itemTrans",false)){
            view = LayoutInflater.from(parent.getContext()).inflate(2131493047, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(2131493046, parent, false);
        }

        // The codes match getItemViewType: 1 is timed, 0 is untimed, and any other value, in
        // practice -1 for repeating items, gets the OnlineViewHolder.
        if (viewType == 1) {
            return new TimeViewHolder(view);
        } else if (viewType == 0) {
            return new NoTimeViewHolder(view);
        } else {
            return new OnlineViewHolder(view);
        }
    }

    /**
     * transparentItems is kept only for icon tinting; items starts empty and hostActivity unset.
     */
    public TodoListAdapter(boolean transparentItems) {
        this.transparentItems = transparentItems;
    }

    /**
     * A linear search by id. Only the first match is updated; if nothing matches, nothing changes
     * and no refresh happens. A match calls notifyDataSetChanged, which redraws every row, not
     * just the edited one.
     */
    public void updateItem(int Id, String Content, String Time, int Online) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == Id) {
                MarkDate markDate = items.get(i);
                markDate.setContent(Content);
                markDate.setTime(Time);
                markDate.setOnline(Online);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        items.size();
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A time stored as the literal text "null" marks an untimed item. This is checked before
        // the repeat flag, so an untimed item with onlineID "1" still gets type 0. Otherwise
        // onlineID "1" means a repeating timed item (-1), and anything else a plain timed item
        // (1).
        if (items.get(position).getTime().contentEquals("null")) {
            return 0;
        } else {
            if (items.get(position).getOnlineID().contentEquals("1")) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarkDate markDate = items.get(position);
        // isOnline() is read as the done flag: 1 shows the box checked and the whole content
        // struck through, and any other value shows it unchecked and plain.
        int online = markDate.isOnline();
        // An onlineID of "1" is the repeat flag, which is passed on to the calendar event and the
        // edit screen.
        boolean repeat = markDate.getOnlineID().contentEquals("1");
        if (holder instanceof NoTimeViewHolder) {
            if (online == 1) {
                ((NoTimeViewHolder) holder).checkBox.setChecked(true);
                SpannableString content = new SpannableString(markDate.getContent());
                content.setSpan(new StrikethroughSpan(), 0, markDate.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((NoTimeViewHolder) holder).contentView.setText(content);
            } else {
                ((NoTimeViewHolder) holder).checkBox.setChecked(false);
                ((NoTimeViewHolder) holder).contentView.setText(markDate.getContent());
            }
            ((NoTimeViewHolder) holder).contentView.invalidate();
            ((NoTimeViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles against the value bound into markDate, which this listener
                    // never changes. It posts the new flag (1 to complete, 0 to reopen) with the
                    // bind-time position and redraws the text. The CheckBox keeps its own toggled
                    // state until updateItem or a fresh bind replaces it.
                    if (markDate.isOnline() == 0) {
                        EventBus.getDefault().post(new SyncRecord("TodoUpdate", position, markDate.getId(), "", markDate.getContent(), markDate.getTime(), "", markDate.getOnlineID(), 1, ""));
                        SpannableString content = new SpannableString(markDate.getContent());
                        content.setSpan(new StrikethroughSpan(), 0, markDate.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((NoTimeViewHolder) holder).contentView.setText(content);
                    } else {
                        EventBus.getDefault().post(new SyncRecord("TodoUpdate", position, markDate.getId(), "", markDate.getContent(), markDate.getTime(), "", markDate.getOnlineID(), 0, ""));
                        ((NoTimeViewHolder) holder).contentView.setText(markDate.getContent());
                    }
                    ((NoTimeViewHolder) holder).contentView.invalidate();
                }
            });
        } else if (holder instanceof TimeViewHolder) {
            if (online == 1) {
                ((TimeViewHolder) holder).checkBox.setChecked(true);
                SpannableString content = new SpannableString(markDate.getContent());
                content.setSpan(new StrikethroughSpan(), 0, markDate.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TimeViewHolder) holder).contentView.setText(content);
            } else {
                ((TimeViewHolder) holder).checkBox.setChecked(false);
                ((TimeViewHolder) holder).contentView.setText(markDate.getContent());
            }
            ((TimeViewHolder) holder).timeView.setText(markDate.getTime());
            ((TimeViewHolder) holder).contentView.invalidate();

            ((TimeViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markDate.isOnline() == 0) {
                        try {
                            // the helper is called on a null receiver; failures are caught and logged
                            ((CalendarHelper) null).deleteEventsByDescription(hostActivity, markDate.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new SyncRecord("TodoUpdate", position, markDate.getId(), "", markDate.getContent(), markDate.getTime(), "", markDate.getOnlineID(), 1, ""));
                        SpannableString content = new SpannableString(markDate.getContent());
                        content.setSpan(new StrikethroughSpan(), 0, markDate.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TimeViewHolder) holder).contentView.setText(content);
                    } else {
                        try {
                            // The stored time must follow yyyy-MM-dd HH:mm. If parsing fails, the
                            // date keeps its default of the current time, so the event starts now.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = new Date();
                            try {
                                date = format.parse(markDate.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // the helper is called on a null receiver; failures are caught and logged
                            ((CalendarHelper) null).addEvent(
                                    hostActivity,
                                    markDate.getContent() + "「" + hostActivity.getString(2131755128) + " Todo」",
                                    markDate.getContent(),
                                    date.getTime(),
                                    0,
                                    repeat
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new SyncRecord("TodoUpdate", position, markDate.getId(), "", markDate.getContent(), markDate.getTime(), "", markDate.getOnlineID(), 0, ""));
                        ((TimeViewHolder) holder).contentView.setText(markDate.getContent());
                    }
                    ((TimeViewHolder) holder).contentView.invalidate();
                }
            });
        } else if (holder instanceof OnlineViewHolder) {
            ((OnlineViewHolder) holder).timeView.setText(markDate.getTime());
            ((OnlineViewHolder) holder).contentView.setText(markDate.getContent());
        }

        // Every row type opens the editor on tap, including repeating rows, whose checkbox is
        // hidden and has no listener. The arguments carry content, time, id, and isRepeat as 1 or
        // 0 from the onlineID flag.
        holder.itemView.setOnClickListener(v -> {

            Fragment fragment = new todoEditFragment();
            Bundle args = new Bundle();
            args.putString("content", markDate.getContent());
            args.putString("time", markDate.getTime());
            args.putInt("id", markDate.getId());
            args.putInt("isRepeat", markDate.getOnlineID().contentEquals("1") ? 1 : 0);
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = hostActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.todo_enter, R.anim.todo_exit, R.anim.todo_pop_enter, R.anim.todo_pop_exit);
            // add keeps the list underneath while placing the editor in the fragment_modal_todo
            // container. The back-stack entry lets Back remove it again with the pop animations.
            fragmentTransaction = fragmentTransaction.add(R.id.fragment_modal_todo, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        });

        // Returning true consumes long presses, so they do nothing and are not followed by the tap
        // handler.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }

    public class NoTimeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CardView cardView;
        public TextView contentView;

        public NoTimeViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.mark_list_item3_checkBox);
            contentView = itemView.findViewById(R.id.mark_list_item3_content);
            TextView timeView = itemView.findViewById(R.id.mark_list_item3_time);
            cardView = itemView.findViewById(R.id.mark_list_item3_starContainer);
            cardView.setVisibility(View.GONE);
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView imageView;
        public TextView timeView;
        public TextView contentView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.mark_list_item3_checkBox);
            contentView = itemView.findViewById(R.id.mark_list_item3_content);
            timeView = itemView.findViewById(R.id.mark_list_item3_time);
            CardView cardView = itemView.findViewById(R.id.mark_list_item3_starContainer);
            imageView = itemView.findViewById(R.id.mark_list_item3_star);
            imageView.setImageDrawable(DialogUtils.getTintedIcon(2131230880, hostActivity, transparentItems));
        }

    }

    public class OnlineViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView contentView;
        public RadioButton radioButton;
        public ImageView imageView;
        public TextView timeView;


        public OnlineViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.mark_list_item3_checkBox);
            checkBox.setVisibility(View.INVISIBLE);
            contentView = itemView.findViewById(R.id.mark_list_item3_content);
            timeView = itemView.findViewById(R.id.mark_list_item3_time);
            CardView cardView = itemView.findViewById(R.id.mark_list_item3_starContainer);
            radioButton = itemView.findViewById(R.id.mark_list_item3_remindRadio);
            radioButton.setVisibility(View.VISIBLE);
            imageView = itemView.findViewById(R.id.mark_list_item3_star);
            imageView.setImageDrawable(DialogUtils.getTintedIcon(2131230880, hostActivity, transparentItems));
        }
    }
}
