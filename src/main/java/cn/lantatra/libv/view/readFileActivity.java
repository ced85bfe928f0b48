/*
 * Opens text handed over by another app in an editor fragment. For a VIEW intent, the data URI is
 * read line by line through the content resolver; for a SEND intent, the text of the first clip
 * item is used. The collected text, which is empty for any other action, goes to an
 * EditorFragment2 as the CONTENT argument, with SAVED and FROM_FILE set to true.
 */
package cn.lantatra.libv.view;

import agent.core.events.CommonUtils;
import app.editor.fragment.EditorFragment2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.theme.ui.ThemedActivity;

import cn.lantatra.libv.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class readFileActivity extends ThemedActivity {
   public Uri fileUri;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.view_dialog_file);
      ContentResolver contentResolver = this.getContentResolver();
      StringBuilder content = new StringBuilder();
      Intent intent = this.getIntent();
      String action = intent.getAction();
      // Prefixing "" turns a null action into the string "null", so neither comparison throws and
      // both simply fail.
      if ("android.intent.action.VIEW".contentEquals("" + action)) {
         Intent intent2 = this.getIntent();
         this.fileUri = Uri.parse(intent2.getDataString());
         BufferedReader br = null;

         try {
            Uri uri = this.fileUri;

            InputStream is = contentResolver.openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String cl;
            // readLine strips each line terminator and a newline is appended back, so "a\r\nb"
            // becomes "a\nb\n", including a final newline the source may not have had.
            while((cl = br.readLine()) != null) {
               content.append(cl + "\n");
            }

            br.close();
         } catch (IOException e) {
            e.fillInStackTrace();
         } finally {
            // The finally block closes the reader when opening or reading stopped part way.
            CommonUtils.closeQuietly(br);
         }
      } else  if ("android.intent.action.SEND".contentEquals("" + action)) {
         Intent intent3 = this.getIntent();
         ClipData clipData = intent3.getClipData();

         ClipData.Item item = clipData.getItemAt(0);
         content.append(item.getText());
      }

      Fragment fragment = new EditorFragment2();
      Bundle mapper = new Bundle();
      mapper.putBoolean("SAVED", true);
      mapper.putBoolean("FROM_FILE", true);
      mapper.putString("CONTENT", content.toString());
      fragment.setArguments(mapper);
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
      // replace swaps out any fragment already in editor_container.
      fragmentTransaction.replace(R.id.editor_container, fragment);
      fragmentTransaction.commit();
   }
}
