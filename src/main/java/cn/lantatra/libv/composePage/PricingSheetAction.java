/*
 * Shows a cancellable bottom sheet that holds a web page. On each invoke it inflates the pricing
 * layout and sets up the web view with JavaScript enabled, a chrome client that drives the
 * layout's progress bar, and a URL-loading client. It then loads the page, hides the cancel button
 * and shows the dialog. A new dialog and view are built on every call, so nothing is shared
 * between showings.
 */
package cn.lantatra.libv.composePage;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kotlin.Unit;

import cn.lantatra.libv.R;
import cn.lantatra.libv.widget.MarkWebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.account.ProgressChromeClient;
import app.account.UrlLoadingWebClient;

public final class PricingSheetAction extends Lambda implements Function0 {
    public final AccountActivity activity;


    public PricingSheetAction(AccountActivity activity) {
        super(0);
        this.activity = activity;
    }

    // functions.Function0
    @Override // functions.Function0
    public Object invoke() {
        showPricingSheet();
        return Unit.INSTANCE;
    }

    public final void showPricingSheet() {
        AccountActivity context = activity;
        // The dialog uses a translucent theme and is created against the activity, so it is tied
        // to that activity's window.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.Theme_AppCompat_Translucent);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pricing_bottom_sheet, null);
        // The view with id webView1 is cast to MarkWebView, so the layout must contain that type
        // under that id.
        WebView webView = (MarkWebView) inflate.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client is given the layout's progress bar so it can report loading progress
        // there.
        webView.setWebChromeClient(new ProgressChromeClient((ProgressBar) inflate.findViewById(R.id.progress)));
        webView.setWebViewClient(new UrlLoadingWebClient());
        webView.loadUrl("https://app.example/pricing.html");
        ((LinearLayout) inflate.findViewById(R.id.cancelBtn)).setVisibility(8);
        bottomSheetDialog.setContentView(inflate);
        // The cancel button is hidden, so the back press and a touch outside the sheet are how the
        // user dismisses it.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }
}
