/*
 * Creates or edits one "flag" record in a form shown above a ThemedActivity. On attach, the
 * fragment takes over the host's back handling, and it gives it back on detach. setupToolbar picks
 * edit or create mode from the arguments, opens the presenter and wires the save button to
 * saveFlag. saveFlag updates or inserts through the presenter. The presenter then calls
 * notifyUpdate, which posts a FlagAdd or FlagUpdate SyncRecord and pops this fragment. onBack pops
 * the fragment without saving.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.ExportCallback;
import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;
import app.account.DialogUtils;
import app.account.TranslateAnimator;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.page.sync.SyncRecord;
import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import butterknife.BindView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class FlagEditFragment extends ThemedFragment implements ExportCallback, ThemedActivity.OnBackListener {

    @BindView(R.id.content_input)
    public EditText contentInput;
    @BindView(R.id.date)
    public TextInputLayout textInputLayout;
    @BindView(R.id.fab_save)
    public FloatingActionButton floatingActionButton;
    /**
     * Replaced in setupToolbar, either from the "time" argument or with the current epoch
     * milliseconds.
     */
    public String flagTime = "";

    /**
     * flagContent, flagId and flagStatus are filled only in edit mode, from the arguments
     * "content", "id" and "status".
     */
    public String flagContent;
    public boolean isEdit = false;
    public JsBridge presenter;
    public int flagId;
    public int flagStatus;

    /**
     * Registers this fragment as the host's back listener and turns on back interception, so back
     * presses come to onBack. The cast fails if the host is not a ThemedActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ThemedActivity) getActivity()).setBackListener(this);
        ((ThemedActivity) getActivity()).setInterceptBack(true);
    }

    @Override
    public void onDetach() {
        // Clears the listener and the interception, so the host's normal back behaviour returns
        // once this fragment is gone.
        super.onDetach();
        ((ThemedActivity) getActivity()).setBackListener(null);
        ((ThemedActivity) getActivity()).setInterceptBack(false);
    }

    @Override
    public void onBack() {
        // Pops this fragment, then posts a "CloseTheKeyBoard" SyncRecord and a "changeStatusBar"
        // pair on the default bus.
        parentActivity.getSupportFragmentManager().popBackStack();
        EventBus.getDefault().post(new SyncRecord("CloseTheKeyBoard", 0, 0, "", "", "", "", "", 0, ""));
        TextHelper.sendPair("changeStatusBar", "", EventBus.getDefault());
    }

    @Override
    public void onCharaLoaded(List<MarkDate> data, int t) {

    }

    @Override
    public void onDataLoaded(List<MarkDate> data, int t) {

    }

    @Override
    public void notifyUpdate(boolean success, String operation, String table, int t) {
        // FlagAdd is posted only for a successful "insertDate". Every other call, successful or
        // not, posts FlagUpdate with flagId and flagStatus. The text is read from the input at
        // callback time.
        if (success && operation.contentEquals("insertDate")) {
            DialogUtils.showToast(parentActivity, getString(R.string.add_success));
            EventBus.getDefault().post(new SyncRecord("FlagAdd", 0, 0, "", contentInput.getText().toString(), flagTime, "", "", 0, ""));
        } else {
            EventBus.getDefault().post(new SyncRecord("FlagUpdate", 0, flagId, "", contentInput.getText().toString(), flagTime, "", "", flagStatus, ""));
        }
        // Pops in both branches, so the form always closes once the store answers.
        parentActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void setupToolbar() {
        // Whether arguments are present decides the mode. With arguments, the fragment edits
        // flagId. Without them, it creates a new flag placed first in the list.
        Bundle args = getArguments();
        if (args != null) {
            isEdit = true;
            flagId = args.getInt("id");
            flagContent = args.getString("content");
            flagTime = args.getString("time");
            flagStatus = args.getInt("status");
            // Edit mode pre-fills the input with the stored content.
            contentInput.setText(flagContent);
        } else {
            // A flag's time is its place in the list (largest first, see FlagListFragment's drag),
            // and the list's order parses it as a number: a new flag comes first.
            flagTime = String.valueOf(System.currentTimeMillis());
        }
        title = "Flag";
        super.setupToolbar();
        // With deepTextEnabled set, the title text is drawn white, and the same flag selects the
        // tint of the navigation icon.
        if (deepTextEnabled){
            toolbar.setTitleTextColor(parentActivity.getResources().getColor(R.color.system_white));
        }
        (toolbar).setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_arrow_back_grey_24dp, parentActivity, deepTextEnabled));
        // The toolbar arrow and a tap on root_layout both call onBack, the same path as the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        View root_layout = rootView.findViewById(R.id.root_layout);
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // The store is opened before the save button gets its listener, so saveFlag always has a
        // presenter.
        presenter = new MarkStore(this);
        presenter.open(parentActivity);
        TranslateAnimator animator = new TranslateAnimator();
        animator.createTranslateAnimation(0, 0, 400, 0, 700);
        Animation titleAnimation = animator.createTranslateAnimation(0, 0, 200, 0, 700);
        Animation listAnimation = animator.createTranslateAnimation(0, 0, 600, 0, 700);
        textInputLayout.setAnimation(titleAnimation);
        textInputLayout.setHint(getString(R.string.date));
        floatingActionButton.setAnimation(listAnimation);
        floatingActionButton.setOnClickListener(v -> saveFlag());
        // This is needed for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_flag_edit;
    }

    /**
     * Edit mode updates flag flagId with the current text and keeps flagTime and flagStatus.
     * Create mode inserts the text with flagTime. Either way, the result comes back in
     * notifyUpdate.
     */
    public final void saveFlag() {
        if (isEdit) {
            presenter.updateRecord("flag", flagId, "", contentInput.getText().toString(), "", flagTime, "", flagStatus, "");
        } else {
            presenter.insertFlag(contentInput.getText().toString(), flagTime);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items added earlier, so the form shows no menu actions.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
