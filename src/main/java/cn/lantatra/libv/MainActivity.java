/*
 * Hosts the app's screens in R.id.container and turns SyncMessage events from EventBus into system
 * pickers and permission requests. On a fresh start, onCreate adds a fingerprint lock, a PIN lock
 * or the main fragment, and may push the editor on top. Event starts each picker with its own
 * request code, and onActivityResult finishes the work for that code: it imports a font, a
 * stylesheet, a picture or a folder of notes, or writes a new document. The pending* fields carry
 * data from the launch to the result, and onSaveInstanceState keeps three of them across
 * recreation.
 */
package cn.lantatra.libv;

import app.editor.ui.BindingThread;
import app.theme.ui.ThemedActivity;
import app.editor.fragment.EditorFragment2;
import app.notes.core.fragment.FingerprintFragment;
import app.editor.fragment.PinLockFragment;
import app.editor.fragment.ShortcutNotification;
import app.mark.list.SelectionState;
import app.page.sync.DatabaseHelper;
import app.page.sync.SyncMessage;
import app.account.DialogUtils;
import app.account.FileUtils;
import app.account.MarkdownPageBuilder;
import app.account.PreferencesStore;
import app.account.UserVipManager;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindString;

import cn.lantatra.libv.view.MainFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 程序主界面
 */
public class MainActivity extends ThemedActivity {
    /**
     * Filled by ButterKnife's resource binding from R.string.app_name; no code in this class
     * assigns it.
     */
    @BindString(R.string.app_name)
    public String appName;

