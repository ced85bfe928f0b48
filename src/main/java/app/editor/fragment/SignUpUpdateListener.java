/*
 * Completion callback for a sign-up update. On success it shows the registered toast and leaves
 * the screen by popping the back stack; on failure it shows the exception's message.
 */
package app.editor.fragment;

import app.account.DialogUtils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.R;


public final class SignUpUpdateListener extends UpdateListener {

    public final SignUpFragment fragment;
    @Override
    public void done(BmobException e) {

        if(e == null){
            DialogUtils.showToast(fragment.parentActivity, fragment.getResources().getString(R.string.register_successfully));
            androidx.fragment.app.FragmentActivity activity = fragment.parentActivity;
            activity.getSupportFragmentManager().popBackStack();
        }else {
            DialogUtils.showToast(fragment.parentActivity,e.getMessage());
        }
        // Message 2 is sent on both outcomes, after the toast.
        fragment.handler.sendEmptyMessage(2);
    }

    public SignUpUpdateListener(SignUpFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
