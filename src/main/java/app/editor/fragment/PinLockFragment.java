/*
 * Guards entry to the main screen with a PIN stored under "pin_key" in the "libvSettings"
 * preferences. setupToolbar reads the stored key, and if the key is empty it puts MainFragment in
 * the container at once; the pin pad is still wired up after that. Each digit change and each
 * finished entry reads the key again and compares it with what was typed. A match replaces the
 * container with MainFragment, and a finished entry that does not match shows a toast.
 */
package app.editor.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.DialogUtils;
import app.account.PreferencesStore;
import androidx.core.content.ContextCompat;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

public class PinLockFragment extends ThemedFragment {
    @Override
    public void setupToolbar() {

        PreferencesStore prefs;
        prefs = new PreferencesStore(parentActivity, "libvSettings");
        final PreferencesStore store = prefs;

        String savedPassword = store.preferences.getString("pin_key", "");
        // The guard keeps savedPassword non-null, because contentEquals below throws on a null
        // argument.
        if (savedPassword == null) savedPassword = "";

        // With no stored PIN there is nothing to check, so the lock is skipped.
        if (savedPassword.contentEquals("")) {
            MainFragment fragment = new MainFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }

        PinLockView pinLockView = rootView.findViewById(R.id.pin_lock_view);
        IndicatorDots mIndicatorDots = rootView.findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(mIndicatorDots);
        // With length 6, onComplete runs only after the sixth digit, and onPinChange runs on every
        // digit before that.
        pinLockView.setPinLength(6);
        pinLockView.setTextColor(ContextCompat.getColor(parentActivity, R.color.color_on_surface));
        mIndicatorDots.setIndicatorType(2);
        pinLockView.setPinLockListener(new PinLockListener() {

            @Override
            public void onComplete(String pin) {

                // Reading the key again on every callback picks up a PIN changed after the view
                // was built.
                String savedPassword = store.preferences.getString("pin_key", "");
                if (savedPassword == null) savedPassword = "";

                if (pin.contentEquals(savedPassword)) {
                    MainFragment fragment = new MainFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment);
                    transaction.commit();
                } else
                    DialogUtils.showToast(parentActivity, getString(R.string.pin_mismatch));
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

                String savedPassword = store.preferences.getString("pin_key", "");
                if (savedPassword == null) savedPassword = "";

                // Unlocks as soon as the partial entry equals the stored key. For example, a
                // stored "1234" unlocks after the fourth digit and never reaches onComplete.
                if (intermediatePin.contentEquals(savedPassword)) {
                    MainFragment fragment = new MainFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment);
                    transaction.commit();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sync;
    }
}
