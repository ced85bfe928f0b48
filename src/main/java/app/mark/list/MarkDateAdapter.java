/*
 * Shows a list of MarkDate notes in a RecyclerView, opens a note in EditorFragment2 when its row
 * is tapped, and on long press switches all rows into a checkbox selection mode. A row whose title
 * is empty uses UntitledViewHolder, which hides the title view; any other row uses
 * TitledViewHolder. items is filled and sorted by updateItems, edited in place by updateItem and
 * shortened by deleteItem through removeAt, and each of these ends in notifyDataSetChanged so rows
 * are rebound with their current positions. Deleting posts a "DataBaseDelete" SyncRecord on the
 * default EventBus for the stored copy; in mode 1 this follows either a WebDAV thread start or a
 * Bmob delete. activity and settings are set in onCreateViewHolder, and binding and deleting
 * depend on them.
 */
package app.mark.list;

import app.account.DialogUtils;
import app.account.FileUtils;
import app.account.MarkdownFetchThread;
import app.account.PreferencesStore;
import app.editor.fragment.EditorFragment2;
import app.page.sync.SyncRecord;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import app.telemetry.text.TextHelper;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;
import cn.lantatra.libv.bean.MarkDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Backing list; its index is the adapter position used by every click listener, checkbox tag
     * and removeAt call.
     */
    public List<MarkDate> items = new ArrayList<>();
    public AppCompatActivity activity;
    /**
     * Value returned by getItemViewType for rows with a non-empty title; untitledViewType below is
     * returned for the rest.
     */
    public int titledViewType = 1;
    public int untitledViewType = 0;
    /**
     * True while the selection mode started by a long press is active; binding shows checkboxes
     * only while it is set, and binding with it unset empties both checked collections.
     */
    public boolean selecting;
    public PreferencesStore settings;
    /**
     * Kept in step with checkedItems by the checkbox listeners: a checked box adds its position to
     * both, an unchecked one removes it from both, so both are keyed by the position stored in the
     * checkbox tag.
     */
    public SparseBooleanArray checkedPositions = new SparseBooleanArray();
    public Map<Integer,MarkDate> checkedItems = new HashMap<Integer,MarkDate>();

    /**
     * Mode 1 handles a note that also exists remotely; any other mode deletes only locally. On
     * every path that reports success, the stored copy is dropped by posting a "DataBaseDelete"
     * SyncRecord with the note's id, and the row is then removed from the list.
     */
    public void deleteItem(MarkDate itemz, int position, int mode) {
        if (mode == 1) {
            PreferencesStore settingStore = new PreferencesStore(activity, "libvSettings");
            // With the "webdav" setting on, a MarkdownFetchThread is started with the stored
            // WebDAV name and password; a null stored value becomes an empty string. The row is
            // removed right away, without waiting for the thread.
            if (settingStore.preferences.getBoolean("webdav", false)) {
                OkHttpSardine FS = new OkHttpSardine();
                String username = settingStore.preferences.getString("web_name", "");
                String password = settingStore.preferences.getString("web_pass", "");
                FS.setCredentials(username == null ? "" : username, password != null ? password : "");
                MarkdownFetchThread t2 = new MarkdownFetchThread(FS, settingStore, itemz.getTag(), itemz.getChara(), itemz.getTitle());
                t2.start();

                EventBus.getDefault().post(new SyncRecord("DataBaseDelete", -1, itemz.getId(), "", "", "", "", "", 0, ""));
                removeAt(position);
                DialogUtils.showToast(activity, activity.getString(R.string.libv_delete_success));
            } else {
                // Without WebDAV, a note whose online ID is "undefined" or "no" has no remote
                // object to delete, so only the failure toast is shown and the row stays.
                if (itemz.getOnlineID().contentEquals("undefined") || itemz.getOnlineID().contentEquals("no")) {
                    DialogUtils.showToast(activity, activity.getString(R.string.libv_delete_failed));
                } else {
                    // The Bmob object is addressed by the note's online ID as its objectId; the
                    // row is removed only inside the callback, after the server has answered.
                    Mark Marks = new Mark();
                    Marks.setObjectId(itemz.getOnlineID());
                    Marks.delete(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                // 101: the object no longer exists online, so the local copy is removed as well
                                if (e.getErrorCode() == 101) {
                                    EventBus.getDefault().post(new SyncRecord("DataBaseDelete", -1, itemz.getId(), "", "", "", "", "", 0, ""));
                                    removeAt(position);
                                    DialogUtils.showToast(activity, activity.getString(R.string.libv_delete_success));
                                } else {
                                    // Any other error code leaves both the row and the stored copy
                                    // in place.
                                    DialogUtils.showToast(activity, activity.getString(R.string.libv_delete_failed));
                                }

                            } else {
                                EventBus.getDefault().post(new SyncRecord("DataBaseDelete", -1, itemz.getId(), "", "", "", "", "", 0, ""));
                                removeAt(position);
                                // On success the toast text is the libv_undo string followed by
                                // the delete-success string.
                                DialogUtils.showToast(activity, activity.getString(R.string.libv_undo) + activity.getString(R.string.libv_delete_success));
                            }

                        }
                    });
                }
            }
        } else {
            // For a note whose isOnline value is -1, its online ID is passed to
            // FileUtils.deleteFile before the record is dropped.
            if (itemz.isOnline() == -1) {
                FileUtils.deleteFile(itemz.getOnlineID());
            }
            EventBus.getDefault().post(new SyncRecord("DataBaseDelete", -1, itemz.getId(), "", "", "", "", "", 0, ""));
            removeAt(position);
            DialogUtils.showToast(activity, activity.getString(R.string.libv_delete_success));
        }
    }
    /**
     * notifyDataSetChanged rebinds every row rather than only the removed one, so the positions
     * held in later rows' checkbox tags and click listeners move down by one along with the list.
     */
    public void removeAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
    /**
     * A plain click opens the note in the editor; in selection mode it only flips the checkbox,
     * and the checkbox listener then updates checkedPositions and checkedItems. Only titled rows
     * call this method, which is why the holder is cast to TitledViewHolder.
     */
    public void openItem(MarkDate item, int position, RecyclerView.ViewHolder holder, View view) {
        if (!selecting) {
            Fragment editorFragment = new EditorFragment2();
            Bundle bundle = new Bundle();
            // Editor arguments: SAVED true and FROM_FILE false, the title as FILE_NAME, the id
            // converted to a string, and POSITION so the editor can refer back to this row.
            bundle.putBoolean("SAVED", true);
            bundle.putBoolean("FROM_FILE", false);
            bundle.putString("FILE_NAME", item.getTitle());
            bundle.putString("CONTENT", item.getContent());
            bundle.putString("ID", String.valueOf(item.getId()));
            bundle.putInt("POSITION", position);
            bundle.putString("onlineId", item.getOnlineID());
            bundle.putString("tag", item.getTag());
            bundle.putInt("isOnline", item.isOnline());
            bundle.putString("Chara", item.getChara());


            editorFragment.setArguments(bundle);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager == null) {
                // throw null raises a NullPointerException when the activity supplies no fragment
                // manager.
                throw null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The four animations are used in order for entering, exiting, popping back in and
            // popping out.
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );
            // The editor is added on top of fragment_container rather than replacing its contents,
            // and addToBackStack lets the back button pop it and show the list again.
            fragmentTransaction.add(R.id.fragment_container, editorFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            if (checkedPositions.get(position, false)) {
                ((MarkDateAdapter.TitledViewHolder) holder).checkBox.setChecked(false);

            } else {
                ((MarkDateAdapter.TitledViewHolder) holder).checkBox.setChecked(true);

            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same steps follow for both holder types; they differ in the click handler, which for
        // untitled rows is inlined below.
        MarkDate markDate = items.get(position);
        if (holder instanceof TitledViewHolder) {
            ((TitledViewHolder) holder).checkBox.setTag(position);
            // Content longer than 500 characters is cut to its first 500 and written back into the
            // MarkDate, so the item keeps the shortened text after binding; for example a
            // 1200-character note holds 500 characters from here on, including the CONTENT later
            // passed to the editor.
            if(markDate.getContent().length()>500){
                String shortContent = markDate.getContent().substring(0,500);
                markDate.setContent(shortContent);
            }
            ((TitledViewHolder) holder).contentView.setText(markDate.getContent());
            ((TitledViewHolder) holder).titleView.setText(markDate.getTitle());
            ((TitledViewHolder) holder).timeView.setText(markDate.getTime());
            // In selection mode the box state is restored from checkedPositions, so a recycled
            // view shows the choice made for its current position, not for the one it displayed
            // before.
            if (selecting) {

                ((TitledViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                if(checkedPositions.get(position, false)){
                    ((TitledViewHolder) holder).checkBox.setChecked(true);
                }else{
                    ((TitledViewHolder) holder).checkBox.setChecked(false);
                }


            } else {
                ((TitledViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((TitledViewHolder) holder).checkBox.setChecked(false);
                // Leaving selection mode is detected here: the next rebind after selecting becomes
                // false empties both checked collections.
                checkedItems.clear();
                checkedPositions.clear();
            }

            // Four icons are possible: the "itemTrans" setting chooses the transparent variants,
            // and isOnline equal to 1 chooses the synced icon; any other isOnline value, such as 0
            // or -1, gets the not-synced icon.
            boolean whiteIcon = settings.preferences.getBoolean("itemTrans", false);
            if(whiteIcon) {
                if(markDate.isOnline() == 1) {
                    Glide.with(activity).load(R.drawable.ic_sync_tran).into(((TitledViewHolder) holder).iconView);
                }else {
                    Glide.with(activity).load(R.drawable.ic_sync_tran_false).into(((TitledViewHolder) holder).iconView);
                }
            }else {
                if(markDate.isOnline() == 1) {
                    Glide.with(activity).load(R.drawable.ic_sync).into(((TitledViewHolder) holder).iconView);
                }else {
                    Glide.with(activity).load(R.drawable.ic_sync_false).into(((TitledViewHolder) holder).iconView);
                }
            }

            // The lambda captures markDate and position from this bind; after a list change the
            // rebind triggered by notifyDataSetChanged replaces it.
            holder.itemView.setOnClickListener(view -> openItem(markDate, position, holder, view));
            ((TitledViewHolder) holder).checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The position comes from the checkbox tag set at the start of binding, not from a
                // captured variable, so the listener follows whatever position the view was last
                // bound to.
                int fpos = (int) buttonView.getTag();
                if (isChecked) {
                    checkedPositions.put(fpos, true);
                    checkedItems.put(fpos, items.get(fpos));
                } else {
                    checkedPositions.delete(fpos);
                    checkedItems.remove(fpos);
                }
            });

            // A long press on any row enters selection mode: a "deleteMode" pair is sent on the
            // default EventBus, and rebinding every row makes all checkboxes visible. Returning
            // true consumes the event so no click follows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TextHelper.sendPair("deleteMode", "", EventBus.getDefault());
                    selecting = true;
                    notifyDataSetChanged();
                    return true;
                }
            });
        }else if (holder instanceof UntitledViewHolder) {
            ((UntitledViewHolder) holder).checkBox.setTag(position);
            if(markDate.getContent().length()>500){
                String shortContent = markDate.getContent().substring(0,500);
                markDate.setContent(shortContent);
            }
            ((UntitledViewHolder) holder).contentView.setText(markDate.getContent());
            ((UntitledViewHolder) holder).titleView.setText(markDate.getTitle());
            ((UntitledViewHolder) holder).timeView.setText(markDate.getTime());
            if (selecting) {
                ((UntitledViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                if(checkedPositions.get(position, false)){
                    ((UntitledViewHolder) holder).checkBox.setChecked(true);
                }else{
                    ((UntitledViewHolder) holder).checkBox.setChecked(false);
                }
            } else {
                ((UntitledViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((UntitledViewHolder) holder).checkBox.setChecked(false);
                checkedItems.clear();
                checkedPositions.clear();

            }
            boolean whiteIcon = settings.preferences.getBoolean("itemTrans", false);
            if(whiteIcon) {
                if(markDate.isOnline() == 1) {
                    Glide.with(activity).load(R.drawable.ic_sync_tran).into(((UntitledViewHolder) holder).iconView);
                }else {
                    Glide.with(activity).load(R.drawable.ic_sync_tran_false).into(((UntitledViewHolder) holder).iconView);
                }

            }else {
                if(markDate.isOnline() == 1) {
                    Glide.with(activity).load(R.drawable.ic_sync).into(((UntitledViewHolder) holder).iconView);
                }else {
                    Glide.with(activity).load(R.drawable.ic_sync_false).into(((UntitledViewHolder) holder).iconView);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While selecting, a click on an untitled row does nothing, so its selection
                    // changes only through the checkbox itself.
                    if (!selecting) {
                        Fragment editorFragment = new EditorFragment2();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("SAVED", true);
                        bundle.putBoolean("FROM_FILE", false);
                        bundle.putString("FILE_NAME", markDate.getTitle());
                        bundle.putString("CONTENT", markDate.getContent());
                        bundle.putString("ID", String.valueOf(markDate.getId()));
                        bundle.putInt("POSITION", position);
                        bundle.putString("onlineId", markDate.getOnlineID());
                        bundle.putString("tag", markDate.getTag());
                        bundle.putInt("isOnline", markDate.isOnline());
                        bundle.putString("Chara", markDate.getChara());


                        editorFragment.setArguments(bundle);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager == null) {
                            throw null;
                        }
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(
                                R.anim.slide_in_left,
                                R.anim.slide_out_right,
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                        );
                        fragmentTransaction.add(R.id.fragment_container, editorFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            });


            ((UntitledViewHolder) holder).checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int fpos = (int) buttonView.getTag();
                if (isChecked) {
                    checkedPositions.put(fpos, true);
                    checkedItems.put(fpos, items.get(fpos));
                } else {
                    checkedPositions.delete(fpos);
                    checkedItems.remove(fpos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TextHelper.sendPair("deleteMode", "", EventBus.getDefault());
                    selecting = true;
                    notifyDataSetChanged();
                    return true;
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cast to AppCompatActivity, so the list must sit in such an
        // activity unless activity was assigned beforehand.
        if (activity == null) {
            activity = (AppCompatActivity) parent.getContext();
        }
        View view;
        // The preferences store is reopened for each new holder, and settings is read during
        // binding, so a holder must be created before anything is bound.
        settings = new PreferencesStore(activity, "libvSettings");
        boolean whiteIcon = settings.preferences.getBoolean("itemTrans", false);
        // Both view types inflate the same untitled-item layout, light or dark by the "itemTrans"
        // setting; the difference between them is only that UntitledViewHolder hides the title
        // view.
        if(whiteIcon){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libv_untitled_item_dark, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libv_untitled_item, parent, false);
        }
        if (viewType == titledViewType) {
            return new TitledViewHolder(view);
        } else {
            return new UntitledViewHolder(view);
        }
    }
    @SuppressLint("UseSparseArrays")
    public MarkDateAdapter(View rootView) {

    }

    /**
     * The new entries are appended to the current ones, not put in their place, and the whole
     * combined list is then re-sorted.
     */
    public void updateItems(List<MarkDate> filesAndDirectories, boolean sortType) {
        items.addAll(filesAndDirectories);

        if (sortType) {
            // newest time first
            Collections.sort(items, new Comparator<MarkDate>() {
                @Override
                public int compare(MarkDate o1, MarkDate o2) {
                    // Times are parsed as "yyyy-MM-dd HH:mm:ss". If a time fails to parse, the
                    // stack trace is printed and the current moment stands in for it, so such a
                    // note sorts as the newest.
                    String dateString = o2.getTime();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    try {
                        date = sdf.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long millis = date.getTime();
                    String dateString1 = o1.getTime();

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = new Date();
                    try {
                        date1 = sdf1.parse(dateString1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long millis1 = date1.getTime();

                    // The o2 value comes first: when o2 parses later than o1, millis exceeds
                    // millis1, the result is positive, and o2 is placed ahead of o1.
                    return Long.compare(millis, millis1);
                }
            });
        } else {
            // highest id first
            Collections.sort(items, new Comparator<MarkDate>() {
                @Override
                public int compare(MarkDate o1, MarkDate o2) {
                    return Long.compare(o2.getId(), o1.getId());
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the first item with a matching id and stops there; if no id matches, nothing
     * changes. The title argument becomes the item's content and filename becomes its title.
     */
    public void updateItem(int id, String filename, String title, String tag, String time, String onlineId, int isOnline, String Chara) {
        for (int i = 0; i < items.size(); i++) {
            MarkDate item = items.get(i);
            if (item.getId() == id) {
                item.setContent(title);
                item.setTitle(filename);
                item.setTime(time);
                // An empty tag keeps the item's current tag, while every other field is
                // overwritten even when empty.
                if (!tag.contentEquals("")) item.setTag(tag);
                item.setOnlineID(onlineId);
                item.setOnline(isOnline);
                item.setChara(Chara);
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
        MarkDate item = items.get(position);
        // A title of length zero selects the untitled layout; a null title would fail here, so
        // items are expected to have a non-null title.
        if (item.getTitle().length() > 0) {
            return titledViewType;
        } else {
            return untitledViewType;
        }
    }
    public class TitledViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView iconView;
        public CheckBox checkBox;

        public TitledViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_filename);
            contentView = itemView.findViewById(R.id.tv_file_size);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.select_btn);
        }
    }

    public class UntitledViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView iconView;
        public CheckBox checkBox;

        public UntitledViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_filename);
            // Hiding the title view is the only thing that sets this holder apart from
            // TitledViewHolder, since both are built from the same layout and ids.
            titleView.setVisibility(View.GONE);
            contentView = itemView.findViewById(R.id.tv_file_size);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.select_btn);
        }
    }
}
