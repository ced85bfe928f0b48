/*
 * Shows a login form, checks that both fields are filled, passes the credentials to a LoginHelper
 * presenter and reacts to its LoadCallback results. The presenter reports back through
 * showLoading, onFinished, showError and onSuccess. The first two only post messages to a Handler,
 * so the progress dialog is created and dismissed on the looper the fragment was built on.
 * setupToolbar binds the views and creates the presenter, so it has to run before any click can
 * reach login. On success a LoginSuccess event is posted, the password is saved locally and the
 * fragment pops itself off the back stack.
 */
package app.editor.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.account.DialogUtils
import app.account.callback.LoginCallback
import app.account.callback.LoginHelper
import app.editor.ui.ViewIds
import app.page.sync.ValueHolder
import app.theme.ui.ThemedFragment
import app.theme.ui.ThemedActivity.OnBackListener
import cn.lantatra.libv.R
import org.greenrobot.eventbus.EventBus

class LoginFragment : ThemedFragment(), LoadCallback, OnBackListener {
    /**
     * Message code that creates and shows the progress dialog; code 2 dismisses it.
     */
    val showDialogWhat = 1
    @SuppressLint("HandlerLeak")
    private val handler = object: Handler(){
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

    lateinit var presenter: LoginCallback
    lateinit var usernameInput: EditText
    lateinit var passwordInput: EditText
    lateinit var cardView:CardView
    /**
     * Set only by the handler's what=1 branch, and dismissed again in onDestroyView.
     */
    var progressDialog:ProgressDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_login
    }

    override fun showError(msg: String) {
        DialogUtils.showToast(parentActivity, ""+msg)
    }

    /**
     * Posts the event, saves the password and pops the back stack, in that order, then shows the
     * success toast.
     */
    override fun onSuccess() {
        //发送登录成功事件
        EventBus.getDefault().post(ValueHolder("LoginSuccess"))
        //登录成功要把密码存本地
        parentActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).apply {
            this.edit().apply {
                putString("code", passwordInput.text.toString())
            }.commit()
        }
        //登录成功返回上一页
        parentActivity.supportFragmentManager.popBackStack()
        DialogUtils.showToast(parentActivity, getString(R.string.loginSuccess))
    }


    override fun showLoading() {
        handler.sendEmptyMessage(showDialogWhat)
    }

    override fun onFinished() {
        handler.sendEmptyMessage(2)
    }

    /**
     * The title is assigned before super.setupToolbar() is called. The white title colour applies
     * only when deepTextEnabled is true, and the same flag is passed when tinting the back icon.
     */
    override fun setupToolbar() {
        title = getString(R.string.logIn)
        super.setupToolbar()
        if(deepTextEnabled){
            toolbar.setTitleTextColor(resources.getColor(R.color.md_white_1000))
        }
        toolbar.navigationIcon = DialogUtils.getTintedIcon(R.drawable.ic_back, parentActivity, deepTextEnabled)

        // The presenter is created here, with this fragment as its callback. The click listeners
        // that call presenter.login are attached only further down.
        presenter =
            LoginHelper(
                this
            )
        var login = rootView.findViewById<TextView>(R.id.login)
        usernameInput = rootView.findViewById(R.id.usernameInput)
        passwordInput = rootView.findViewById(R.id.passwordInput)
        this.cardView = rootView.findViewById(ViewIds.card_view)
        // Opens SignUpFragment on top of this one. Using add rather than replace keeps the login
        // view underneath, and addToBackStack(null) lets popBackStack return here.
        rootView.findViewById<TextView>(ViewIds.normal_signUp).apply {
            this.setOnClickListener {
                val transaction = parentActivity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out,
                    R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out)
                transaction.add(R.id.menu_container,SignUpFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
        // An empty username or an empty password shows the inputMissing toast. Only when both are
        // non-empty is the presenter asked to log in.
        login.setOnClickListener {
            var username = usernameInput.text.toString()
            if (!username.contentEquals("")){
                var password = passwordInput.text.toString()
                if(!password.contentEquals("")){
                    //都有输入
                    try {
                        presenter.login(username, password)
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                        showError(e.message ?: e.toString())
                        onFinished()
                    }
                }
                else{
                    DialogUtils.showToast(parentActivity, resources.getString(R.string.inputMissing))
                }
            }
            else{
                DialogUtils.showToast(parentActivity, resources.getString(R.string.inputMissing))
            }
        }
        // Repeats the login click logic, so tapping the card also attempts a login.
        cardView.setOnClickListener {
            var username = usernameInput.text.toString()
            if (!username.contentEquals("")){
                var password = passwordInput.text.toString()
                if(!password.contentEquals("")){
                    //都有输入
                    try {
                        presenter.login(username, password)
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                        showError(e.message ?: e.toString())
                        onFinished()
                    }
                }
                else{
                    DialogUtils.showToast(parentActivity, resources.getString(R.string.inputMissing))
                }
            }
            else{
                DialogUtils.showToast(parentActivity, resources.getString(R.string.inputMissing))
            }
        }
    }

    /**
     * Back navigation pops the top back-stack entry instead of finishing the activity.
     */
    override fun onBack() {
        parentActivity.supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        // The ?. call skips the dismiss when no dialog was ever created.
        progressDialog?.dismiss()
        super.onDestroyView()
    }
}
