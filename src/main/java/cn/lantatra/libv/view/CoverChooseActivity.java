/*
 * Lets the user set a book's cover image. The book id comes from the "id" extra. Two buttons hand
 * the same bookId.jpg path to CoverClickListener with modes 0 and 1. A result under request code
 * 434 carries a picked image, and a dialog then offers UCrop or the system crop action. startCrop
 * creates the output file, records its path in the book's "cover" column and launches the chosen
 * cropper. The crop result, under UCrop.REQUEST_CROP or 873, is decoded into coverView.
 * cropOutputUri is the state shared between startCrop and onActivityResult.
 */
package cn.lantatra.libv.view;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import listener.CoverClickListener;

import store.Database;
import store.LocalDatabase;

import media.FileHelper;
import media.BitmapHelper;

import ui.IconHelper;

import config.AppConfig;

import log.Logger;

import o00O00OO.OooO0OO_2;

public class CoverChooseActivity extends BaseActivity {
    public static final int DEFAULT_ID = 0;
    public final Database bookStore = new LocalDatabase();
    /**
     * -1 means no "id" extra was supplied. In that case the database is not updated, but a file
     * named after -1 is still created.
     */
    public int bookId = -1;
    public ImageView coverView;
    /**
     * Set by startCrop and read when request 873 returns. It stays null until a crop has been
     * started.
     */
    public Uri cropOutputUri = null;

    /**
     * isUcrop 2 starts UCrop and 1 starts the system crop intent. Any other value only creates the
     * file and updates the book row.
     */
    public static void startCrop(CoverChooseActivity activity, Uri selectedUri, int isUcrop) {
        // The output file is named after the book id with a "jpg" extension, for example "7" and
        // jpg for book 7.
        File file = FileHelper.createFile(activity,  activity.bookId + "", "jpg");
        String outPutPath = file.getAbsolutePath();
        // The book row points at the output file before any crop starts, so the path is stored
        // whatever the crop's outcome.
        if (activity.bookId != -1) {
            final Database bookStore = activity.bookStore;
            ContentValues values = new ContentValues();
            values.put("cover", outPutPath);
            bookStore.update("book", values, activity.bookId);
        }

        Logger.log("" + outPutPath, "s");
        activity.cropOutputUri = Uri.fromFile(file);
        //ucrop
        if (isUcrop == 2) {
            // UCrop writes a 2:3 crop to cropOutputUri, and its result returns under
            // UCrop.REQUEST_CROP.
            UCrop.of(selectedUri, activity.cropOutputUri)
                    .withAspectRatio(2, 3)
                    .start(activity);
        //internal crop
        } else if (isUcrop == 1) {
            // The system crop is asked for 2:3 at 500x750, which is the same ratio. With
            // return-data false it writes to cropOutputUri instead of returning a bitmap, and its
            // result returns under 873.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(selectedUri, "image/*");
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 3);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 750);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropOutputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            activity.startActivityForResult(intent, 873);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so later branches can assume data or the output
        // file is present.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            final Uri imageUri = UCrop.getOutput(data);
            if (imageUri != null) {
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    coverView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A picked image comes back under 434. The chosen dialog button passes the crop mode to
        // startCrop, and dismissing the dialog starts no crop.
        if (requestCode == 434) {
            final Uri selectedUri = data.getData();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_choose)
                    .setMessage(R.string.dialog_choose_tips)
                    .setPositiveButton(R.string.dialog_choose_ucrop, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startCrop(CoverChooseActivity.this, selectedUri, 2);
                        }
                    })
                    .setNeutralButton(R.string.dialog_choose_internal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startCrop(CoverChooseActivity.this, selectedUri, 1);
                        }
                    }).create().show();

        }
        try {
            // The system crop wrote to cropOutputUri, so the bitmap is read from there instead of
            // from data.
            if (requestCode == 873 && cropOutputUri != null) {
                try (InputStream in = getContentResolver().openInputStream(cropOutputUri)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    coverView.setImageBitmap(bitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which startCrop treats as having no book row.
        bookId = getIntent().getIntExtra("id", -1);

        setContentView(R.layout.activity_choose_cover);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.manage_cover_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().OooOOO0(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In dark mode the title uses the inverse text colour. The back icon also comes from
        // IconHelper with the same dark-mode flag.
        if (AppConfig.darkMode) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textInverseColorDark));
        }
        toolbar.setNavigationIcon(IconHelper.getIcon(R.drawable.ic_arrow_back_24px, this, AppConfig.darkMode));

        // The path sits in the app's external Pictures directory, for example .../Pictures/7.jpg
        // for book 7.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + bookId + ".jpg";
        Logger.log("path:" + path, "s");

        coverView = findViewById(R.id.activity_choose_cover_view);
        Button imageButton = (Button) findViewById(R.id.activity_choose_cover_image);
        Button randomColorCover = (Button) findViewById(R.id.activity_choose_cover_color);

        // Both buttons share the path and differ only in the mode passed, 0 for the image button
        // and 1 for the colour button.
        imageButton.setOnClickListener(new CoverClickListener(this, path, 0));
        randomColorCover.setOnClickListener(new CoverClickListener(this, path, 1));

        // An empty path shows the bundled default_feather bitmap. Otherwise the path goes to the
        // OooO0OO_2 chain together with default_light and coverView.
        if (path != null) {
            if (path.contentEquals("")) {
                final Bitmap bitmap = BitmapHelper.decodeResource(this, R.drawable.default_feather);
                coverView.setImageBitmap(bitmap);
            } else {
                OooO0OO_2.OooO0Oo(this)
                        .OooOOO0(path)
                        .OooO0oo(R.drawable.default_light)
                        .OooO0Oo(o00O0.OooOo00_2.OooO00o)
                        .OooOo00(coverView);
            }
        }
        finishSetup();
    }
}
