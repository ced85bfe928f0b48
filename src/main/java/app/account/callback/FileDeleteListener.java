/*
 * Completes a Bmob update started from a DetailFragment. On success it hides the progress, toasts
 * update_success, and posts a YunFileDelete SyncMessage on EventBus carrying the fragment's
 * position as text. It then pops the child back stack. On failure it hides the progress and shows
 * the load error.
 */
package app.account.callback;

import app.editor.fragment.DetailFragment;

import app.page.sync.SyncMessage;

import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

import cn.lantatra.libv.R;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class FileDeleteListener extends UpdateListener {

    /**
     * loader.owner has to be a DetailFragment, since both branches cast it.
     */
    public final DetailLoader loader;

    public FileDeleteListener(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            ((DetailFragment) loader.owner).dismissProgress();
            DetailFragment oo = ((DetailFragment) loader.owner);

            oo.showToast(oo.getResources().getString(R.string.update_success));
            EventBus.getDefault().post(new SyncMessage("YunFileDelete", TextHelper.newBuilder("").append(oo.position).toString()));
            oo.getChildFragmentManager().popBackStack();
        } else {
            ((DetailFragment) loader.owner).dismissProgress();
            ((DetailFragment) loader.owner).showLoadError();
        }
    }
}
