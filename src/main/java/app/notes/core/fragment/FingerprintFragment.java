/*
 * Fingerprint gate in front of MainFragment. When the device can check fingerprints, it listens
 * through FingerprintManager and swaps in MainFragment on a match, shows a toast on a mismatch and
 * puts errors in a tip line. Otherwise it hands over at once to PinLockFragment or MainFragment.
 * The CancellationSignal is kept so that onDestroyView can stop the listening.
 */
package app.notes.core.fragment;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.account.DialogUtils;
import app.editor.fragment.PinLockFragment;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

/**
 * Lock screen placed before MainFragment when libvSettings "fingerprint" is set (MainActivity). A
 * recognised fingerprint replaces it with MainFragment, as PinLockFragment does for the PIN; a
 * device with no enrolled fingerprint has nothing to check and goes on to the PIN lock when "PIN" is
 * set, else straight on.
 */
public class FingerprintFragment extends ThemedFragment {
    public CancellationSignal cancellation;

    @Override
    public void setupToolbar() {
        FingerprintManager manager = parentActivity.getSystemService(FingerprintManager.class);
        // A missing service, no sensor or no enrolled finger all take the fallback:
        // PinLockFragment if libvSettings "PIN" is true, otherwise MainFragment.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            if (parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getBoolean("PIN", false))
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new PinLockFragment()).commit();
            else showMain();
            return;
        }
        TextView tips = rootView.findViewById(R.id.fingerprint_tips);
        // A fresh signal is made for each authenticate call and is the handle onDestroyView uses
        // to stop listening.
        cancellation = new CancellationSignal();
        manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                showMain();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that is read but not recognised only shows a toast; the fragment stays
                // and no fallback is taken.
                DialogUtils.showToast(parentActivity, getString(R.string.fingerprint_mismatch));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors only replace the tip text with the platform's message; no retry or
                // fallback follows.
                tips.setText(errString);
            }
        }, null);
    }

    public void showMain() {
        MainFragment fragment = new MainFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        // The signal is null when the fallback path ran, because authenticate was never started.
        if (cancellation != null) cancellation.cancel();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fingerprint;
    }
}
