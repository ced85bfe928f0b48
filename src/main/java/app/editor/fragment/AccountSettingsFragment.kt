/*
 * Lets the signed-in user change their username, email or password against the Bmob backend.
 * setupToolbar must run first: it fills the fields from the cached current user and wires three
 * buttons. Each click posts a message to the handler that opens a blocking progress dialog, then
 * starts an asynchronous Bmob request. The request's callback posts message 3 to close the dialog
 * and shows a toast. On success it also rechecks VIP status, pops back to the previous screen and
 * hides the keyboard. A password change first checks that both password fields are filled, and on
 * success also stores the new password in shared preferences.
 */
package app.editor.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import app.account.DialogUtils
import app.account.UserVipManager
import app.theme.ui.ThemedFragment
import cn.lantatra.libv.R
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.lantatra.libv.bean.LibvUser
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountSettingsFragment : ThemedFragment() {
    private lateinit var usernameField: EditText
    private lateinit var emailField: EditText
    private lateinit var newPasswordField: EditText
    private lateinit var oldPasswordField: EditText
    /**
     * Null until the first showDialogWhat message arrives; each later show message replaces it
     * with a new dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Taken once in setupToolbar and shared by the username and email buttons, so a value set on
     * it by one click stays on this object for later clicks.
     */
    private lateinit var currentUser: LibvUser

    override fun setupToolbar() {
        title = getString(R.string.account_settings)
        super.setupToolbar()
        if (deepTextEnabled) toolbar.setTitleTextColor(resources.getColor(R.color.deep_text))
        toolbar.navigationIcon =
            DialogUtils.getTintedIcon(R.drawable.ic_back, parentActivity, deepTextEnabled)
        // Together with onCreateOptionsMenu clearing the menu, this leaves the toolbar with no
        // action items.
        setHasOptionsMenu(true)
        val changeUsernameButton =
            rootView.findViewById<FloatingActionButton>(R.id.change_username)
        val changeEmailButton = rootView.findViewById<FloatingActionButton>(R.id.change_email)
        val changePasswordButton =
            rootView.findViewById<FloatingActionButton>(R.id.change_password)
        // The username and email fields start with the cached user's current values, so pressing a
        // button without editing resubmits the same data.
        usernameField = rootView.findViewById(R.id.username)
        val username = BmobUser.getCurrentUser(LibvUser::class.java).username
        val email = BmobUser.getCurrentUser(LibvUser::class.java).email
        usernameField.setText(username)
        emailField = rootView.findViewById(R.id.email)
        emailField.setText(email)
        newPasswordField = rootView.findViewById(R.id.new_password)
        oldPasswordField = rootView.findViewById(R.id.old_password)
        currentUser = BmobUser.getCurrentUser(LibvUser::class.java)
        changeUsernameButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The message is queued, so the dialog appears once this click handler returns and
                // the main looper handles it.
                handler.sendEmptyMessage(showDialogWhat)
                val username = usernameField.text.toString()
                // An empty field leaves the username unchanged, but the update request below is
                // still sent.
                if (!username.contentEquals("")) currentUser.setUsername(usernameField.text.toString())
                // The update targets the record whose objectId belongs to the cached current user.
                currentUser.update(
                    BmobUser.getCurrentUser(LibvUser::class.java).objectId,
                    object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                DialogUtils.showToast(
                                    parentActivity,
                                    getString(R.string.change_successfully)
                                )
                                // Message 3 closes the progress dialog on both the success path
                                // and the failure path, so it never stays open after a reply.
                                handler.sendEmptyMessage(3)
                                UserVipManager().checkUserVip(parentActivity)
                                // The fragment leaves the back stack only after a success; on
                                // failure it stays open so the user can retry.
                                parentActivity.supportFragmentManager.popBackStack()
                                DialogUtils.postHideKeyboard(parentActivity)
                            } else {
                                DialogUtils.showToast(parentActivity, e.toString())
                                handler.sendEmptyMessage(3)
                            }
                        }
                    })
            }
        })
        changeEmailButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handler.sendEmptyMessage(showDialogWhat)
                val email = emailField.text.toString()
                // As with the username, an empty email field keeps the old email but still sends
                // the update.
                if (!email.contentEquals("")) currentUser.setEmail(emailField.text.toString())
                currentUser.update(
                    BmobUser.getCurrentUser(LibvUser::class.java).objectId,
                    object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                DialogUtils.showToast(
                                    parentActivity,
                                    getString(R.string.change_successfully)
                                )
                                handler.sendEmptyMessage(3)
                                UserVipManager().checkUserVip(parentActivity)
                                parentActivity.supportFragmentManager.popBackStack()
                                DialogUtils.postHideKeyboard(parentActivity)
                            } else {
                                DialogUtils.showToast(parentActivity, e.toString())
                                handler.sendEmptyMessage(3)
                            }
                        }
                    })
            }
        })
        changePasswordButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is requested before validation, so each rejecting branch below must
                // send 3 to close it again.
                handler.sendEmptyMessage(showDialogWhat)
                if (oldPasswordField.text.toString()
                        .contentEquals("")
                ) {
                    DialogUtils.showToast(
                        parentActivity, resources
                            .getString(R.string.enter_password_cannot_be_null)
                    )
                    handler.sendEmptyMessage(3)
                }
                else if (newPasswordField.text.toString()
                        .contentEquals("")
                ) {
                    DialogUtils.showToast(
                        parentActivity, resources
                            .getString(R.string.enter_password_cannot_be_null)
                    )
                    handler.sendEmptyMessage(3)
                }
                else BmobUser.updateCurrentUserPassword(
                    oldPasswordField.text.toString(),
                    newPasswordField.text.toString(), object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) onPasswordChanged()
                            else {
                                DialogUtils.showToast(parentActivity, e.toString())
                                handler.sendEmptyMessage(3)
                            }
                        }
                    })
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_account_settings
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears whatever items the parent inflated, so this screen has no menu entries.
        menu.clear()
    }

    override fun onDestroyView() {
        // Closes a dialog that is still showing if the view is torn down during a pending request.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Message code for opening the dialog; 3 is the matching close code tested in handleMessage.
     */
    private val showDialogWhat = 1

    // showDialogWhat opens the progress dialog, 3 closes it
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == showDialogWhat) {
                progressDialog = ProgressDialog(parentActivity)
                progressDialog!!.setTitle(getString(R.string.processing))
                // The dialog cannot be cancelled, so it stays up until the request callback sends
                // 3.
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            } else if (msg.what == 3) progressDialog!!.dismiss()
        }
    }

    /**
     * Runs only from the password request's success callback, after the server accepted the old
     * password.
     */
    private fun onPasswordChanged() {
        val editor: SharedPreferences.Editor =
            parentActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit()
        // Stores the new password text under key "code" in the "libvUser" preferences. commit
        // writes synchronously, so the value is saved before the screen closes below.
        editor.putString("code", newPasswordField.text.toString())
        editor.commit()
        DialogUtils.showToast(parentActivity, getString(R.string.change_successfully))
        handler.sendEmptyMessage(3)
        UserVipManager().checkUserVip(parentActivity)
        parentActivity.supportFragmentManager.popBackStack()
        DialogUtils.postHideKeyboard(parentActivity)
    }
}
