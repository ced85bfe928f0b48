/*
 * Lets the user pick a cover image for one book, crop it to a 2:3 portrait, store its path in the
 * book table and show it. onCreate reads the book id from the intent and wires gallery and camera
 * listeners with the cover path. cropImage, called after a pick, creates the target file, records
 * its path and starts either the system crop action or UCrop. onActivityResult receives the pick
 * under code 434, lets the user choose the crop mode, then shows the cropped result in the
 * preview.
 */
package cn.lantatra.libv.view;

import logging.AppLogger;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import config.ThemeConfig;

import utils.FileHelper;
import utils.BitmapHelper;

import tools.ToastHelper;

import image.ImageLoader;

import data.BookRepositoryImpl;
import data.BookRepository;

import ui.ImagePickListener;

public class ChooseImageActivity2 extends BaseActivity {
    public static final int NO_VALUE = 0;
    public ImageView previewImage;
    public Button galleryButton;
    public Button cameraButton;
    /**
     * Minus one marks a missing id; cropImage then skips the database update.
     */
    public int bookId = -1;
    public BookRepository bookRepository = new BookRepositoryImpl();
    /**
     * Set by cropImage before a crop starts and read again when the system crop returns with code
     * 873.
     */
    public Uri outputUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NO_VALUE - 1 is -1, the same sentinel bookId starts with.
        bookId = getIntent().getIntExtra("id", NO_VALUE - 1);
        setContentView(R.layout.page_private);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.book_cover);
        setSupportActionBar(toolbar);
        getSupportActionBar().OooOOO0(true);
        bookRepository.init(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (ThemeConfig.deepText) toolbar.setTitleTextColor(getResources().getColor(R.color.main_emphasized_text_day));
        toolbar.setNavigationIcon(ToastHelper.getIcon(R.drawable.book_turn_back_button, this, ThemeConfig.deepText));
        // The cover path is built from the book id, e.g. id 7 gives Pictures/7.jpg under the app's
        // external files directory.
        String bookCover = getExternalFilesDir("Pictures").getAbsolutePath() + File.separator + bookId + ".jpg";
        AppLogger.log("path:" + bookCover, "s");
        previewImage = findViewById(R.id.previewImage);
        galleryButton = findViewById(R.id.galleryBtn);
        cameraButton = findViewById(R.id.cameraBtn);
        galleryButton.setOnClickListener(new ImagePickListener(this, bookCover, 0));
        cameraButton.setOnClickListener(new ImagePickListener(this, bookCover, 1));
        if (bookCover != null) {
            if (bookCover.contentEquals("")) previewImage.setImageBitmap(BitmapHelper.loadBitmap(this, R.drawable.icon_clock_2));
            else ImageLoader.with(this).load(bookCover).into(previewImage);
        }
        ImmersionBar.with(this).keyboardEnable(true).titleBar(R.id.top_bar).init();
    }

    public static void cropImage(ChooseImageActivity2 activity, final Uri imageUri, int which) {
        File file = FileHelper.createImageFile(activity, activity.bookId + "", "jpg");
        String savePath = file.getAbsolutePath();
        // The cover column is written before the crop runs, so it points at the new file even if
        // cropping is later cancelled.
        if (activity.bookId != NO_VALUE - 1) {
            ContentValues values = new ContentValues();
            values.put("cover", savePath);
            activity.bookRepository.update("book", values, activity.bookId);
        }
        AppLogger.log("" + savePath, "s");
        activity.outputUri = Uri.fromFile(file);
        // Mode 1 uses the generic crop intent, mode 2 the UCrop library; any other value only sets
        // outputUri and the database path.
        if (which == 1) {
            Intent intent69 = new Intent("com.android.camera.action.CROP");
            intent69.setDataAndType(imageUri, "image/*");
            intent69.putExtra("aspectX", 2);
            intent69.putExtra("aspectY", 3);
            int sampleWidth = 500;
            // The output is 500 by 750 pixels, since 500 * 3 / 2 = 750, matching the 2:3 aspect
            // ratio set above.
            int sampleHeight = sampleWidth * 3 / 2;
            intent69.putExtra("outputX", sampleWidth);
            intent69.putExtra("outputY", sampleHeight);
            intent69.putExtra("scale", true);
            // With return-data false the cropped image goes to the EXTRA_OUTPUT file instead of
            // the returned intent, which is why the 873 branch reads outputUri.
            intent69.putExtra("return-data", false);
            intent69.putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri);
            intent69.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent69.putExtra("noFaceDetection", false);
            activity.startActivityForResult(intent69, 873);
        } else if (which == 2) {
            UCrop.of(imageUri, activity.outputUri)
                    .withAspectRatio(2, 3)
                    .start(activity);
        }
    }

    public final void removeImage(String key, boolean isShow) {
        // Null or empty keys are ignored, so no file is deleted and no toast is shown.
        if (key == null || key.contentEquals(""))
            return;
        AppLogger.log("" + key, "s");
        FileHelper.deleteFile(new File(key));
        if (isShow)
            ToastHelper.show(getString(R.string.deletePic));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so data is not read when a pick or crop is
        // cancelled.
        if (resultCode != RESULT_OK) {
            return;
        }
        // UCrop reports its own output URI, so this branch does not depend on outputUri.
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    previewImage.setImageBitmap(image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Code 434 carries the picked image; the dialog's positive button chooses UCrop (mode 2),
        // the neutral button the system crop (mode 1).
        if (requestCode == 434) {
            final Uri imageUri = data.getData();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.crop)
                    .setMessage(R.string.choose_a_mode)
                    .setPositiveButton(R.string.matte_finish, (dialog, which) -> {
                        cropImage(ChooseImageActivity2.this, imageUri, 2);
                    })
                    .setNeutralButton(R.string.standard, (dialog, which) -> {
                        cropImage(ChooseImageActivity2.this, imageUri, 1);
                    }).create().show();

        }
        try {
            // The system crop result is read back from outputUri because the returned intent
            // carries no image data.
            if (requestCode == 873 && outputUri != null) {
                Bitmap image = null;
                try (InputStream in = getContentResolver().openInputStream(outputUri)) {
                    image = BitmapFactory.decodeStream(in);
                }
                previewImage.setImageBitmap(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