    /**
     * Created in onCreate over "libvText". Its preferences store the paths of the imported font
     * and stylesheet under the keys "ttf" and "css", and its editor commits changes to them.
     */
    public PreferencesStore settings;
    /**
     * selectedIndex is set to 1 by the "edit" event and to 0 by "edit_quick". onCreate reads it on
     * a fresh start to decide whether to push EditorFragment2.
     */
    public SelectionState viewModel;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 50 is how the picture-copy path in onActivityResult reports success.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 50 is handled; every other message is ignored.
            switch (msg.what) {
                case 50:
                    // Carries the path the picked image was copied into, so listeners can insert
                    // that file.
                    EventBus.getDefault().post(new SyncMessage("AddPicOk", pendingPicPath));
                    break;
            }
        }
    };
    /**
     * Destination path for a picked image. It is fixed in the "AddPic" branch before the picker
     * opens, then read by the request 49 result.
     */
    public String pendingPicPath;
    /**
     * Text to write into the document created for request 44. It is set by the newMDFile,
     * newTxtFile and newFile events, and the write happens only when it is non-null.
     */
    public String pendingContent;
    /**
     * Path from a bookProduceAuto or fileAuto event. It is posted back in "Save_permission_ok"
     * once the storage permissions are granted.
     */
    public String pendingSavePath;
    /**
     * Source file that request 45 copies into the chosen document. It is deleted after a
     * successful copy, and also when the picker is cancelled.
     */
    public String pendingBookPath;

    /*###############    PHASE1  BUILD    ###############*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with spendTime at the end of onCreate to time the whole setup.
        long startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_main);
        // 获取ViewModel
        viewModel = new ViewModelProvider(this).get(SelectionState.class);
        // 获取SharedPreferences
        SharedPreferences prefs = getSharedPreferences("libvSettings", MODE_PRIVATE);

        // 根据状态选择Fragment
        Fragment targetFragment;
        FragmentTransaction transaction;
        // Fingerprint is checked before PIN. When both flags are true, only FingerprintFragment is
        // shown.
        if (savedInstanceState != null) {
            // The restored fragments stay in place; only the pending picker values are read back.
            pendingPicPath = savedInstanceState.getString("pendingPicPath");
            pendingSavePath = savedInstanceState.getString("pendingSavePath");
            pendingBookPath = savedInstanceState.getString("pendingBookPath");
        } else if (prefs.getBoolean("fingerprint", false)) {
            targetFragment = new FingerprintFragment();
            Bundle argument = new Bundle();
            // All three branches pass FROM_FILE as false.
            argument.putBoolean("FROM_FILE", false);
            targetFragment.setArguments(argument);
            transaction = getSupportFragmentManager().beginTransaction();
            // add rather than replace, because on a fresh start the container is still empty.
            transaction.add(R.id.container, targetFragment);
            transaction.commit();
        } else if (prefs.getBoolean("PIN", false)) {
            targetFragment = new PinLockFragment();
            Bundle argument = new Bundle();
            argument.putBoolean("FROM_FILE", false);
            targetFragment.setArguments(argument);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, targetFragment);
            transaction.commit();
        } else {
            targetFragment = new MainFragment();
            Bundle argument = new Bundle();
            argument.putBoolean("FROM_FILE", false);
            targetFragment.setArguments(argument);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, targetFragment);
            transaction.commit();
        }

        //EditFragment
        if (savedInstanceState == null && viewModel.selectedIndex == 1) {
            Fragment target = new EditorFragment2();
            FragmentTransaction targetTransaction = getSupportFragmentManager().beginTransaction();
            // The order is enter, exit, then pop-enter and pop-exit for the return trip.
            targetTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            targetTransaction.replace(R.id.container, target);
            targetTransaction.addToBackStack(null);
            targetTransaction.commit();
        }
        // 初始化操作
        settings = new PreferencesStore(this, "libvText");
        prefs = getSharedPreferences("libvSettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // When the flag is on, the shortcut notification is shown again on every creation,
        // including after a restore.
        if (prefs.getBoolean("notification_record", false)) {
            ShortcutNotification.showShortcutNotification(this);
        }
        new BindingThread(MainActivity.this, MainActivity.this).start();
        // Event calls checkUserVip when it gets title "Main" with message "ok"; this call passes
        // the same pair of strings.
        new UserVipManager().checkVip("Main", "ok", this);
        long spendTime = System.currentTimeMillis() - startTime;
    }

    /*###############    PHASE2  REACTIONS    ###############*/
    // 返回
    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts as Back, so from the editor it pops the back-stack entry added in
        // onCreate. Returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    // 接收事件并分发处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncMessage object) {
        // ThreadMode.MAIN delivers events on the main thread, which the picker launches and toasts
        // need. Titles are matched exactly and case-sensitively. A title that matches no branch
        // does nothing, and "TREE" goes to the final else.
        if (!object.title.contentEquals("TREE")) {
            // Message "true" opens a picker for a new font (request 43). Any other message deletes
            // the stored font file, clears the "ttf" key and rebuilds the markdown page without
            // it.
            if (object.title.contentEquals("ttf")) {
                if (object.message.contentEquals("true")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 43);
                } else {
                    String ttf = settings.preferences.getString("ttf", "");
                    // Guards against a null before the path is wrapped in a File.
                    if (ttf == null) {
                        ttf = "";
                    }
                    File ttfFile = new File(ttf);
                    FileUtils.deleteIfExists(ttfFile);
                    settings.editor.putString("ttf", "");
                    settings.editor.commit();
                    MarkdownPageBuilder.buildMarkdownPage(this, settings);
                }
            } else if (object.title.contentEquals("css")) {
                if (object.message.contentEquals("true")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 46);
                } else {
                    String css = settings.preferences.getString("css", "");
                    if (css == null) {
                        css = "";
                    }
                    File cssFile = new File(css);
                    FileUtils.deleteIfExists(cssFile);
                    settings.editor.putString("css", "");
                    settings.editor.commit();
                    MarkdownPageBuilder.buildMarkdownPage(this, settings);
                }
            } else if (object.title.contentEquals("newMDFile")) {
                // Saved for the request 44 result, which writes it into the document the user
                // creates. The suggested name is key plus ".md".
                pendingContent = object.message;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, object.key + ".md");
                // The .md, .txt and generic new-file branches all share request 44, so one result
                // path writes each of them.
                startActivityForResult(intent, 44);
            } else if (object.title.contentEquals("newTxtFile")) {
                pendingContent = object.message;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, object.key + ".txt");
                startActivityForResult(intent, 44);
            } else if (object.title.contentEquals("newFile")) {
                pendingContent = object.message;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The extension comes from key. With oldContent "notes" and key "csv", the
                // suggested name is "notes.csv".
                intent.putExtra(Intent.EXTRA_TITLE, object.oldContent + "." + object.key);
                startActivityForResult(intent, 44);
            } else if (object.title.contentEquals("bookProduce")) {
                // key is the path of the source file and message is the base name for the new
                // document. With message "book", the suggested name is "book.txt".
                pendingBookPath = object.key;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, object.message + ".txt");
                startActivityForResult(intent, 45);
            } else if (object.title.contentEquals("bookProduceAuto") || object.title.contentEquals("fileAuto")) {
                // Both titles share this flow. The path is kept in a field because the permission
                // callback runs later and posts pendingSavePath, not object.message.
                pendingSavePath = object.message;
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
                HashSet<String> requestSet = new HashSet<>(permissionList);
                HashSet<String> skippedSet = new HashSet<>();
                boolean backgroundLocation = true;
                // 后台定位权限按系统版本与目标版本单独处理
                if (requestSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                    if (sdkInt >= 30 && targetSdkVersion >= 30) {
                        requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    } else {
                        if (sdkInt < 29) {
                            requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            skippedSet.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                        backgroundLocation = false;
                    }
                } else {
                    backgroundLocation = false;
                }

                // PermissionX asks for the set. When it reports that a rationale is needed, it
                // shows AddBookRational with ok and cancel labels. The callback runs only after
                // the user has answered.
                PermissionBuilder request = PermissionX.init(this).permissions(new ArrayList<>(requestSet));
                request.onExplainRequestReason((callback, permissions1) -> callback.showRequestReasonDialog(
                        permissions1,
                        getString(R.string.AddBookRational),
                        getString(R.string.ok),
                        getString(R.string.cannel)));
                request.request((isAllGranted, grantedPermissions, deniedPermissions) -> {
                    if (isAllGranted) {
                        // Listeners learn the permissions are granted and get back the path that
                        // was saved when the request started.
                        EventBus.getDefault().post(new SyncMessage("Save_permission_ok", pendingSavePath));
                    } else {
                        DialogUtils.showAppToastRes(R.string.DeclinePermission);
                    }
                });
            } else if (object.title.contentEquals("text_size_Adjust") || object.title.contentEquals("text_color_Adjust")) {
                // Size and colour changes need only a rebuild of the markdown page from the
                // current settings.
                MarkdownPageBuilder.buildMarkdownPage(this, settings);
            } else if (object.title.contentEquals("CalendarPermission")) {
                // Same permission flow as the storage branch, for reading and writing the
                // calendar. On success it posts "cal_permission_ok" with an empty message.
                String[] permissions = new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                };
                List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
                HashSet<String> requestSet = new HashSet<>(permissionList);
                HashSet<String> skippedSet = new HashSet<>();
                boolean backgroundLocation = true;
                // 后台定位权限按系统版本与目标版本单独处理
                if (requestSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                    if (sdkInt >= 30 && targetSdkVersion >= 30) {
                        requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    } else {
                        if (sdkInt < 29) {
                            requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            skippedSet.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                        backgroundLocation = false;
                    }
                } else {
                    backgroundLocation = false;
                }

                PermissionBuilder request = PermissionX.init(this).permissions(new ArrayList<>(requestSet));
                request.onExplainRequestReason((callback, permissions1) -> callback.showRequestReasonDialog(
                        permissions1,
                        getString(R.string.CalendarRational),
                        getString(R.string.ok),
                        getString(R.string.cannel)));
                request.request((isAllGranted, grantedPermissions, deniedPermissions) -> {
                    if (isAllGranted) {
                        EventBus.getDefault().post(new SyncMessage("cal_permission_ok", ""));
                    } else {
                        DialogUtils.showAppToastRes(R.string.DeclinePermission);
                    }
                });
            } else if (object.title.contentEquals("Main")) {
                if (object.message.contentEquals("ok")) {
                    UserVipManager manager = new UserVipManager();
                    manager.checkUserVip(this);
                }
            } else if (object.title.contentEquals("AddPic")) {
                //添加插图
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Picks from the shared external image collection, limited to image types.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                String data = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
                // The pattern "yyyy-MM-dd HH-mm-ss" with the space removed gives
                // "yyyy-MM-ddHH-mm-ss". Prefixed with "MiaD", that names a .jpg created before the
                // picker opens.
                pendingPicPath = FileUtils.createPicturesFile(this, "MiaD" + data.replace(" ", ""), "jpg").getAbsolutePath();
                startActivityForResult(intent, 49);
            } else if (object.title.contentEquals("edit")) {
                //展开编辑
                viewModel.selectedIndex = 1;
            } else if (object.title.contentEquals("edit_quick")) {
                viewModel.selectedIndex = 0;
            }
        } else {
            // Lets the user grant access to a whole folder. Request 5433 then imports its files as
            // notes.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 5433);
        }
    }

    /**
     * Returns a stream onto the custom file whose path is stored under the key fileName ("ttf" or
     * "css"). It returns null if that file can't be opened.
     */
    public final OutputStream openOutputStream2(String fileName) {
        String pathName = settings.preferences.getString(fileName, "");
        if (pathName == null) {
            pathName = "";
        }
        File buildFile;
        // On first use, a file named "MiaD_Custom_" plus the key is created and its path stored.
        // With key "css", that gives "MiaD_Custom_css". The page is rebuilt here, before any bytes
        // are copied into the new file.
        if (pathName.contentEquals("")) {
            String buildPath = FileUtils.createDocumentFile(this, "MiaD_Custom_" + fileName, fileName);
            buildFile = new File(buildPath);
            settings.editor.putString(fileName, buildPath);
            settings.editor.commit();
            MarkdownPageBuilder.buildMarkdownPage(this, settings);
        } else {
            buildFile = new File(pathName);
        }
        try {
            // FileOutputStream truncates an existing file, so a new import replaces the old
            // content.
            FileOutputStream outputStream = new FileOutputStream(buildFile);
            return outputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 49, 5433, 43 and 46 act only on RESULT_OK. Requests 44 and 45 check resultCode
        // themselves, and 45 also cleans up when the picker is cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        //图像选择回调
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            Uri originalUri = null;
            if (data != null) {
                originalUri = data.getData();
                if (originalUri == null) {
                    return;
                }
            } else {
                return;
            }
            InputStream source = null;
            FileOutputStream out = null;
            try {
                source = getContentResolver().openInputStream(originalUri);
                File picFile = new File(pendingPicPath);
                // A FileNotFoundException here is caught on the spot, so the outer catch and its
                // delete do not run for it.
                try {
                    out = new FileOutputStream(picFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                FileUtils.copyStream(source, out);
                // sendEmptyMessage queues the message on the handler's looper. The AddPicOk event
                // is therefore posted after this callback returns.
                handler.sendEmptyMessage(50);
            } catch (IOException e) {
                new File(pendingPicPath).delete();
                DialogUtils.showToast(this, getString(R.string.read_failed));
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                try {
                    if (source != null) {
                        source.close();
                    }
                } catch (IOException ignored) { }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) { }
            }
        }
        //文件夹导入回调
        else if (requestCode == 5433 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();

            }
            // Imports only the direct children of the chosen folder. The query lists their
            // document IDs, and there is no recursion into subfolders.
            if (uri != null) {
                // 获取该文件夹下所有文件
                DocumentFile root = DocumentFile.fromTreeUri(this, uri);
                Cursor c = null;
                final ContentResolver resolver = getContentResolver();

                // Child documents are addressed by the tree's root document ID.
                final Uri self = DocumentsContract.buildChildDocumentsUriUsingTree(
                        root.getUri(), DocumentsContract.getDocumentId(root.getUri()));
                final ArrayList<Uri> results = new ArrayList<>();
                try {
                    // Only the ID column is requested, which is why getString(0) reads it.
                    c = resolver.query(self, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID},
                            null, null, null);
                    while (c.moveToNext()) {
                        final String documentId = c.getString(0);
                        final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(root.getUri(),
                                documentId);
                        results.add(documentUri);
                    }
                } catch (Exception e) {
                    String message = "Failed query: " + e;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                Uri[] result = results.toArray(new Uri[results.size()]);
                DocumentFile[] childDocumentFiles = new DocumentFile[result.length]; // 存储所有文件
                for (int i = 0; i < result.length; i++) {
                    childDocumentFiles[i] = DocumentFile.fromSingleUri(this, result[i]);
                }
                List<DocumentFile> childDocument = new ArrayList<>();
                // Imported notes go into table "mark" with isOnline 0 and onlineId "undefined",
                // in the default book and character.
                DatabaseHelper dbHelper = new DatabaseHelper(this, 17);
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no writable database is available, the helper is closed and nothing is
                // imported or reported.
                if (db == null) {
                    dbHelper.close();
                    return;
                }

                childDocument.addAll(Arrays.asList(childDocumentFiles));
                int i = 0;
                for (DocumentFile child : childDocument) {
                    StringBuilder text = new StringBuilder();
                    // Directories are skipped and not counted.
                    if (!child.isDirectory()) {
                        //获取文件内容
                        try (InputStream inputStream = getContentResolver().openInputStream(child.getUri());
                             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                             BufferedReader reader = new BufferedReader(inputStreamReader)) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                text.append(line).append("\n");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Throws if the provider reports no display name for the file.
                        String title = Objects.requireNonNull(child.getName());
                        String tag = getString(R.string.group1);
                        String content = text.toString();
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        String onlineId = "undefined";
                        String Chara = getString(R.string.group1);
                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("tag", tag);
                        values.put("content", content);
                        values.put("time", time);
                        values.put("onlineId", onlineId);
                        values.put("isOnline", 0);
                        values.put("Chara", Chara);
                        // i counts the files handed to insert, whatever insert returns. The toast
                        // then shows that count after "/All:".
                        db.insert("mark", null, values);
                        i++;
                    }
                }
                dbHelper.close();
                DialogUtils.showToast(this, getString(R.string.add) + "/All:" + i);
            }
        }
        //文件选择回调
        else if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
            Uri originalUri = null;
            if (data != null) {
                originalUri = data.getData();
                if (originalUri == null) {
                    return;
                }
            } else {
                return;
            }
            InputStream source = null;
            OutputStream out = null;
            try {
                source = getContentResolver().openInputStream(originalUri);
                // When a font path is already stored, that file is overwritten and no page rebuild
                // happens here.
                out = openOutputStream2("ttf");
                FileUtils.copyStream(source, out);
                DialogUtils.showToast(this, getString(R.string.FileImportSuccessfully));
            } catch (IOException ignored) {
            } finally {
                try {
                    if (source != null) {
                        source.close();
                    }
                } catch (IOException ignored) { }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) { }
            }
        }
        //css选择回调
        else if (requestCode == 46 && resultCode == Activity.RESULT_OK) {
            Uri originalUri = null;
            if (data != null) {
                originalUri = data.getData();
                if (originalUri == null) {
                    return;
                }
            } else {
                return;
            }
            InputStream source = null;
            OutputStream out = null;
            try {
                source = getContentResolver().openInputStream(originalUri);
                out = openOutputStream2("css");
                FileUtils.copyStream(source, out);
                DialogUtils.showToast(this, getString(R.string.FileImportSuccessfully));
            } catch (IOException ignored) {
            } finally {
                try {
                    if (source != null) {
                        source.close();
                    }
                } catch (IOException ignored) { }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) { }
            }
        }
        //创建文件回调
        else if (requestCode == 44) {
            // A cancelled picker does nothing, and pendingContent keeps its value.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri != null && pendingContent != null) {
                    OutputStream writer = null;
                    try {
                        writer = getContentResolver().openOutputStream(uri);
                        // The text is written as UTF-8 bytes, whatever name or type the user
                        // chose.
                        writer.write(pendingContent.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        DialogUtils.showToast(this, getString(R.string.save_fail));
                    } finally {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                        } catch (IOException ignored) { }
                    }
                }
                String message = "uri: " + uri;
            }
        }
        //生产书本
        else if (requestCode == 45) {
            // Copies the file at pendingBookPath into the chosen document, then deletes the
            // source. If the copy throws, the delete is skipped and the source stays. Result codes
            // other than OK and CANCELED leave it in place as well.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri != null) {
                    OutputStream writer = null;
                    File readPath = new File(pendingBookPath);
                    try (FileInputStream fis = new FileInputStream(readPath)) {
                        writer = getContentResolver().openOutputStream(uri);
                        FileUtils.copyStream(fis, writer);
                        DialogUtils.showToast(this, "WritingFinish");
                        FileUtils.deleteFile(pendingBookPath);
                    } catch (IOException ignored) {

                    } finally {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                        } catch (IOException ignored) { }
                    }
                }
                String message = "uri: " + uri;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling discards the prepared source file.
                FileUtils.deleteFile(pendingBookPath);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same three keys are read back in onCreate when savedInstanceState is not null;
        // pendingContent is not among them.
        outState.putString("pendingPicPath", pendingPicPath);
        outState.putString("pendingSavePath", pendingSavePath);
        outState.putString("pendingBookPath", pendingBookPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCaches empties EventBus's shared event-type cache, and unregister stops Event from
        // receiving any more SyncMessage posts.
        EventBus.getDefault().clearCaches();
        EventBus.getDefault().unregister(this);
    }

}
