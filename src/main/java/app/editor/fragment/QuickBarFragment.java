/*
 * Shows the stored QuickBar records as a five-column grid and keeps them in step with the store.
 * onCreateView opens a MarkStore, which is handed this fragment, and asks it for all QuickBar
 * rows; the ExportCallback methods then fill or clear the adapter or trigger a reload. While the
 * fragment is started, it also takes EventBus messages that insert, update or delete rows. These
 * include the "SwapBar" messages DateDragCallback posts during a drag, which set swapping so that
 * the next refreshQuickBar call is skipped.
 */
package app.editor.fragment;

import app.editor.ui.EditorHelper;
import app.editor.ui.ViewIds;
import app.account.DialogUtils;
import app.account.KeyboardHeightProvider;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.mark.list.MarkDateAdapter2;
import app.page.sync.MarkItem;
import app.page.sync.SyncMessage;
import app.ui.animation.SpaceItemDecoration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.bean.MarkDate;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class QuickBarFragment extends Fragment implements ExportCallback {
   public AppCompatActivity activity;

   public RecyclerView recyclerView;
   public MarkDateAdapter2 adapter;
   public EditText searchInput;

   // Set after a drag reorder so the next table change does not reload the bar.
   public boolean swapping;

   /**
    * The store used for every QuickBar read and write; it is assigned in onCreateView.
    */
   public JsBridge barController;

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void Event(SyncMessage msgEven) {
      String title = msgEven.title;

      if (title.contentEquals("changebar")) {
         String message = msgEven.message;

         // "Neutral" means delete: the key is parsed as the row id, so a non-numeric key throws
         // NumberFormatException before anything is deleted, and the bar is reloaded afterwards.
         if (message.contentEquals("Neutral")) {
            String key = msgEven.key;

            barController.deleteRecord("QuickBar", Integer.parseInt(key));
            this.refreshQuickBar();
         } else {
            String key = msgEven.key;

            // Any other message is written into the time column of the row whose id equals the
            // key.
            barController.updateColumn("QuickBar", "time", message, "id", key);
         }
      } else if (title.contentEquals("newBar")) {
         String oldContent = msgEven.oldContent;
         String key = msgEven.key;
         String message = msgEven.message;
         String content = msgEven.content;

         barController.insertRecord("QuickBar", oldContent, key, message, content, "", 0, "");
      }

   }

   @Override
   public void onCharaLoaded(List<MarkDate> dataList, int dates) {
      // An empty list clears the bar.
      if (!dataList.isEmpty()) {
         // The first notify empties the view before the new rows are added, and the rows are then
         // sorted with compareByTime before the second notify.
         adapter.items.clear();
         adapter.notifyDataSetChanged();
         EditText text = searchInput;
         int size = dataList.size();
         adapter.items.addAll(dataList);
         // A new EditorHelper bound to searchInput is made on every non-empty load, and itemCount
         // is set to the row count.
         adapter.helper = new EditorHelper(adapter.activity, text);
         adapter.itemCount = size;
         Collections.sort(adapter.items, MarkDateAdapter2::compareByTime);
         adapter.notifyDataSetChanged();
      } else {
         adapter.items.clear();
         adapter.itemCount = 0;
         adapter.notifyDataSetChanged();
      }

   }

   @Override
   public void onDataLoaded(List<MarkDate> dataList, int position) {
   }

   @Override
   public void notifyUpdate(boolean neutral, String select, String sort, int oldCount) {
      // Every change notice reloads the bar, whatever its arguments.
      this.refreshQuickBar();
   }

   public final void refreshQuickBar() {
      // Each SwapBar event sets swapping, and the next call here only clears it, so one reload
      // after a drag is suppressed and the order on screen stays as dragged.
      if (!swapping) {
         DialogUtils.postHideKeyboard(activity);
         barController.loadAll("QuickBar", 444);
      } else {
         swapping = false;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131492925, container, false);
      this.activity = (AppCompatActivity) getContext();
      new KeyboardHeightProvider(activity).listener = new LayoutHeightListener(this);
      recyclerView = (RecyclerView) view.findViewById(ViewIds.qucikbarView);
      MarkStore markStore = new MarkStore(this);
      barController = markStore;
      Context context = getContext();
      markStore.open(context);

      adapter = new MarkDateAdapter2();
      new ItemTouchHelper(new DateDragCallback(this)).attachToRecyclerView(recyclerView);
      LinearLayoutManager horizontalManager = new LinearLayoutManager(activity);
      horizontalManager.setOrientation(0);
      // Five columns, orientation 1 (vertical), with 50 of spacing between cells from
      // SpaceItemDecoration.
      GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 5);
      recyclerView.addItemDecoration(new SpaceItemDecoration(50));
      linearLayoutManager.setOrientation(1);
      recyclerView.setLayoutManager(linearLayoutManager);
      recyclerView.setAdapter(adapter);
      // The first load is requested only after the adapter field has been set, so onCharaLoaded
      // finds an adapter in place.
      barController.loadAll("QuickBar", 444);

      return view;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void Event(MarkItem msgEven) {
      String title = msgEven.title;

      // "changebar" and "SwapBar" write the same fields to the record; only SwapBar also sets
      // swapping, and any other title is ignored.
      if (title.contentEquals("changebar")) {
         barController.updateRecord("QuickBar", msgEven.priority, msgEven.current, msgEven.content,
               msgEven.description, msgEven.sortOrder, "", 0, "");
      } else {
         if (!title.contentEquals("SwapBar")) return;
         swapping = true;
         barController.updateRecord("QuickBar", msgEven.priority, msgEven.current, msgEven.content,
               msgEven.description, msgEven.sortOrder, "", 0, "");
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registration lasts from onStart to onStop, so events posted while the fragment is stopped
      // are not delivered to it.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }
}
