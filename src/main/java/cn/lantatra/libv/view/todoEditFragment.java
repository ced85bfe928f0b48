package cn.lantatra.libv.view;

import app.editor.fragment.ExportCallback;
import app.editor.fragment.DateSetListener;
import app.theme.ui.ThemedActivity;
import app.theme.ui.ThemedFragment;
import app.account.CalendarHelper;
import app.account.DialogUtils;
import app.account.TranslateAnimator;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.telemetry.text.TextHelper;
import app.page.sync.SyncMessage;
import app.page.sync.SyncRecord;

import android.app.DatePickerDialog;
import android.content.Context;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class todoEditFragment extends ThemedFragment implements ExportCallback, ThemedActivity.OnBackListener {
    public JsBridge jsBridge;
    /**
     * Due date text, or the literal "null" for none; addCalendarEvent parses it with the pattern
     * yyyy-MM-dd HH:mm.
     */
    public String dateText="";

    /**
     * True when arguments were supplied; it decides update versus insert in save and which event
     * notifyUpdate posts.
     */
    public boolean isEditing=false;
    public boolean isRepeat=false;

    public int todoId;

    @BindView(R.id.date_text)
    public TextView time;

    @BindView(R.id.fab_save)
    public FloatingActionButton floatingActionButton;

    @BindView(R.id.card_view)
    public CardView cardView;

    @BindView(R.id.text_input_layout)
    public TextInputLayout textInputLayout;

    @BindView(R.id.evtContent)
    public EditText contentInput;

    @BindView(R.id.checkBox)
    public CheckBox checkBox;

    /**
     * Text as loaded from the arguments; save uses it to find and delete the old calendar events
     * before adding the edited one.
     */
    public String content;

    /**
     * Starting date for the date picker, filled from the current date on API 24 and above.
     */
    public int year, month, day, hour, minute;

    @Override
    public void setupToolbar() {
       // Any arguments bundle switches the screen to edit mode; id, content, time and isRepeat (1
       // meaning repeating) are read from it.
       Bundle bundle =getArguments();
       if (bundle != null){
           isEditing=true;
           todoId=bundle.getInt("id");
           content=bundle.getString("content");
           dateText=bundle.getString("time");

           contentInput.setText(content);
           // A time of "null" leaves the date view showing its layout text.
           if(!dateText.contentEquals("null")) {
               time.setText(dateText);
           }
           if(!dateText.contentEquals("null")) {
               time.setText(dateText);
           }
           if(bundle.getInt("isRepeat")==1){
               isRepeat=true;
           }
       }else{
           dateText="null";
       }

        this.title = "Todo";
        super.setupToolbar();

        if(deepTextEnabled) {
            toolbar.setTitleTextColor(parentActivity.getResources().getColor(R.color.colorWhite));
        }
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_close_white_24dp, parentActivity, deepTextEnabled));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        // When the widget activity is the host, no cancel listener is set here; in other hosts
        // fab_cancel behaves like the close icon.
        if(!Objects.requireNonNull(getActivity()).getLocalClassName().contentEquals("view.TodoWidgetActivity")) {
            rootView.findViewById(R.id.fab_cancel).setOnClickListener($ -> onBack());
        }
        contentInput.requestFocus();

        jsBridge = new MarkStore(this);
        jsBridge.open(parentActivity);

        // android.icu.util.Calendar exists only from API 24, so below that level year, month and
        // day keep their default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        TranslateAnimator demo = new TranslateAnimator();
        Animation animationPopupCard = demo.createTranslateAnimation(0,0,400,0, 700);
        Animation AnimationPopupEditText = demo.createTranslateAnimation(0,0,200,0, 700);
        Animation AnimationPopupFab = demo.createTranslateAnimation(0,0,600,0, 700);

        cardView.setAnimation(animationPopupCard);
        textInputLayout.setAnimation(AnimationPopupEditText);
        floatingActionButton.setAnimation(AnimationPopupFab);
        time.setOnClickListener(this::showDatePicker);

        floatingActionButton.setOnClickListener($ -> {
            // An undated item saves at once; otherwise save waits for the "cal_permission_ok"
            // reply handled in Event, and without that reply nothing is saved.
            if(dateText.contentEquals("null")){
                save();
            }else{
                // a due date needs the calendar permission before saving
                TextHelper.sendPair("CalendarPermission", "", EventBus.getDefault());
            }
        });

        setHasOptionsMenu(true);

        checkBox.setChecked(isRepeat);

        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only the field changes here; the flag reaches storage when save runs.
                        isRepeat = isChecked;
                    }
                });

        DialogUtils.showKeyboardDeferred(parentActivity, contentInput);
    }

    @Override
    public void onCharaLoaded(List<MarkDate> data, int year) {

    }

    @Override
    public void onDataLoaded(List<MarkDate> data, int year) {

    }

    @Override
    public void notifyUpdate(boolean status, String source, String externalId, int id) {

        if(status&&source.contentEquals("insertDate")){
            DialogUtils.showAppToast(getString(R.string.toast_add_due_event_ok));
            EventBus.getDefault().post(new SyncRecord("TodoAdd", 0 ,0 , "", contentInput.getText().toString(), dateText,"","",0, ""));
        }else if (status && isEditing && isRepeat){
            EventBus.getDefault().post(new SyncRecord("TodoUpdateEdit",0, todoId, "", contentInput.getText().toString(), dateText, "", "1", 0, ""));
        }else if (status && isEditing){
            EventBus.getDefault().post(new SyncRecord("TodoUpdateEdit",0, todoId, "", contentInput.getText().toString(), dateText, "", "0", 0, ""));
        }
        onBack();
    }

    public final void addCalendarEvent(){
       String eventTitle = contentInput.getText().toString() + "「" + getString(R.string.todo_event_description) + " Todo" + "」";
       String eventDescription = contentInput.getText().toString();
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       Date date = new Date();
       try {
           // parse needs both the date and the hour and minute; text without the time throws, and
           // the event is then placed at the current time held by the initial Date.
           date = format.parse(dateText);
       } catch (ParseException e) {
           e.printStackTrace();
       }
       CalendarHelper.addEvent(parentActivity, eventTitle, eventDescription, date.getTime(), 0,isRepeat);

    }

    /**
     * With a date, the calendar event is written before the store call. Without a date, no
     * calendar event is touched.
     */
    public final void save(){
        if(!dateText.contentEquals("null")){

            if(isEditing){
                // Old events are found by the content loaded at start, not by the edited text, so
                // they are removed before the new event is written.
                CalendarHelper.deleteEventsByDescription(parentActivity, content);
                addCalendarEvent();
                if(isRepeat) {
                    jsBridge.updateRecord("todo", todoId, "", contentInput.getText().toString(), "", dateText, "1", 0, "");
                }else jsBridge.updateRecord("todo",todoId,"",contentInput.getText().toString(),"",dateText,"0",0,"");
            }else{
                addCalendarEvent();
                if (isRepeat) {
                    jsBridge.insertTodo(contentInput.getText().toString(),dateText,1);
                } else {
                    jsBridge.insertTodo(contentInput.getText().toString(),dateText,0);
                }
            }
        }else{
            if(isEditing){
                // Editing without a date stores the literal "null" as the time, with the repeat
                // flag as "1" or "0".
                jsBridge.updateRecord("todo", todoId, "", contentInput.getText().toString(), "", dateText, isRepeat ? "1" : "0", 0, "");
            }else{
                if (isRepeat) {
                    jsBridge.insertTodo(contentInput.getText().toString(),dateText,1);
                } else {
                    jsBridge.insertTodo(contentInput.getText().toString(),dateText,0);
                }
            }
        }
    }

    /**
     * DateSetListener receives this fragment and handles the chosen date. Calendar.MONTH and
     * DatePickerDialog both count months from 0, so month passes through unchanged.
     */
    public void showDatePicker(View v){
        new DatePickerDialog(parentActivity,
                new DateSetListener(this), year, month, day).show();
    }

    @Override
    public void onAttach(Context context) {
        // Registering as back listener with interception turned on lets the host route back
        // presses to onBack; onDetach undoes both.
        super.onAttach(context);
        ((ThemedActivity) Objects.requireNonNull(getActivity())).setBackListener(this);
        ((ThemedActivity) Objects.requireNonNull(getActivity())).setInterceptBack(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ThemedActivity)Objects.requireNonNull(getActivity())).setBackListener(null);
        ((ThemedActivity)getActivity()).setInterceptBack(false);
    }

    @Override
    public void onBack() {
        // A widget host is finished outright; in other hosts the keyboard is hidden and the back
        // stack is popped.
        if(Objects.requireNonNull(getActivity()).getLocalClassName().contentEquals("view.TodoWidgetActivity")){
            parentActivity.finish();
        }else {
            DialogUtils.postHideKeyboard(parentActivity);
            parentActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen by the host activity's class name, the same check used in
        // setupToolbar and onBack.
        if(Objects.requireNonNull(getActivity()).getLocalClassName().contentEquals("view.TodoWidgetActivity")){
            return R.layout.view_todo_fragmentwidget;
        }else return R.layout.view_todo_fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item already in the menu, so this screen shows an empty options
        // menu.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage message) {
        // Only "cal_permission_ok" is acted on; any other title is ignored.
        switch (message.title){
            case "cal_permission_ok":
                save();
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a permission reply posted while the
        // fragment is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
