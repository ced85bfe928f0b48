/*
 * Dialog button handler tied to an editor activity, with the action picked by an integer kind.
 * Kinds 0 and 2 post a sync message asking for a new markdown or text file, built from the view
 * model's keyword and the title field. Kind 1 runs a delete flow: it may remove a file, posts
 * delete messages unless this is a first launch, shows toasts and pops the fragment back stack.
 */
package app.editor.fragment

import android.content.DialogInterface
import app.account.DialogUtils
import app.account.FileUtils
import app.page.sync.SyncMessage
import app.page.sync.SyncRecord
import app.theme.ui.ThemedFragment
import org.greenrobot.eventbus.EventBus

class DialogActionListener(
    private val kind: Int,
    private val activity: EditorActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int,
    ) {
        when (kind) {
            0 -> {
                EventBus.getDefault().post(
                    SyncMessage(
                        "newMDFile",
                        activity.markViewModel.keyword.value!! as String,
                        activity.title_input!!.text.toString(),
                    ),
                )
            }

            1 -> {
                // A pageSize of -1 is the only case that deletes the file named by userName.
                if (ThemedFragment.pageSize == -1) {
                    FileUtils.deleteFile(ThemedFragment.userName)
                }
                // On first launch no messages are posted, and a different toast is shown instead.
                if (!ThemedFragment.isFirstLaunch) {
                    EventBus.getDefault().post(SyncMessage("delete", ""))
                    EventBus.getDefault()
                        .post(
                            SyncRecord(
                                "DataBaseDelete",
                                ThemedFragment.fontSize,
                                ThemedFragment.fontColor,
                                "",
                                "",
                                "",
                                "",
                                "",
                                0,
                                "",
                            ),
                        )
                } else {
                    DialogUtils.showToast(activity.parentActivity, activity.getString(2131755219))
                }
                // This toast is shown on every kind 1 click, after whichever branch ran above.
                DialogUtils.showToast(activity.parentActivity, activity.getString(2131755572))

                activity.parentActivity.supportFragmentManager.popBackStack()
            }

            2 -> {
                EventBus.getDefault().post(
                    SyncMessage(
                        "newTxtFile",
                        activity.markViewModel.keyword.value!! as String,
                        activity.title_input!!.text.toString(),
                    ),
                )
            }

            else -> throw NullPointerException()
        }
    }
}
