/*
 * Provides a Markdown editing screen. setupViews binds the toolbar and restores text, either from
 * the opened mark (decrypted with ContentCipher when auto-decrypt is on) or from the temporary
 * draft table. Toolbar clicks go through onClick to MarkdownEditor. The options menu handles undo
 * and redo, export, local save, cloud upload and delete, mostly by opening dialogs whose listener
 * classes receive this fragment. Inherited state (editingFlag, newFileFlag, cachedContent, markId)
 * decides in saveMark whether the text updates a mark row, moves a file, replaces the draft table
 * or is posted as an add event. onPause calls saveMark while saved is false.
 */
package cn.lantatra.libv.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.Bean.Mark;
import cn.lantatra.libv.Bean.Tag;
import cn.lantatra.libv.R;
import cn.lantatra.libv.lib.ExpandableLinearLayout;

import markdown.editor.core.ContentEvent;
import markdown.editor.core.FileUtils;
import markdown.editor.core.MarkdownEditor;
import markdown.editor.core.PermissionChecker;
import markdown.editor.core.SaveMarkTask;
import markdown.editor.core.base.BaseEditorFragment;
import markdown.editor.core.event.DatabaseEvent;
import markdown.editor.core.listener.CancelImageButtonListener;
import markdown.editor.core.listener.CancelImageListener;
import markdown.editor.core.listener.CancelMdFileListener;
import markdown.editor.core.listener.CancelSaveFileListener;
import markdown.editor.core.listener.CancelTagListener;
import markdown.editor.core.listener.CancelUploadTagListener;
import markdown.editor.core.listener.CloudSaveListener;
import markdown.editor.core.listener.DataListener;
import markdown.editor.core.listener.DeleteCancelListener;
import markdown.editor.core.listener.DeleteConfirmListener;
import markdown.editor.core.listener.EditHandler;
import markdown.editor.core.listener.EditorLayoutRunnable;
import markdown.editor.core.listener.InsertImageButtonListener;
import markdown.editor.core.listener.InsertImageWithDisplayListener;
import markdown.editor.core.listener.SaveFileListener;
import markdown.editor.core.listener.SaveMarkCallback;
import markdown.editor.core.listener.SaveMdFileListener;
import markdown.editor.core.listener.SaveTagListener;
import markdown.editor.core.listener.TagQueryListener;
import markdown.editor.core.listener.VipQueryListener;
import markdown.editor.core.model.MarkEntry;
import markdown.editor.core.storage.ContentCipher;
import markdown.editor.core.storage.MarkDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends BaseEditorFragment implements OnClickListener, DataListener {
    /**
     * EditHandler is given this fragment. The upload steps below post empty messages to it: 2 when
     * prepareUpload starts, and 4 when uploadMark refuses to save.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new EditHandler(this);

    @BindView(R.id.content_input) EditText contentInput;
    @BindView(R.id.title_input) EditText titleInput;
    @BindView(R.id.heading) ImageButton headingBtn;
    @BindView(R.id.bold) ImageButton boldBtn;
    @BindView(R.id.italic) ImageButton italicBtn;
    @BindView(R.id.code) ImageButton blockCodeBtn;
    @BindView(R.id.quote) ImageButton quoteBtn;
    @BindView(R.id.list_number) ImageButton listNumberBtn;
    @BindView(R.id.list_bullet) ImageButton listBulletBtn;
    @BindView(R.id.link) ImageButton linkBtn;
    @BindView(R.id.image) ImageButton imageBtn;
    @BindView(R.id.tag) ImageButton tag;
    @BindView(R.id.tag_a) ImageButton tag_a;
    @BindView(R.id.transition) ImageButton translation;
    @BindView(R.id.finish) ImageButton mdelete;
    @BindView(R.id.bracket) ImageButton bracket;
    @BindView(R.id.action_other_operate) ExpandableLinearLayout mExpandLayout;
    @BindView(R.id.scrollView) ScrollView scrollView;

    /**
     * Used with the "safe_key" preference when one is stored, and without a key otherwise.
     * Restore, the transition button, export and save all follow that same choice.
     */
    private ContentCipher cipher;
    /**
     * Built with this fragment, which implements DataListener, so loadMarks results and state
     * changes come back through onDataLoaded and onMarkStateChanged.
     */
    private MarkDbHelper markStore;

    private MarkdownEditor editor;
    private View spaceView;

    private Drawable backgroundDrawable;

    /**
     * Stays 0 when no WindowManager is available, which makes the spacer height 0.
     */
    private int screenHeight = 0;
    /**
     * Shared scratch value. It holds decrypted text after restore or the transition button, and
     * the possibly encrypted text after the export or save menu items. When encryption throws, it
     * keeps whatever it held before.
     */
    private String content;
    private boolean saved = false;
    /**
     * True only while saveMark runs. onMarkStateChanged posts an update event only when a state
     * change arrives during a save.
     */
    private boolean saving = false;
    SharedPreferences settingsPrefs;
    SharedPreferences textPrefs;
    /**
     * Base folder for mark files. A mark titled "notes" is written to this folder as "notes.md".
     */
    private String markDirectory;

    private ProgressDialog progressDialog;
    private MenuItem operateItem;
    private String mTag;
    private String uploadContent;
    private String title;
    /**
     * Built by the upload menu item. prepareUpload and uploadMark both use it, so they must run
     * after that item has accepted the text.
     */
    private Mark mark;
    private String savedName;

    @Override protected int getLayoutResId() {
        return R.layout.fragment_edit;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before setupViews, because setupViews reads the bound views. The
        // activity is taken from getContext before the editor is created from it.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        activity = (AppCompatActivity) getContext();
        setupViews();
        return rootView;
    }

    @Override public void setupViews() {
        super.setupViews();
        // Holds the encryption switches ("safe", "safe_auto") and the optional key that every
        // encrypt and decrypt call below reads.
        textPrefs = getActivity().getSharedPreferences("libvText", Context.MODE_PRIVATE);
        cipher = new ContentCipher();
        markStore = new MarkDbHelper(this);
        markStore.init(activity);
        editor = new MarkdownEditor(activity, contentInput);
        markDirectory = Environment.getExternalStorageDirectory().toString() + "/MarkDownL/";

        // An opened mark arrives as cachedContent. Without one, the last temporary draft is loaded
        // instead and shown later by onDataLoaded.
        if(cachedContent!=null){
            // Decryption is tried only when auto-decrypt is on. A null or empty result, or an
            // exception, shows the stored text unchanged, so the editor never opens blank because
            // decryption failed.
            if(textPrefs.getBoolean("safe_auto",false)){
                if (!textPrefs.getString("safe_key","").contentEquals("")){
                    try {
                        content = cipher.decrypt(cachedContent,"" + textPrefs.getString("safe_key",""));
                        if (content!=null){
                            contentInput.setText(content.contentEquals("") ? cachedContent : content);
                        }else {
                            contentInput.setText(cachedContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        contentInput.setText(cachedContent);
                    }
                }else {
                    try {
                        content = cipher.decrypt(cachedContent);
                        if (content!=null){
                            contentInput.setText(content.contentEquals("") ? cachedContent : content);
                        }else {
                            contentInput.setText(cachedContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        contentInput.setText(cachedContent);
                    }
                }
            }else {
                contentInput.setText(cachedContent);
            }

            titleInput.setText(markTitle);
        } else {
            // Loads the draft table with argument 0; the rows come back through onDataLoaded.
            markStore.loadMarks("markTemporary", 0);
        }

        // Setup spaceView
        spaceView = rootView.findViewById(R.id.space);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        // The spacer height is screenHeight / 7 with integer division, then treated as dip. For
        // example, 1920 px gives 274, and at density 3.0 applyDimension returns about 822 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeight / 7,
                getResources().getDisplayMetrics());
        spaceView.setLayoutParams(params);
        // Lets onCreateOptionsMenu and onPrepareOptionsMenu be called for this fragment.
        setHasOptionsMenu(true);

        bindClickListeners();

        // An optional background image path. If the file cannot be opened, bm stays null and the
        // drawable is built from null.
        settingsPrefs = getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        if (settingsPrefs.getString("editimg", "") != null && !settingsPrefs.getString("editimg", "").contentEquals("")) {
            String imgPath = settingsPrefs.getString("editimg", "");
            Bitmap bm = null;
            try (FileInputStream imgStream = new FileInputStream(imgPath)) {
                bm = BitmapFactory.decodeStream(imgStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            backgroundDrawable = new BitmapDrawable(bm);
            scrollView.setBackground(backgroundDrawable);
        }
    }

    private void bindClickListeners() {
        headingBtn.setOnClickListener(this);
        boldBtn.setOnClickListener(this);
        italicBtn.setOnClickListener(this);
        blockCodeBtn.setOnClickListener(this);
        quoteBtn.setOnClickListener(this);
        listNumberBtn.setOnClickListener(this);
        listBulletBtn.setOnClickListener(this);
        linkBtn.setOnClickListener(this);
        imageBtn.setOnClickListener(this);
        translation.setOnClickListener(this);
        tag.setOnClickListener(this);
        tag_a.setOnClickListener(this);
        mdelete.setOnClickListener(this);
        bracket.setOnClickListener(this);
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heading:
                editor.insertHeading();
                break;
            case R.id.bold:
                editor.insertBold();
                break;
            case R.id.italic:
                editor.insertItalic();
                break;
            case R.id.code:
                editor.insertCodeBlock();
                break;
            case R.id.quote:
                editor.insertQuote();
                break;
            case R.id.list_number:
                // List markers are inserted at the cursor start without going through
                // MarkdownEditor, so a selection is kept and the marker goes before it. For
                // example, cursor 5 in "hello world" gives "hello1.  world".
                int numberStart = editor.editText.getSelectionStart();
                editor.editText.getText().insert(numberStart, "1. ");
                break;
            case R.id.list_bullet:
                int bulletStart = editor.editText.getSelectionStart();
                editor.editText.getText().insert(bulletStart, "* ");
                break;
            case R.id.link:
                editor.insertLink();
                break;
            case R.id.image:
                // The dialog's positive listener receives the inflated view, so it can read the
                // fields the user fills in.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_title_insert_image);
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_insert_image, null);
                builder.setView(view);
                builder.setNegativeButton(R.string.cancel, new CancelImageButtonListener(this));
                builder.setPositiveButton(R.string.dialog_btn_insert, new InsertImageButtonListener(this, view));
                builder.show();
                break;
            case R.id.tag:
                editor.insertTag();
                break;
            case R.id.tag_a:
                editor.insertTagAlt();
                break;
            case R.id.finish:
                editor.handleFinish();
                break;
            case R.id.bracket:
                editor.insertBracket();
                break;
            case R.id.transition:
                // Decrypts the cached content of the opened mark into the editor
                content = contentInput.getText().toString();
                if (textPrefs.getString("safe_key", "").contentEquals("")) {
                    try {
                        content = cipher.decrypt(cachedContent);
                        if (content!=null){
                            contentInput.getText().clear();
                            contentInput.setText(content);
                        }else {
                            showMessage(activity.getResources().getString(R.string.decode_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        content = cipher.decrypt(cachedContent,"" + textPrefs.getString("safe_key", ""));
                        if (content!=null){
                            contentInput.getText().clear();
                            contentInput.setText(content);
                        }else {
                            showMessage(activity.getResources().getString(R.string.decode_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1. The picked image's URI path is shown pre-filled in the
        // insert dialog, and the URI plus the display-text field go to the insert listener.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = data.getData();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_title_insert_image);
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_insert_image, null);
                final EditText text = view.findViewById(R.id.image_display_text);
                final EditText path = view.findViewById(R.id.image_uri);
                path.setText(uri.getPath());
                builder.setView(view);
                builder.setNegativeButton(R.string.cancel, new CancelImageListener(this));
                builder.setPositiveButton(R.string.dialog_btn_insert, new InsertImageWithDisplayListener(this,text,uri));
                builder.show();
            } else {
                Toast.makeText(activity, R.string.toast_does_not_select, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so inflating does not add the edit items a second time next
        // to items already in the menu.
        menu.clear();
        inflater.inflate(R.menu.edit_fragment_menu, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.undo:
                editor.undo();
                break;
            case R.id.redo:
                editor.redo();
                break;
            case R.id.clear_all:
                editor.clearAll();
                break;
            case R.id.tohtml:
                AlertDialog.Builder fileNameBuilder = new AlertDialog.Builder(activity);
                fileNameBuilder.setTitle(R.string.dialog_title_save_file);
                View rootSaveFile = activity.getLayoutInflater().inflate(R.layout.dialog_save_file, null);
                final EditText fileName = rootSaveFile.findViewById(R.id.file_name);
                fileNameBuilder.setView(rootSaveFile);
                fileNameBuilder.setNegativeButton(R.string.cancel, new CancelSaveFileListener(this));
                // The HTML export listener gets the file-name field and an empty string as its
                // third argument; it does not use content.
                fileNameBuilder.setPositiveButton(R.string.dialog_btn_save, new SaveFileListener(this, fileName, ""));
                fileNameBuilder.show();
                break;
            case R.id.tomd:
                // Prepares content for the .md export listener. It is encrypted when "safe" is on,
                // with the stored key if one exists, and is plain text otherwise.
                if (textPrefs.getBoolean("safe", false)) {
                    if (!textPrefs.getString("safe_key", "").contentEquals("")) {
                        try {
                            content = cipher.encrypt(contentInput.getText().toString(),"" + textPrefs.getString("safe_key", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            content = cipher.encrypt(contentInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    content = contentInput.getText().toString();
                }

                AlertDialog.Builder filenameBuilder = new AlertDialog.Builder(activity);
                filenameBuilder.setTitle(R.string.dialog_title_save_file);
                View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_save_file, null);
                final EditText fileName1 = rootView.findViewById(R.id.file_name);
                filenameBuilder.setView(rootView);
                filenameBuilder.setNegativeButton(R.string.cancel, new CancelMdFileListener(this));
                filenameBuilder.setPositiveButton(R.string.dialog_btn_save, new SaveMdFileListener(this, fileName1));
                filenameBuilder.show();
                break;
            case R.id.statistics:
                editor.showStatistics();
                break;
            case R.id.save:
                // Checks storage before anything is encrypted or written; without storage, only a
                // toast is shown.
                if (!PermissionChecker.isSdCardAvailable()) {
                    Toast.makeText(activity, R.string.toast_message_sdcard_unavailable, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Same encryption choice as the .md export. It fills content for the new-file task
                // and the tag dialog, but the editing branch calls saveMark, which reads and
                // encrypts the text again on its own.
                if (textPrefs.getBoolean("safe", false)) {
                    if (!textPrefs.getString("safe_key", "").contentEquals("")) {
                        try {
                            content = cipher.encrypt(contentInput.getText().toString(),"" + textPrefs.getString("safe_key", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            content = cipher.encrypt(contentInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    content = contentInput.getText().toString();
                }
                // Three cases. An edited mark is saved in place. A new file is written as
                // markDirectory + title + ".md" by SaveMarkTask, with results reported through
                // SaveMarkCallback. Anything else first asks for a tag.
                if (editingFlag) {
                    saveMark();
                } else if (newFileFlag){
                    markTitle = titleInput.getText().toString();
                    filePath = markDirectory + markTitle + ".md";
                    SaveMarkTask task =
                            new SaveMarkTask(activity, filePath, markTitle, content, new SaveMarkCallback(this));
                    task.execute();
                }
                else {
                    AlertDialog.Builder tagBuilder = new AlertDialog.Builder(activity);
                    tagBuilder.setTitle(R.string.dialog_tag);
                    View viewTag = (activity).getLayoutInflater().inflate(R.layout.dialog_save_tag, null);
                    final EditText btn = viewTag.findViewById(R.id.tag_name);
                    tagBuilder.setView(viewTag);
                    tagBuilder.setNegativeButton(R.string.cancel, new CancelTagListener(this));
                    tagBuilder.setPositiveButton(R.string.dialog_btn_save, new SaveTagListener(this,btn));
                    tagBuilder.show();
                }
                break;
            case R.id.upload:
                uploadContent = contentInput.getText().toString();
                title = titleInput.getText().toString();
                // Checks in order: empty text, more than 50000 characters (50000 passes, 50001 is
                // refused), then empty title. Each refusal shows a message and returns true.
                if (uploadContent.contentEquals("")) {
                    showMessage(activity.getResources().getString(R.string.Upload_tips));
                    return true;
                } else if (uploadContent.length()>50000){
                    showMessage(activity.getResources().getString(R.string.word_deadline));
                    return true;
                } else if (title.contentEquals("")) {
                    showMessage(activity.getResources().getString(R.string.Upload_tips));
                    return true;
                }
                mark = new Mark();
                mark.setContent(uploadContent);
                mark.setTitle(title);
                // Login is checked only after the text and title pass. The tag dialog's positive
                // listener takes the tag field and this fragment; queryTag and prepareUpload are
                // the next steps.
                if (BmobUser.getCurrentUser(BmobUser.class) == null) {
                    showMessage(activity.getResources().getString(R.string.Login_please));
                    return true;
                } else {
                    AlertDialog.Builder tagBuilder = new AlertDialog.Builder(activity);
                    tagBuilder.setTitle(R.string.dialog_tag);
                    View mView = activity.getLayoutInflater().inflate(R.layout.dialog_save_tag, null);
                    final EditText add = mView.findViewById(R.id.tag_name);
                    tagBuilder.setView(mView);
                    tagBuilder.setNegativeButton(R.string.cancel, new CancelUploadTagListener(this));
                    tagBuilder.setPositiveButton(R.string.dialog_btn_save, new EditorLayoutRunnable(this,add));
                    tagBuilder.show();
                }
                break;
            case R.id.delete:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(activity);
                deleteBuilder.setTitle(activity.getResources().getString(R.string.warn));
                deleteBuilder.setMessage(activity.getResources().getString(R.string.cant_recover));
                // Only the confirm listener deletes. This dialog is reachable only while the
                // delete item is enabled, which onPrepareOptionsMenu ties to editingFlag.
                deleteBuilder.setPositiveButton(activity.getResources().getString(R.string.sure),new DeleteConfirmListener(this));
                deleteBuilder.setNegativeButton(activity.getResources().getString(R.string.no),new DeleteCancelListener(this));
                deleteBuilder.show();
                break;
            case R.id.action_other_operate:
                // Both branches set the same icon. toggle then expands or collapses the extra
                // toolbar row, and true marks the item as handled.
                operateItem = item;
                if (!mExpandLayout.isExpanded()) {
                    operateItem.setIcon(R.drawable.ic_add);
                } else {
                    operateItem.setIcon(R.drawable.ic_add);
                }
                mExpandLayout.toggle();
                return true;
        }
        return false;
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        // Delete is enabled only for a mark opened for editing; a new or draft text cannot be
        // deleted from here.
        menu.findItem(R.id.delete).setEnabled(editingFlag);
    }

    @Override public void onStart() {
        super.onStart();
        // Calls c with this fragment only when a returns false for it. onStop makes the matching
        // check before calling d, so the two calls stay paired across start and stop.
        if (!EventBus.a().a(this)) {
            EventBus.a().c(this);
        }
    }

    @Override public void onStop() {
        if (EventBus.a().a(this)) {
            EventBus.a().d(this);
        }
        super.onStop();
    }

    /**
     * Runs on the main thread for Boolean events. Only true hands a ContentEvent with the current
     * editor text to EventBus.a().b; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onRefreshEvent(Boolean isEditActivity){
        if (isEditActivity){
            EventBus.a().b(new ContentEvent(contentInput.getText().toString()));
        }
    }

    @Override public void onPause() {
        super.onPause();
        // saved is never set in this class, so each pause runs saveMark.
        if (!saved) {
            saveMark();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void saveMark() {
        saving = true;
        // The branches are checked in order. An opened mark being edited is written back. Unedited
        // text replaces the single draft row. A mark being edited without cached content is posted
        // as an add event with mTag.
        if (cachedContent != null && editingFlag) {
            if (newFileFlag){
                // The text is written under the old path first and then moved to a file named
                // after the current title, so renaming the title renames the file.
                editor.saveToFile(filePath);
                markTitle = titleInput.getText().toString();
                File oldFile = new File(filePath);
                File newFile = new File(markDirectory + markTitle + ".md");
                FileUtils.moveFile(activity, oldFile, newFile);

            } else {
                // Updates the mark row by markId. The time column gets the current time, and
                // saving is still true when the state-change listener is called.
                int id = markId;
                String title = titleInput.getText().toString();
                String content = contentInput.getText().toString();
                // Text still equal to the stored content is written back as it is, so leaving the
                // screen does not encrypt stored ciphertext a second time.
                if (textPrefs.getBoolean("safe", false) && !content.equals(cachedContent)) {
                    try {
                        content = textPrefs.getString("safe_key", "").contentEquals("")
                                ? cipher.encrypt(content)
                                : cipher.encrypt(content, "" + textPrefs.getString("safe_key", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For example, the pattern gives "2024-05-01 14:03:09" style text: 24-hour clock,
                // zero-padded, in the default time zone.
                String date = formatDate("yyyy-MM-dd HH:mm:ss");
                // A writable database is reopened on each save before the UPDATE. An SQL failure
                // is only printed, so no state change is reported for it.
                markStore.database = markStore.openHelper.getWritableDatabase();
                try {
                    markStore.database.execSQL("UPDATE mark SET content = ?,title = ?,time = ? WHERE id = ?",
                            new Object[]{content, title, date, String.valueOf(id)});
                    markStore.listener.onMarkStateChanged(true, "updateData");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!editingFlag) {
            // The draft table is cleared before the insert, so it holds one row after this.
            // setupViews and onDataLoaded rely on that when they restore the last row.
            markStore.clearTable("markTemporary");
            markStore.insertMark("markTemporary", titleInput.getText().toString(),
                    "Temp", contentInput.getText().toString(),
                    formatDate("yyyy-MM-dd HH:mm:ss"));
        } else if(cachedContent==null && editingFlag) {
            EventBus.a().b(new DatabaseEvent(
                    "DataBaseAdd",0,titleInput.getText().toString(),
                    contentInput.getText().toString(),formatDate("yyyy-MM-dd HH:mm:ss"),mTag
            ));
        }
        // Reset only here. Any state change reported after this point no longer counts as part of
        // a save.
        saving = false;
    }

    private static String formatDate(String pattern) {
        // A new SimpleDateFormat is built on every call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public void queryTag(String tagName) {
        // Asks for at most one Tag whose "Texttag" equals tagName, newest first by createdAt.
        // TagQueryListener receives the result.
        BmobQuery query = new BmobQuery<>(null);
        query.addWhereEqualTo("Texttag", tagName);
        query.setLimit(1).order("-createdAt").findObjects(new TagQueryListener(this));
    }

    /**
     * Attaches the tag to the mark, restricts access to the current user and
     * loads the current user with the "VIP" field included.
     */
    public void prepareUpload(String tagObjectId) {
        // Needs a logged-in user and a mark already built by the upload menu item. tagObjectId
        // only fills a placeholder Tag used as the mark's pointer; no tag data is loaded here.
        handler.sendEmptyMessage(2);
        BmobACL acl = new BmobACL();
        Tag markTag = new Tag("");
        markTag.setObjectId(tagObjectId);
        mark.setPointTag(markTag);
        acl.setReadAccess(BmobUser.getCurrentUser(BmobUser.class).getObjectId(), true);
        acl.setWriteAccess(BmobUser.getCurrentUser(BmobUser.class).getObjectId(), true);
        mark.setACL(acl);
        BmobQuery query = new BmobQuery<>(null);
        String objectId = (String) BmobUser.getObjectByKey("objectId");
        query.include("VIP");
        query.getObject(objectId, new VipQueryListener(this));
    }

    public void uploadMark(String value) {
        // value comes from the VIP lookup. Null and empty are treated alike: message 4, then a
        // tip. Only a non-empty value sets the owner and saves the mark through CloudSaveListener.
        if (value == null) {
            handler.sendEmptyMessage(4);
            showMessage(activity.getResources().getString(R.string.Yun_tips));
        } else if (value.contentEquals("")) {
            handler.sendEmptyMessage(4);
            showMessage(activity.getResources().getString(R.string.Yun_tips));
        } else {
            mark.setUser(BmobUser.getCurrentUser(BmobUser.class));
            mark.save(new CloudSaveListener(this));
        }
    }

    @Override public void onDataLoaded(List<MarkEntry> markEntryList) {
        // Expects at least one entry and shows the last one as the draft. The draft table is then
        // cleared, so a draft is restored only once.
        contentInput.setText(markEntryList.get(markEntryList.size() - 1).content);
        titleInput.setText(markEntryList.get(markEntryList.size() - 1).title);
        markStore.clearTable("markTemporary");
    }

    /**
     * Tag lists are not used by this screen.
     */
    @Override public void onTagsLoaded(List<String> tagList) {
    }

    @Override public void onMarkStateChanged(boolean editFlag, String flag) {
        // Stores the new editing state before it is tested. An "insertDate" report while editing
        // calls activity.h().e() and clears the draft. Any other report that arrives while
        // saveMark runs posts a DataBaseUpdate event with saveType and the current title and text.
        editingFlag = editFlag;
        if (flag.contentEquals("insertDate") && editingFlag) {
            activity.h().e();
            markStore.clearTable("markTemporary");
        } else if (saving) {
            EventBus.a().b(new DatabaseEvent(
                    "DataBaseUpdate",saveType,titleInput.getText().toString(),
                    contentInput.getText().toString(),formatDate("yyyy-MM-dd HH:mm:ss"),""
            ));
        }
    }
}
