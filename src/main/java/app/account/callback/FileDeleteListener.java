package app.account.callback;

import app.editor.fragment.DetailFragment;

import app.page.sync.SyncMessage;

import app.telemetry.text.TextHelper;

import OooOOO.OooO0O0.OooO00o.OooO0OO;

import butterknife.R;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class FileDeleteListener extends UpdateListener {

    public final DetailLoader loader;

    public FileDeleteListener(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            ((DetailFragment) loader.owner).dismissLoading();
            DetailFragment oo = ((DetailFragment) loader.owner);

            oo.showToast(oo.getResources().getString(R.string.update_success));
            OooO0OO.OooO0O0().OooO0oO(new SyncMessage("YunFileDelete", TextHelper.newBuilder("").append(oo.fileKey).toString()));
            oo.getChildFragmentManager().OoooOo0();
        } else {
            ((DetailFragment) loader.owner).dismissLoading();
            ((DetailFragment) loader.owner).showLoadError();
        }
    }
}
