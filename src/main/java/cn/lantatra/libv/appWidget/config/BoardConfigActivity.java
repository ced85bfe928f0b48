/*
 * Edits the board settings in libvSettings. onCreate fills the text field and the preview from the
 * stored values. The pick button opens a content chooser, and the chosen image is copied into app
 * storage and recorded at once. Save writes the text, sends an update broadcast to both widget
 * providers and closes the screen.
 */
package cn.lantatra.libv.appWidget.config;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.lantatra.libv.R;
import cn.lantatra.libv.appWidget.BoardWidget;
import cn.lantatra.libv.desktop.FlagBlockWidget;

/**
 * Opened by a tap on BoardWidget: sets the board's text ("flag_block") and background image
 * ("board_bg", a file path) in libvSettings, then refreshes the board widgets.
 */
public class BoardConfigActivity extends AppCompatActivity {
    public static final int PICK_IMAGE = 1;

    public EditText flagText;
    public ImageView preview;
    public SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_config);
        setTitle(R.string.board_config_title);
        settings = getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        flagText = findViewById(R.id.board_config_text);
        preview = findViewById(R.id.board_config_preview);
        flagText.setText(settings.getString("flag_block", ""));
        showBackground();
        Button pick = findViewById(R.id.board_config_pick);
        pick.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        Button save = findViewById(R.id.board_config_save);
        save.setOnClickListener(v -> {
            // Only the text is saved here; a picked background was already stored when it arrived,
            // so leaving without saving keeps a new image but drops text edits.
            settings.edit().putString("flag_block", flagText.getText().toString()).apply();
            refreshWidgets();
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI leaves the stored
        // background untouched.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked image is copied into the app's files, so the widget can read it later.
        File file = new File(getFilesDir(), "board_bg");
        // The image is copied to a side file and renamed afterwards, so a failed copy never
        // overwrites the current board_bg.
        File tmp = new File(getFilesDir(), "board_bg.tmp");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is written as it is read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            // NullPointerException covers openInputStream returning null; in both failure cases
            // the partial side file is removed.
            e.printStackTrace();
            tmp.delete();
            Toast.makeText(this, "Could not load the picked image", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            Toast.makeText(this, "Could not load the picked image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored value is a path inside the app's files directory under a fixed name, so each
        // new pick replaces the old image.
        settings.edit().putString("board_bg", file.getPath()).apply();
        showBackground();
    }

    public void showBackground() {
        String path = settings.getString("board_bg", "");
        // With no stored path or a missing file, the preview keeps whatever it showed before.
        if (path != null && new File(path).exists()) {
            preview.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /** Both widgets that show "flag_block" are told to update, each by its own receiver. */
    public void refreshWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Each provider class gets its own explicit broadcast carrying all ids placed for it, so
        // both kinds of widget redraw.
        for (Class<?> widget : new Class<?>[]{BoardWidget.class, FlagBlockWidget.class}) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.setComponent(new ComponentName(this, widget));
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(new ComponentName(this, widget)));
            sendBroadcast(update);
        }
    }
}
