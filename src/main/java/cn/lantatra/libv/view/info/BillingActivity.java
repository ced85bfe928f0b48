/*
 * Runs an in-app purchase screen on the Play billing client. onCreate builds the product list, the
 * buttons and a pricing sheet, then creates a BillingClientImpl and starts connecting.
 * connectBillingClient binds to the Play Store billing service and reports the outcome to a
 * SetupListener, which on success queries three in-app SKUs. verifyPurchaseOnServer posts a
 * purchase's SKU and token to a server on a separate thread and, when the server accepts, consumes
 * the purchase through the same client. ActionHandler instances with modes 0 to 3 receive item
 * clicks, purchase updates, SKU results and consume results.
 */
package cn.lantatra.libv.view.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;
import cn.lantatra.libv.data.Product;
import cn.lantatra.libv.widget.MarkWebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import runnable.ShowMessageRunnable;

import config.AppConfig;

import common.ProductAdapter;
import common.HeaderUtils;
import common.RequestFactory;

import helper.NetworkHelper;
import helper.VerifyThread;

import callback.VerifyCallback;

import util.IconUtils;

import action.ShowProgressRunnable;
import action.ActionHandler;
import action.ButtonClickListener;
import action.ProgressChromeClient;
import action.MarkWebViewClient;

import model.ObfuscatedIds;

import intrinsics.Intrinsics;

import query.SkuQueryListener;

import consume.PurchaseTokenListener;

import core.BillingContext;

import billing.BillingResponseCode;
import billing.BillingServiceConnection;
import billing.BillingSetupResult;
import billing.BillingStateListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedReceiver;
import billing.QuerySkuTask;
import billing.QueryPurchasesTask;
import billing.SkuParams;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

