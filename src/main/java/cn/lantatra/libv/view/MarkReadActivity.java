/*
 * Opens a file from an incoming VIEW intent in an EditorFragment, with arguments that mark it as a
 * saved file read from disk. The fragment goes on the back stack, and the activity finishes once
 * the back stack is empty.
 */
package cn.lantatra.libv.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.lantatra.libv.ApplicationBase.BaseActivity;
import cn.lantatra.libv.R;

public class MarkReadActivity extends BaseActivity {


    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mua);

        Intent intent = getIntent();
        // For any other action filePath stays null, and EditorFragment receives a null FILE_PATH.
        if (Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            // The encoded URI path is decoded, so for example "%20" becomes a space before the
            // path is handed on.
            filePath = Uri.decode(uri.getEncodedPath());
        }


        ButterKnife.bind(this);
        Fragment launchFragment = new EditorFragment();
        Bundle data = new Bundle();
        data.putBoolean("SAVED", true);
        data.putBoolean("FROM_FILE",true);
        data.putString("FILE_NAME",null);
        data.putString("FILE_PATH",filePath);


        launchFragment.setArguments(data);
        launchFragment.setArguments(data);
        h().a().b(R.id.fragment_container, launchFragment).a((String) null).a();
        // EditorFragment's back pops the back stack; once it is empty the reader closes.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) finish();
        });

    }


}
