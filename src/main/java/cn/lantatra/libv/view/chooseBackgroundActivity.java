/*
 * Lets the user set, replace or remove a background image and toggle three display preferences,
 * all kept in the "libvSettings" preferences. onCreate shows the stored image, or a bundled
 * drawable when none is stored, and wires up the checkboxes and buttons. The pick button removes
 * the current image and then opens the gallery. onActivityResult asks which cropper to use, and
 * startCropping creates a fresh JPEG file, records it in outputUri and starts either the system
 * crop action or UCrop. When a crop comes back, its output path is stored under "editimg" and the
 * decoded bitmap is shown.
 */
package cn.lantatra.libv.view;

import app.account.FileUtils;
import app.account.DialogUtils;
import app.account.PreferencesStore;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.theme.ui.ThemedActivity;

import cn.lantatra.libv.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class chooseBackgroundActivity extends ThemedActivity {

    public ImageView backgroundView;
    public PreferencesStore store;

    /**
     * Destination of the latest crop, set by startCropping and read when request 873 returns; it
     * stays null until a crop has been started in this instance.
     */
    public Uri outputUri=null;

    public FloatingActionButton pickButton;
    public FloatingActionButton deleteButton;

    /**
     * Removes the stored background by deleting the file at the given path, clearing "editimg" and
     * showing two toasts. A null or empty path does nothing, so pressing delete when there is no
     * custom background shows no toast.
     */
    public final void deleteImage(String string) {
        if (string != null && !string.contentEquals("")) {
            FileUtils.deleteIfExists(new File(string));
            // commit writes synchronously, so the cleared path is saved before the toasts appear.
            store.editor.putString("editimg", "");
            store.editor.commit();
            DialogUtils.showAppToast(getString(R.string.notice_done));
            DialogUtils.showAppToast(getString(R.string.hint_save_sync));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = new PreferencesStore(chooseBackgroundActivity.this, "libvSettings");
        boolean deepTextEnabled = store.preferences.getBoolean("deepText", false);

        // The window flags and toolbar colours depend on deepText as read here only, so toggling
        // the checkbox changes this screen's look only the next time it is created.
        if (deepTextEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorWindow));
        }

        setContentView(R.layout.activity_background_edit);
        Toolbar toolbar = findViewById(R.id.toolbarDec);
        toolbar.setTitle(R.string.title_background_edit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (deepTextEnabled) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        }
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(R.drawable.ic_done_white_24dp,this, deepTextEnabled));
        String storedImage = store.preferences.getString("editimg", "");
        // The path is captured once here for the initial display. The pick and delete buttons
        // read the stored path again when pressed, so they act on any path a crop has stored.
        final String currentImage = storedImage == null ? "" : storedImage;

        CheckBox deepText =  findViewById(R.id.chk_deep_text);
        deepText.setChecked(store.preferences.getBoolean("deepText", false));

        deepText.setOnCheckedChangeListener(this::onDeepTextChanged);

        CheckBox textBg = findViewById(R.id.chk_textEditorBg);
        textBg.setChecked(store.preferences.getBoolean("EditTextBg", false));
        // Each toggle writes the new state and commits at once; unlike deepText, no toast is
        // shown.
        textBg.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                store.editor.putBoolean("EditTextBg",true);
            }else{
                store.editor.putBoolean("EditTextBg",false);
            }
            store.editor.commit();
        });

        CheckBox itemTransBg = findViewById(R.id.chk_itemTrans);
        itemTransBg.setChecked(store.preferences.getBoolean("itemTrans", false));
        itemTransBg.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                store.editor.putBoolean("itemTrans",true);
            }else{
                store.editor.putBoolean("itemTrans",false);
            }
            store.editor.commit();
        });


        backgroundView = findViewById(R.id.imageBackground);
        pickButton = findViewById(R.id.fab_pick_image);
        deleteButton = findViewById(R.id.fab_delete);
        // Pick deletes the current file and clears the path before the gallery opens, so if the
        // gallery or the crop is cancelled, "editimg" stays empty.
        pickButton.setOnClickListener(view -> {
            deleteImage(store.preferences.getString("editimg", ""));
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The result for this request code is handled in onActivityResult, which offers the
            // choice of cropper.
            startActivityForResult(intent, 434);
        });
        deleteButton.setOnClickListener(view -> {
            deleteImage(store.preferences.getString("editimg", ""));
        });
        // An empty stored path means no custom image, so the bundled background drawable is
        // decoded instead.
        if (currentImage.contentEquals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory
            // for a full-screen image that has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            try (InputStream is = this.getResources().openRawResource(R.drawable.background)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                backgroundView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Glide loads the stored file path asynchronously and binds the result to the view.
            Glide.with(this).load
                    (currentImage)
                    .into(backgroundView);
        }

    }

    /**
     * Saves deepText and shows the save hint; the window and toolbar styling it controls is
     * applied only in onCreate.
     */
    public void onDeepTextChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            store.editor.putBoolean("deepText",true);

        } else {
            store.editor.putBoolean("deepText",false);
        }
        store.editor.commit();
             DialogUtils.showAppToast(getString(R.string.hint_save_sync));
            }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is dropped here, so each branch below runs only for a
        // completed activity.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Result of the UCrop choice (type 2): the output path is saved and the file is decoded
        // for display.
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(intent);
            if (uri != null) {
                store.editor.putString("editimg", uri.getPath());
                store.editor.commit();
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    DialogUtils.showAppToast(getString(R.string.hint_save_sync));
                    backgroundView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Gallery pick: the dialog's positive choice crops with UCrop at 9:16, and the neutral
        // choice uses the system crop action.
        if(requestCode == 434) {

            Uri data = intent.getData();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_choose_crop)
                    .setMessage(R.string.confirm_edit_background)
                    .setPositiveButton(R.string.choice_yes, (dialog, which) -> {
                        startCropping(chooseBackgroundActivity.this, data, 2);
                    })
                    .setNeutralButton(R.string.choice_no, (dialog, which) -> {
                        startCropping(chooseBackgroundActivity.this, data, 1);
                    }).create().show();
        }
        try {
            // Result of the system crop (type 1). The cropper writes into the outputUri passed as
            // EXTRA_OUTPUT, so the file comes from that field rather than from the result intent;
            // if the field is null, the branch is skipped.
            if(requestCode == 873 && this.outputUri!=null) {
                store.editor.putString("editimg", outputUri.getPath());
                store.editor.commit();
                try (InputStream in = getContentResolver().openInputStream(outputUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    DialogUtils.showAppToast(getString(R.string.hint_save_sync));
                    backgroundView.setImageBitmap(bitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path is stored under "editimg" only when a crop comes back, so a cancelled crop keeps
     * the stored background.
     */
    public static void startCropping(chooseBackgroundActivity activity, Uri data, int type) {

        // The name prefix is JPEG_ followed by 8 date digits, an underscore and 6 time digits, so
        // crops started in different seconds get different file names.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = formatter.format(new Date());
        File file = FileUtils.createPicturesFile(activity, "JPEG_" + timestamp + "_", "jpg");
        Uri destinationUri = Uri.fromFile(file);

        // Set on the activity before the crop launches so that the 873 branch of onActivityResult
        // can find the file.
        activity.outputUri=destinationUri;

        if(type==1){
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            // An aspect of 720:1080 reduces to 2:3, and outputX/outputY ask for a 720×1080 image.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 1080);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 1080);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            int REQ_CUT_IMAGE = 873;
            activity.startActivityForResult(intent, REQ_CUT_IMAGE);
        }else if(type==2){
            // UCrop writes to the same outputUri at a 9:16 ratio, and its result comes back under
            // UCrop's own request code.
            UCrop uCrop = UCrop.of(data, activity.outputUri);
            uCrop.withAspectRatio((float) 9, (float) 16);

            uCrop.start(activity);
        }
    }
}
