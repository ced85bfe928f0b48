/*
 * Crash screen for the CustomActivityOnCrash library. It shows the stack trace carried by the
 * launching intent and wires the single button to an ErrorActivityClickListener. The CaocConfig
 * read from the same intent picks the listener's mode, and with no config the screen closes at
 * once.
 */
package cn.lantatra.libv.view;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.lantatra.libv.R;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import common.ErrorActivityClickListener;

public class CustomErrorActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentView(R.layout.activity_customerror);

        final TextView errorDetailsText = findViewById(R.id.customerror_error_details);
        Intent intent = getIntent();
        Application application = getApplication();
        // If the stack-trace extra is absent, null is passed to the text view.
        errorDetailsText.setText(intent.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE"));

        final Button restartButton = findViewById(R.id.customerror_button_restart);

        final Intent intent1 = getIntent();
        final CaocConfig config = (CaocConfig) intent1.getSerializableExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG");
        if (config != null && config.isLogErrorOnRestart()
                && intent1.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE") != null) {
            intent1.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE");
        }
        // With no config the activity finishes and returns before the button gets a listener.
        if (config == null) {
            finish();
            return;
        }

        // Mode 0 and the restart label are used only when the config both shows a restart button
        // and names a restart activity. Every other config falls through to mode 1 and keeps the
        // layout's default button text.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.customerror_restart_app);
            restartButton.setOnClickListener(new ErrorActivityClickListener(this, config, 0));
            return;
        }
        restartButton.setOnClickListener(new ErrorActivityClickListener(this, config, 1));
    }
}
