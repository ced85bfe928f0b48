/*
 * Shows a sign-up form and registers the entered username and password as a BmobUser. A click on
 * the signUp text or on the card checks that both fields are non-empty, posts the show-dialog
 * message and calls the companion signUp. That call passes the outcome to a SecretSaveListener
 * built with this fragment and the credentials. The LoadCallback methods drive a progress dialog
 * through a Handler, where message 1 shows it and message 2 dismisses it.
 */
package app.editor.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.account.DialogUtils
import app.editor.ui.ViewIds
import app.theme.ui.ThemedFragment
import app.theme.ui.ThemedActivity.OnBackListener
import cn.lantatra.libv.R
import org.greenrobot.eventbus.EventBus
import cn.bmob.v3.BmobUser

class SignUpFragment : ThemedFragment(), LoadCallback, OnBackListener {
    companion object{
        /**
         * Builds a fresh BmobUser on each call and starts sign-up with a listener that holds the
         * fragment, the username and the password.
         */
        fun signUp(signUpFragment: SignUpFragment, username:String, password:String){
            val bu = BmobUser()
            bu.setPassword(password)
            bu.setUsername(username)
            bu.signUp(SecretSaveListener(signUpFragment, username, password))
        }
    }
    val showDialogWhat = 1
    @SuppressLint("HandlerLeak")
    @JvmField val handler = object: Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                showDialogWhat -> {
                    progressDialog = ProgressDialog(parentActivity)
                    progressDialog!!.setTitle(getString(R.string.logging))
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.show()
                }
                //关闭进度框
                2 -> {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_signup
    }

    override fun showError(msg: String) {
        DialogUtils.showToast(parentActivity, ""+msg)
    }

    override fun onSuccess() {
    }


    /**
     * Posts the same what=1 message that the click handlers send directly.
     */
    override fun showLoading() {
        handler.sendEmptyMessage(showDialogWhat)
    }

    override fun onFinished() {
        handler.sendEmptyMessage(2)
    }

    lateinit var usernameInput:EditText
    lateinit var passwordInput:EditText
    lateinit var inviteCodeInput:EditText
    lateinit var cardView:CardView
    var progressDialog:ProgressDialog? = null
    override fun setupToolbar() {
        title = getString(R.string.signUp)
        super.setupToolbar()
        if(deepTextEnabled){
            toolbar.setTitleTextColor(resources.getColor(R.color.md_white_1000))
        }
        toolbar.navigationIcon = DialogUtils.getTintedIcon(R.drawable.ic_back, parentActivity, deepTextEnabled)
        this.cardView = rootView.findViewById(ViewIds.card_view)
        usernameInput = rootView.findViewById(R.id.usernameInput)
        passwordInput = rootView.findViewById(R.id.passwordInput)
        inviteCodeInput = rootView.findViewById(R.id.confirmPasswordInput)
        rootView.findViewById<TextView>(ViewIds.normal_signUp).apply {
            // If the username or the password is empty, nothing happens: no toast is shown and no
            // dialog opens.
            this.setOnClickListener {
                val s1 = usernameInput.text.toString()
                if(!s1.contentEquals("")){
                    val s2 = passwordInput.text.toString()
                    if(!s2.contentEquals("")){
                        //都有输入
                        handler.sendEmptyMessage(showDialogWhat)
                        // Reads both fields again instead of using s1 and s2. The values are the
                        // ones just checked.
                        signUp(this@SignUpFragment, usernameInput.text.toString(), passwordInput.text.toString())
                    }
                }
            }
        }
        // Repeats the signUp click logic, so tapping the card also starts registration.
        this.cardView.setOnClickListener {
            val s1 = usernameInput.text.toString()
            if(!s1.contentEquals("")){
                val s2 = passwordInput.text.toString()
                if(!s2.contentEquals("")){
                    //都有输入
                    handler.sendEmptyMessage(showDialogWhat)
                    signUp(this@SignUpFragment, usernameInput.text.toString(), passwordInput.text.toString())
                }
            }
        }
    }

    override fun onBack() {
        parentActivity.supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        // Dismisses any dialog still showing before the view is destroyed; when none was created,
        // ?. skips the call.
        progressDialog?.dismiss()
        super.onDestroyView()
    }
}
