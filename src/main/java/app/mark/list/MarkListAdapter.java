/*
 * Lists cloud Mark records as cards and routes two gestures. A tap opens DetailFragment with the
 * mark's objectId and row position; a long press goes to MarkLongClickListener. That listener may
 * delete the record in the cloud, and its DeleteDoneListener then removes the entry from marks by
 * position and refreshes this adapter. The activity passed in is used for fragment transactions
 * and, through the listener, for preferences and dialogs.
 */
package app.mark.list;

import app.editor.fragment.DetailFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;

import java.util.ArrayList;
import java.util.List;

public class MarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; a row's index is the position handed to DetailFragment and to the
     * long-click listener.
     */
    public List<Mark> marks = new ArrayList<>();
    public AppCompatActivity activity;

    public MarkListAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public class MarkViewHolder extends RecyclerView.ViewHolder {
        public TextView objectIdView;
        public TextView contentView;
        public TextView updatedAtView;
        public TextView userView;
        public TextView titleView;
        public TextView extraView;

        /**
         * The user and objectId views are hidden but still filled on bind.
         */
        public MarkViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.titlea);
            contentView = v.findViewById(R.id.content);
            updatedAtView = v.findViewById(R.id.updatedAt);
            userView = v.findViewById(R.id.fileCreateDate);
            userView.setVisibility(View.GONE);
            objectIdView = v.findViewById(R.id.objectId);
            objectIdView.setVisibility(View.GONE);
            extraView = v.findViewById(R.id.extra);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // getItemViewType returns 0 for every position, so each holder is a MarkViewHolder.
        if (viewType == 0) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_list_marklet, parent, false);
            return new MarkViewHolder(cardView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Mark mark = marks.get(position);
        if (holder instanceof MarkViewHolder) {
            MarkViewHolder markViewHolder = (MarkViewHolder) holder;
            markViewHolder.objectIdView.setText(mark.getObjectId());
            markViewHolder.contentView.setText(mark.getContent());
            markViewHolder.updatedAtView.setText(mark.getUpdatedAt());
            // getUser() must return a non-null user, or binding throws even though this view is
            // hidden.
            markViewHolder.userView.setText(mark.getUser().getObjectId());
            markViewHolder.titleView.setText(mark.getTitle());
            markViewHolder.extraView.setVisibility(View.GONE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mkf = new DetailFragment();
                Bundle frgBundle = new Bundle();
                // DetailFragment receives only the objectId and position, not the mark itself.
                frgBundle.putString("id", mark.getObjectId());
                frgBundle.putInt("pos", position);

                mkf.setArguments(frgBundle);
                FragmentManager fragMan = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragMan.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out, R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                // Adding with a back stack entry lets the back key close the detail view with the
                // reverse slide.
                transaction.add(2131296482, mkf);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // A new listener is made on each bind, so it always holds this row's current mark and
        // position.
        holder.itemView.setOnLongClickListener(new MarkLongClickListener(MarkListAdapter.this, mark, position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }
}