public class BillingActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ProductAdapter adapter;
    public BillingClient billingClient;
    public ProgressBar progressBar;
    /**
     * Empty means no product chosen yet, in which case verifyPurchaseOnServer takes the purchase's
     * first SKU; once set, the value stays for later calls.
     */
    public String productId = "";
    /**
     * Starts as "03", which is also the last of the three SKU ids that SetupListener queries.
     */
    public String productType = "03";
    public List<Product> products = new ArrayList<>();
    public List<SkuDetails> skuDetails = new ArrayList();
    /**
     * Set to true as soon as a setup result with response code 0 arrives, before the SKU query
     * itself finishes.
     */
    public boolean skuQueried;
    public TextView statusText;

    // Binds the billing client to the Play Store billing service
    public final void connectBillingClient() {
        Intrinsics.checkNotNullParameter("正在进行google服务连接", "s");
        BillingClient client = this.billingClient;
        BillingStateListener setupListener = new SetupListener();
        BillingClientImpl impl = (BillingClientImpl) client;
        // The branch depends on client state. A ready client reports OK, state 1 reports
        // ALREADY_CONNECTING, state 3 reports SERVICE_DISCONNECTED, and any other state starts a
        // new binding. In the first three cases the listener is called synchronously from this
        // method.
        if (impl.isReady()) {
            zza.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onSetupFinished(BillingResponseCode.OK);
        } else if (impl.OooO00o == 1) {
            zza.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onSetupFinished(BillingResponseCode.ALREADY_CONNECTING);
        } else if (impl.OooO00o == 3) {
            zza.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onSetupFinished(BillingResponseCode.SERVICE_DISCONNECTED);
        } else {
            // The state is marked as connecting before binding, so a second call made meanwhile
            // takes the state-1 branch.
            impl.OooO00o = 1;
            BillingContext billingContext = impl.OooO0Oo;
            PurchasesUpdatedReceiver updatesReceiver = (PurchasesUpdatedReceiver) billingContext.receiver;
            Context context = (Context) billingContext.context;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The registered flag keeps the purchase update receiver from being registered again
            // on repeated connects.
            if (!updatesReceiver.registered) {
                context.registerReceiver((PurchasesUpdatedReceiver) updatesReceiver.updateListener.receiver, filter);
                updatesReceiver.registered = true;
            }
            zza.zzj("BillingClient", "Starting in-app billing setup.");
            // The connection object keeps the setup listener, so a successful bind does not report
            // from this method.
            impl.OooO0oO = new BillingServiceConnection(impl, setupListener);
            Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            bindIntent.setPackage("com.android.vending");
            // Only the first resolved service is checked. It must belong to com.android.vending
            // and have a class name, or the method falls through to the unavailable path.
            List services = impl.OooO0o0.getPackageManager().queryIntentServices(bindIntent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = ((ResolveInfo) services.get(0)).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String serviceName = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName component = new ComponentName(packageName, serviceName);
                        Intent explicitIntent = new Intent(bindIntent);
                        explicitIntent.setComponent(component);
                        explicitIntent.putExtra("playBillingLibraryVersion", impl.OooO0O0);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind the method
                        // returns and leaves the state at 1.
                        if (impl.OooO0o0.bindService(explicitIntent, impl.OooO0oO, 1)) {
                            zza.zzj("BillingClient", "Service was bonded successfully.");
                            return;
                        }

                        zza.zzk("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zza.zzk("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }

            // Reached when no service resolves, its info is null, the package or name does not
            // match, or bindService returns false. The state goes back to 0 so a later call can
            // try again, and the listener gets BILLING_UNAVAILABLE.
            impl.OooO00o = 0;
            zza.zzj("BillingClient", "Billing service unavailable on device.");
            setupListener.onSetupFinished(BillingResponseCode.BILLING_UNAVAILABLE);
        }
    }

    // Verifies the purchase on the server; on success the purchase is consumed
    public final void verifyPurchaseOnServer(final Purchase purchase) {
        // An existing productId is kept; only an empty one is replaced, and then getSkus() must
        // have at least one entry.
        if (this.productId.contentEquals("")) {
            this.productId = (String) purchase.getSkus().get(0);
        }

        // Progress is posted with runOnUiThread, so this method can be called from any thread.
        this.runOnUiThread(new ShowProgressRunnable(this, 0));
        NetworkHelper helper = NetworkHelper.getInstance();
        // Captured now, so a later change to productId does not alter this request.
        String sku = this.productId;
        String purchaseToken = purchase.getPurchaseToken();
        VerifyCallback callback = new VerifyCallback() {
            @Override
            public void onFailure(String... messages) {
                Intrinsics.checkNotNullParameter("服务器验证订单失败", "s");
                // On failure the messages are posted to the UI thread and the purchase is not
                // consumed.
                BillingActivity.this.runOnUiThread(new ShowMessageRunnable(this, messages));
            }

            @Override
            public void onSuccess(String... message) {
                Intrinsics.checkNotNullParameter("服务器验证订单成功", "s");
                BillingActivity activity = BillingActivity.this;
                Purchase consumed = purchase;
                // Consumes only a purchase in PURCHASED state while a client exists; any other
                // state is left alone even after the server accepts it.
                if (activity.billingClient != null && consumed != null && consumed.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Intrinsics.checkNotNullParameter("消耗商品：\n商品id：" + consumed.getSkus() + "\n商品OrderId：" + consumed.OooO0OO.optString("orderId") + "\ntoken:" + consumed.getPurchaseToken(), "s");
                    StringBuilder builder = new StringBuilder();
                    builder.append("消耗商品：");
                    // Account and profile ids are read with optString from consumed.OooO0OO.
                    String accountId = consumed.OooO0OO.optString("obfuscatedAccountId");
                    String profileId = consumed.OooO0OO.optString("obfuscatedProfileId");
                    builder.append((accountId == null && profileId == null ? null : new ObfuscatedIds(accountId, profileId, 1)).value);
                    Intrinsics.checkNotNullParameter(builder.toString(), "s");
                    String token = consumed.getPurchaseToken();
                    // A null token throws IllegalArgumentException inside this callback, so
                    // nothing is consumed.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    } else {
                        ConsumeParams params = new ConsumeParams();
                        params.OooO00o = token;
                        // Mode 3 sends the consume outcome to handleConsumeResult together with
                        // the token.
                        ActionHandler consumeHandler = new ActionHandler(activity, 3);
                        BillingClientImpl impl = (BillingClientImpl) activity.billingClient;
                        // If the client is not ready, SERVICE_DISCONNECTED is reported with the
                        // token and no consume is attempted.
                        if (!impl.isReady()) {
                            consumeHandler.handleConsumeResult(BillingResponseCode.SERVICE_DISCONNECTED, params.OooO00o);
                        } else if ((Future) impl.OooO0o0(new QueryPurchasesTask(impl, params, consumeHandler),
                                30000L, new PurchaseTokenListener(consumeHandler, params), impl.OooO0O0()) == null) {
                            // The task goes through impl.OooO0o0 with a 30000 ms (30 s) timeout
                            // and a PurchaseTokenListener. When that call returns null, the result
                            // of impl.OooO0Oo() is reported right away.
                            consumeHandler.handleConsumeResult(impl.OooO0Oo(), params.OooO00o);
                        }

                    }
                }
            }
        };
        Objects.requireNonNull(helper);
        // Each verification builds its own OkHttpClient.
        OkHttpClient client = new OkHttpClient();
        // The request carries a token header and a form with productId and purchaseToken; "" +
        // value turns a null into the text "null" instead of failing. VerifyThread is started with
        // start() and reports to the callback above.
        new VerifyThread(helper,
                RequestFactory.create("https://api-server.example:8086/purchase/googlePlay",
                HeaderUtils.withToken(new Headers.Builder(), "token"),
                new FormBody.Builder().add("productId", "" + sku).add("purchaseToken", "" + purchaseToken).build(), client
        ), callback).start();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492892);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(this.getString(2131755112));
        if (AppConfig.DARK_MODE) {
            // In dark mode the title gets a fixed color value rather than a resource color.
            toolbar.setTitleTextColor(-16777216);
        }
        toolbar.setNavigationIcon(IconUtils.getIcon(2131230873, this, AppConfig.DARK_MODE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow just finishes the activity.
                BillingActivity.this.finish();
            }
        });
        this.adapter = new ProductAdapter(this);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        // Hidden at start; verifyPurchaseOnServer later posts a ShowProgressRunnable.
        this.progressBar.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        recyclerView.setAdapter((RecyclerView.Adapter<?>) this.adapter);
        ((TextView) this.findViewById(R.id.tv_links)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                BillingActivity activity = BillingActivity.this;
                Intrinsics.checkNotNullParameter(activity, "context");
                // Each tap builds a new bottom sheet whose web view loads the pricing page with
                // JavaScript enabled. ProgressChromeClient drives mark_bar, select_bar is hidden,
                // and the sheet closes on back or an outside touch.
                BottomSheetDialog dialog = new BottomSheetDialog(activity, 2131820774);
                View dialogView = LayoutInflater.from(activity).inflate(2131492897, (ViewGroup) null);
                View found = dialogView.findViewById(R.id.wv_mark);
                WebView webView = (MarkWebView) found;
                WebSettings settings = webView.getSettings();
                Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
                settings.setJavaScriptEnabled(true);
                found = dialogView.findViewById(R.id.mark_bar);
                ProgressBar markBar = (ProgressBar) found;
                webView.setWebChromeClient(new ProgressChromeClient(markBar));
                webView.setWebViewClient(new MarkWebViewClient());
                webView.loadUrl("https://website.example/pricing.html");
                dialogView.findViewById(R.id.select_bar).setVisibility(View.GONE);
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        // The mode 0 handler receives taps on product items.
        this.adapter.itemClickListener = new ActionHandler(this, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Products are laid out in a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        FrameLayout startConnectionCard = (CardView) this.findViewById(R.id.button_start_connection);
        ((CardView) this.findViewById(R.id.button_query_inapp)).setOnClickListener(new ButtonClickListener(this, 0));
        this.statusText = (TextView) this.findViewById(R.id.text_status);
        startConnectionCard.setOnClickListener(new ButtonClickListener(this, 1));
        // The client is created and connected while holding the activity's lock.
        // connectBillingClient must follow the assignment because it casts billingClient to
        // BillingClientImpl. The mode 1 ActionHandler is the listener for purchase updates.
        synchronized (this) {
            ActionHandler purchasesListener = new ActionHandler(this, 1);
            this.billingClient = new BillingClientImpl(null, true, this, purchasesListener);
            this.connectBillingClient();
        }
    }

    // Queries the in-app SKUs once the billing service is connected
    public class SetupListener implements BillingStateListener {
        @Override
        public void onSetupFinished(final BillingSetupResult result) {
            // Only response code 0 leads to a SKU query; any other code is ignored here.
            if (result.responseCode == 0) {
                BillingActivity activity = BillingActivity.this;
                activity.skuQueried = true;
                List<String> skuList = new ArrayList<>();
                // Fixed SKU ids, queried with type "inapp".
                skuList.add("01");
                skuList.add("02");
                skuList.add("03");
                ArrayList<String> list = new ArrayList(skuList);
                BillingClient client =activity.billingClient;
                ActionHandler handler = new ActionHandler(activity, 2);
                BillingClientImpl impl = (BillingClientImpl) client;
                // Without a ready client, the handler gets SERVICE_DISCONNECTED and a null list.
                if (!impl.isReady()) {
                    handler.handleSkuResult(BillingResponseCode.SERVICE_DISCONNECTED, (List) null);
                } else if (TextUtils.isEmpty("inapp")) {
                    zza.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    handler.handleSkuResult(BillingResponseCode.DEVELOPER_ERROR, (List) null);
                } else {
                    List<SkuParams> skuLists = new ArrayList();
                    Iterator items = list.iterator();

                    while(items.hasNext()) {
                        String sku = (String)items.next();
                        // An empty id throws IllegalArgumentException and aborts the whole query;
                        // each valid id is wrapped in a SkuParams.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }

                        skuLists.add(new SkuParams(sku));
                    }
                    // The query goes through impl.OooO0o0 with a 30000 ms timeout and a
                    // SkuQueryListener. If that call returns null, handleSkuResult gets
                    // impl.OooO0Oo() and a null list immediately.
                    if ((Future)impl.OooO0o0(new QuerySkuTask(impl, "inapp", skuLists, handler)
                            , 30000L, new SkuQueryListener(handler), impl.OooO0O0()) == null) {
                        handler.handleSkuResult(impl.OooO0Oo(), (List)null);
                    }
                }
            }
        }
    }
}
