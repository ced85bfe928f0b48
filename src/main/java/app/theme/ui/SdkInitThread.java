package app.theme.ui;

import OooOO0.OooO0Oo.OooO00o.OooOo;
import OooOO0.OooO0Oo.OooO00o.o000oOoO;
import OooOO0.OooO0Oo.OooO0O0.o00O00o0;
import OooOO0.OooO0Oo.OooO0O0.o00OO;
import OooOO0.OooO0Oo.OooO0O0.o00OO000;
import OooOO0.OooO0Oo.OooO0O0.o00OOO0;
import OooOO0.OooO0Oo.OooO0O0.o00OOO0O;
import OooOO0.OooO0Oo.OooO0O0.o0O0OOOo;
import OooOO0.OooO0Oo.OooO0O0.o0OO0O0;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;
import cn.lantatra.libv.base.Libv;

import com.oasisfeng.condom.CondomContext;

import java.util.ArrayList;

/**
 * Initialises Bmob and then Flurry off the calling thread; start it rather than calling run().
 */
public final class SdkInitThread extends Thread {
    public final Libv libv;
    public final Context context;

    @Override
    public void run() {
        super.run();
        // Bmob starts first and does not depend on any Flurry check below.
        Bmob.initialize(libv,libv.jkName.getString3());
        ArrayList list = new ArrayList<>();
        // Flurry analytics is initialised through a CondomContext wrapper
        Context flurryContext = CondomContext.wrap(context, "Flurry");
        // Every Flurry step is gated on OooOo.OooO00o(); if it is false here, no Flurry code runs.
        if (OooOo.OooO00o()) {
            OooOo.OooO00o_3 = null;
            if (OooOo.OooO00o()) {
                OooOo.OooO00o_3 = null;
                o00OO000.OooO00o().OooO0Oo("com.flurry.android.sdk.FlurrySessionEvent", OooOo.OooO0O0_3);
            }
            boolean supported = OooOo.OooO00o();
            boolean isYahooApp = false;
            if (supported) {
                o00OO.OooO00o = false;
            }
            if (OooOo.OooO00o()) {
                o00OO.OooO0O0 = 5;
            }
            if (OooOo.OooO00o()) {
                o0O0OOOo.OooO0o0().OooO0OO("ContinueSessionMillis", 10000L);
            }
            if (OooOo.OooO00o()) {
                o0O0OOOo.OooO0o0().OooO0OO("CaptureUncaughtExceptions", Boolean.TRUE);
            }
            // getIdentifier returns 0 when the resource is absent, so isYahooApp stays false.
            int identifier = flurryContext.getResources()
                    .getIdentifier("FLURRY_IS_YAHOO_APP", "bool", flurryContext.getPackageName());
            if (identifier != 0) {
                isYahooApp = flurryContext.getResources().getBoolean(identifier);
                o00OO.OooO0O0(4, "OooOo", "Found FLURRY_IS_YAHOO_APP resource id. Value: ".concat(String.valueOf(isYahooApp)));
            }
            if (isYahooApp) {
                o0O0OOOo.OooO0o0().OooO0OO("ProtonEnabled", Boolean.FALSE);
                o0O0OOOo.OooO0o0().OooO0OO("analyticsEnabled", Boolean.TRUE);
            }
            if (OooOo.OooO00o()) {
                o0O0OOOo.OooO0o0().OooO0OO("IncludeBackgroundSessionsInMetrics", Boolean.TRUE);
            }
            for (o000oOoO module : (ArrayList<o000oOoO>) list) {
                o00OOO0.OooO0O0((o00OOO0O) module);
            }
            OooOo.OooO0OO = "YOUR_FLURRY_API_KEY";
            // Locking on OooOo.class serialises this block against other code that locks the same
            // class.
            synchronized (OooOo.class) {
                if (OooOo.OooO00o()) {
                    // An empty key throws before any initialisation is attempted.
                    if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                        throw new IllegalArgumentException("API key not specified");
                    }
                    // An existing instance is only logged; initialisation is still attempted
                    // below.
                    if (o00O00o0.OooO0oO != null) {
                        o00OO.OooO0O0(5, "OooOo", "Flurry is already initialized");
                    }
                    // Any Throwable is logged here, so the thread ends normally.
                    try {
                        o0OO0O0.OooO00o();
                        o00O00o0.OooO0O0(flurryContext, "YOUR_FLURRY_API_KEY");
                    } catch (Throwable e) {
                        o00OO.OooO00o("OooOo", "", e);
                    }
                }
            }
        }
    }

    public SdkInitThread(Libv libv, Context ctx) {
        super();
        this.libv = libv;
        context = ctx;

    }

}
