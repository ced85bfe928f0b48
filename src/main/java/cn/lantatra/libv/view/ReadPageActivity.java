/*
 * Gathers text from an incoming intent into a local StringBuilder. For ACTION_VIEW it reads the
 * data URI through the ContentResolver line by line. For ACTION_SEND it takes the text of the
 * first ClipData item. Any other action leaves the content empty.
 */
package cn.lantatra.libv.view;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ReadPageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        ContentResolver resolver = this.getContentResolver();
        StringBuilder content = new StringBuilder();
        String action = getIntent().getAction();

        // Prefixing "" turns a null action into "null", so contentEquals never sees null and
        // neither branch matches.
        if (Intent.ACTION_VIEW.contentEquals("" + action)) {
            Uri uri = Uri.parse(getIntent().getDataString());
            try (InputStream stream = resolver.openInputStream(uri)) {
                // No charset is given, so the platform default decodes the stream.
                InputStreamReader inputReader = new InputStreamReader(stream);
                BufferedReader buffReader = new BufferedReader(inputReader);
                String line;
                // readLine strips each terminator and one "\n" is appended per line, so "a\r\nb"
                // becomes "a\nb\n".
                while ((line = buffReader.readLine()) != null) {
                    content.append(line);
                    content.append("\n");
                }

                buffReader.close();
            } catch (IOException e) {
                // On a read failure the lines read so far stay in content.
                Log.e("ReadPageActivity", "Unable to read content from " + uri, e);
            }
        } else if (Intent.ACTION_SEND.contentEquals("" + action)) {
            ClipData clip = getIntent().getClipData();
            // Only the first clip item is used. If its text is null, StringBuilder appends the
            // word "null".
            CharSequence pasteText = clip.getItemAt(0).getText();
            content.append(pasteText);
        }

    }
}
