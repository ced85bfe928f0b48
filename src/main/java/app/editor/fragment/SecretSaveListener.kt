/*
 * Finishes a Bmob user save made from the sign-up fragment. On success, it writes a multi flag of
 * false, a punch count of 0 and a secret built from the entered text to the current user, then
 * redeems any entered invite code. On failure, it sends message 2 to the fragment's handler and
 * shows the exception text as a toast.
 */
package app.editor.fragment

import common.util.AesUtil
import app.account.DialogUtils
import app.account.UserVipManager
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import cn.lantatra.libv.bean.LibvUser

class SecretSaveListener(
    private val fragment: SignUpFragment,
    private val recordTitle: String,
    private val recordId: String
) : SaveListener<BmobUser>() {
    override fun done(user: BmobUser?, e: BmobException?) {
        if (e == null) {
            val libvUser = LibvUser()

            // These starting values go out in the same update as the secret.
            libvUser.setMulti(false)
            libvUser.setPunch(0)

            val password = fragment.passwordInput!!.getText().toString()
            val objectId = BmobUser.getCurrentUser(
                LibvUser::class.java
            ).objectId
            // The secret is the entered text encrypted with the user's object id; empty if encryption fails
            val sec = try {
                AesUtil.encryptString2Base64(
                    password,
                    objectId,
                    ""
                )
                } catch (e1: java.lang.Exception) {
                    e1.printStackTrace()
                    ""
                }
            libvUser.setSecret(sec)
            // The update is keyed by the current user's object id, so a logged-in user must exist
            // here. SignUpUpdateListener receives the outcome.
            libvUser.update(
                BmobUser.getCurrentUser(LibvUser::class.java).objectId,
                SignUpUpdateListener(fragment)
            )

            val inviteCode = fragment.inviteCodeInput!!.getText().toString()
            // Redemption runs only for a non-empty code, and NoOpListener discards its result.
            if (!inviteCode.contentEquals("")) {
                UserVipManager().invite(
                    recordTitle,
                    recordId,
                    inviteCode,
                    NoOpListener()
                )
            }
        } else {
            // The handler message is sent before the toast, and the error text comes straight from
            // the exception.
            fragment.handler.sendEmptyMessage(2)
            DialogUtils.showToast(fragment.parentActivity, e.message)
        }
    }
}
