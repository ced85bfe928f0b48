/*
 * Abstract base for delegates that carry an activity's or dialog's content, title, theme,
 * action-mode and lifecycle work; both factories return a CacheKeyEntry, one per host kind. A
 * shared weak registry, guarded by lock, lets setLocalNightMode push a new mode to every live
 * delegate and lets removeDelegate prune it.
 */
package app.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.collection.ArrayCollection;
import app.collection.CollectionHelper;
import app.view.SupportActionMode;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class NightModeDelegate {
    public static final ArrayCollection<WeakReference<NightModeDelegate>> activeDelegates = new ArrayCollection<>();
    public static final Object lock = new Object();
    /**
     * Starts at -100, outside the accepted range, so the first valid call to setLocalNightMode
     * always counts as a change.
     */
    public static int localNightMode = -100;

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract boolean applyDayNight();

    public abstract void onStart();

    public abstract void onPostResume();

    public abstract void onCreate(Bundle bundle);

    public abstract void onStop();

    public abstract boolean requestFeature(int i);

    public abstract void setTitleId(int stringId);

    public abstract void attachView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams params);

    public abstract void setTheme(int theme);

    public abstract void setTitle(CharSequence title);

    public abstract SupportActionMode startActionMode(SupportActionMode.Callback callback);

    public static NightModeDelegate create(Activity activity, ActionModeListener actionModeListener) {
        // The activity serves as both the context and the last argument; the window argument is
        // null here, unlike for dialogs.
        return new CacheKeyEntry(activity, null, actionModeListener, activity);
    }

    public static NightModeDelegate createForDialog(Dialog dialog, ActionModeListener callback) {
        // Passes the dialog's context and window together with the dialog itself.
        return new CacheKeyEntry(dialog.getContext(), dialog.getWindow(), callback, dialog);
    }

    /**
     * Example: with the stored value -100, setLocalNightMode(2) stores 2 and calls applyDayNight
     * on every live registered delegate; calling it again with 2, or with 5, returns without doing
     * anything.
     */
    public static void setLocalNightMode(int mode) {
        // only the mode values -1 to 3 are accepted
        if ((mode == -1
                || mode == 0
                || mode == 1
                || mode == 2
                || mode == 3)
                && localNightMode != mode) {
            // The new value is stored before the lock is taken, so it is set even while another
            // thread is walking the registry.
            localNightMode = mode;
            Object obj = lock;
            synchronized (obj) {
                Iterator<WeakReference<NightModeDelegate>> it = activeDelegates.iterator();
                while (true) {
                    CollectionHelper.ArrayIterator typedIterator;
                    try {
                        typedIterator = (CollectionHelper.ArrayIterator) it;
                    } catch (Throwable th) {
                        throw new IllegalMonitorStateException();
                    }
                    if (typedIterator.hasNext()) {
                        // Entries whose delegate has been collected give null and are skipped
                        // here, not removed; removeDelegate prunes them.
                        NightModeDelegate delegate = (NightModeDelegate) ((WeakReference) typedIterator.next()).get();
                        if (delegate != null) {
                            delegate.applyDayNight();
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public static void removeDelegate(NightModeDelegate delegateRef) {
        Object objLock = lock;
        synchronized (objLock) {
            Iterator<WeakReference<NightModeDelegate>> iterator = activeDelegates.iterator();
            while (true) {
                CollectionHelper.ArrayIterator it;
                try {
                    it = (CollectionHelper.ArrayIterator) iterator;
                } catch (Throwable th) {
                    throw new IllegalMonitorStateException();
                }
                if (it.hasNext()) {
                    WeakReference weakReference = (WeakReference) it.next();
                    NightModeDelegate delegate = (NightModeDelegate) weakReference.get();
                    // drop the given delegate and any that were already collected
                    if (delegate == delegateRef || delegate == null) {
                        // Removes through the iterator itself so entries can be dropped during the
                        // walk; every matching entry is removed, not only the first.
                        it.remove();
                    }
                } else {
                    return;
                }
            }
        }
    }
}
