/*
 * Hosts a SheetController. When the sheet is not ready, it swaps MainFragment into the shadow
 * container. Otherwise it starts the sheet's state at step 0 with a limit of three steps, pauses
 * that state with the fragment, and restarts loading on resume.
 */
package app.editor.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.PreferencesStore;
import app.sheet.SheetController;
import app.sheet.state.Sheet;
import app.theme.ui.ThemedFragment;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

public class HostFragment extends ThemedFragment {

    public boolean paused = false;
    public SheetController sheet;

    public TextView titleView;
    public PreferencesStore prefs;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sheet = new SheetController(getActivity());
        // attach runs before isReady is checked, and both checks below read the result.
        sheet.attach();

        if (!sheet.isReady()) {
            MainFragment f = new MainFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();

            FragmentTransaction b = fm.beginTransaction();
            b.replace(R.id.shadow, f);
            b.commit();
        }

        // The callback overrides nothing and only gives the state a non-null listener, which
        // onResume requires before it reloads.
        Sheet.Callback callback = new Sheet.Callback() {};

        // Start the sheet from the first step, allowing up to three steps
        if (sheet.isReady()) {
            Sheet state = sheet.state;
            state.max = 3;
            state.listener = callback;
            state.pending = true;
            state.loading = false;
            state.index = 0;
            state.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // paused stays true once set, so every later resume may reload.
        paused = true;
        if (sheet.state != null)
            sheet.state.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading restarts only after a pause, while the sheet is ready and still pending, a
        // listener is set, and index is below max. For example, index 3 with max 3 does not
        // reload.
        if (paused && sheet.isReady() && sheet.state.pending) {
            if (sheet.state.listener != null && sheet.state.index < sheet.state.max) {
                sheet.state.loading = false;
                sheet.state.load();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setup3;
    }

    @Override
    public void setupToolbar() {
        // Builds the preferences store named "libvSettings" and shows the fixed avatar image.
        prefs = new PreferencesStore(this.parentActivity, "libvSettings");
        ImageView avatarView = rootView.findViewById(R.id.avatarImg);
        titleView = rootView.findViewById(R.id.tv_status);

        avatarView.setImageResource(R.drawable.mime_image);
    }
}
