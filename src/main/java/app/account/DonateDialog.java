package app.account;

import app.editor.ui.ViewIds;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import cn.lantatra.libv.widget.MarkWebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DonateDialog {
    public AppCompatActivity activity;
    public boolean darkTheme;

    /**
     * Builds a fresh bottom sheet on every call. The activity supplies both the theme context and
     * the resources.
     */
    public final void show() {
        AppCompatActivity compatActivity = this.activity;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(compatActivity, 2131820771);
        View inflate = LayoutInflater.from(this.activity).inflate(2131492898, null);
        Intrinsics.checkNotNull(inflate, "view");
        Toolbar toolbar = (Toolbar) inflate.findViewById(ViewIds.toolbar);
        toolbar.setTitle(compatActivity.getResources().getString(2131755075));
        // Only the dark theme sets the title color. Otherwise the toolbar keeps its default.
        if (this.darkTheme) {
            toolbar.setTitleTextColor(-16777216);
        }
        // The icon tint follows darkTheme, and tapping the icon dismisses the sheet.
        toolbar.setNavigationIcon(DialogUtils.getTintedIcon(2131230897, compatActivity, this.darkTheme));
        toolbar.setNavigationOnClickListener(new DialogDismissClickListener(bottomSheetDialog));
        MarkWebView markWebView = (MarkWebView) inflate.findViewById(ViewIds.donate_detail);
        WebSettings webSettings = markWebView.getSettings();
        Intrinsics.checkNotNull(webSettings, "webSettings");
        // JavaScript and file access are both turned on for this web view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(ViewIds.progressBar);
        // The chrome client hides the progress bar once loading reaches 100.
        markWebView.setWebChromeClient(new ProgressChromeClient(progressBar));
        Intrinsics.checkNotNull(markWebView, "webView");
        // This client returns false for every request, so links open inside this web view.
        markWebView.setWebViewClient(new UrlLoadingWebClient());
        markWebView.loadUrl("https://app.example/active.html");
        FloatingActionButton floatingActionButton = (FloatingActionButton) inflate.findViewById(ViewIds.floatingActionButton);
        Intrinsics.checkNotNull(floatingActionButton, "pay");
        // The floating button from the layout is hidden.
        floatingActionButton.setVisibility(8);
        bottomSheetDialog.setContentView(inflate);
        // Both the back key and a touch outside close the sheet.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    public DonateDialog(AppCompatActivity activity, View view, boolean darkTheme) {
        if (activity == null) {
            // Only the activity is checked for null.
            Intrinsics.checkNotNullParameter(activity, "context");
            throw null;
        }
        this.activity = activity;
        this.darkTheme = darkTheme;
    }
}
