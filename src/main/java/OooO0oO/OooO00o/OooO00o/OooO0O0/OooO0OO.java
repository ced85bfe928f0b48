/*
 * Parcelable result receiver passed across processes as a binder. Reading from a parcel wraps the
 * incoming binder as an IResultReceiver proxy. Writing sends that binder, or lazily creates a
 * local stub whose send calls OooO00o, posted through the handler when one is set.
 */
package OooO0oO.OooO00o.OooO00o.OooO0O0;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class OooO0OO implements Parcelable {
    public final Handler OooO0O0_3;
    public IResultReceiver OooO0OO;

    public OooO0OO(Parcel p) {
        this.OooO0O0_3 = null;
        // For a null binder, asInterface yields null, so writeToParcel later creates a local stub.
        this.OooO0OO = IResultReceiver.Stub.asInterface(p.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock keeps two threads writing at once from each creating its own stub.
        synchronized (this) {
            if (OooO0OO == null) {
                OooO0OO = new OooO0O0();
            }
            dest.writeStrongBinder(OooO0OO.asBinder());
        }
    }

    public class OooO0O0 extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            // With no handler, OooO00o runs on the binder thread that delivered the call.
            if (OooO0O0_3 != null) {
                OooO0O0_3.post(new OooO0OO_2(resultCode, resultData));
            }
            else {
                OooO0OO.this.OooO00o(resultCode, resultData);
            }
        }
    }

    public class OooO0OO_2 implements Runnable {
        public final int OooO0O0;
        public final Bundle OooO0OO;

        public OooO0OO_2(int resultCode, Bundle resultData) {
            this.OooO0O0 = resultCode;
            this.OooO0OO = resultData;
        }

        @Override
        public void run() {
            OooO0OO.this.OooO00o(OooO0O0, OooO0OO);
        }
    }

    /**
     * Empty hook that subclasses override to receive each result code and bundle.
     */
    public void OooO00o(int resultCode, Bundle resultData) {

    }
    /**
     * Parcel readers use CREATOR to rebuild instances through the parcel constructor.
     */
    public static final Creator<OooO0OO> CREATOR =
            new Creator<OooO0OO>() {
                @Override
                public OooO0OO createFromParcel(Parcel source) {
                    return new OooO0OO(source);
                }

                @Override
                public OooO0OO[] newArray(int size) {
                    return new OooO0OO[size];
                }
            };
}
