/*
 * Shows the backup screen: it styles the toolbar, starts DataBackUpService and opens the restore
 * dialog helper from its button. On Android 13 and later the service starts only inside the
 * PermissionX callback, after the notification permission is granted, so the permission request
 * comes first and the service start follows it.
 */
package cn.lantatra.libv.view.settings

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import app.ActivityBackUpBinding
import app.account.DialogUtils
import app.theme.ui.ThemedFragment

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity
import cn.lantatra.libv.service.DataBackUpService

import com.permissionx.guolindev.PermissionX


class BackUpActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityBackUpBinding.inflate(layoutInflater).root)


        val backUpActToolBar: Toolbar = findViewById(R.id.toolbar)


        backUpActToolBar.title = getString(R.string.back_up_title)
        if (ThemedFragment.deepTextEnabled) {
            backUpActToolBar.setTitleTextColor(resources.getColor(R.color.sc_dark_theme_bg_text_color))
        }


        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request and start the service at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //检查通知权限
            PermissionX.init(this)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .onExplainRequestReason { scope, deniedList ->
                    val message = "Libv需要你手动给予发送通知的权限，以便在备份完成后起到提示的作用"
                    scope.showRequestReasonDialog(
                        deniedList,
                        message,
                        "好",
                        "取消"
                    )
                }.request { allGranted, grantedList, deniedList ->
                    if (!allGranted) {
                        // When any requested permission is denied, the service is not started
                        // here, and the toast is the only outcome.
                        Toast.makeText(this, "取消了授权！将会取消自动备份消息通知", Toast.LENGTH_SHORT).show()

                    } else {

                        startService(Intent(this, DataBackUpService::class.java))

                    }
                }
        } else {
            startService(Intent(this, DataBackUpService::class.java))
        }


        // The icon tint follows the same deepTextEnabled flag as the title colour, so both stay in
        // step.
        backUpActToolBar.navigationIcon = DialogUtils.getTintedIcon(
            R.drawable.return_img,
            this,
            ThemedFragment.deepTextEnabled
        )


        backUpActToolBar.setNavigationOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.backUpRestoreButton).setOnClickListener {
            RestoreBackUpDialogHelper(this)
        }


        setupImmersionBar()

    }

}
