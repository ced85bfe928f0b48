/*
 * Saves the view model's keyword text as a "mark" record through JsBridge, using static state on
 * ThemedFragment to choose between updating and inserting. save() first returns early when the
 * keyword, the EditText text and the view model's checked flag all match the last known values. It
 * then encrypts the content if the "safe" preference is on. When lastLanguage is set and
 * isDarkTheme is true the record is updated, and when isDarkTheme is false a new record is
 * inserted. Content over 500000 characters is first written to a markdown file by ValidateTask,
 * and the record gets only its first 500 characters, sent from the task's callback on success.
 */
package app.editor.save

import android.annotation.SuppressLint
import android.widget.EditText
import app.account.DialogUtils
import app.account.FileUtils
import app.account.PreferencesStore
import app.account.ValidateTask
import app.account.callback.CryptoHelper
import app.account.callback.JsBridge
import app.theme.ui.ThemedFragment
import app.ui.viewmodel.SearchViewModel
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date

class DocumentSaver(
    private val viewModel: SearchViewModel?,
    private val settings: PreferencesStore?,
    private val crypto: CryptoHelper?,
    private val fragment: AppCompatActivity,
    private val syncManager: JsBridge?,
    private val editText: EditText?
) {
    /**
     * Timestamp of the latest save in yyyy-MM-dd HH:mm:ss form; it stays empty until save()
     * reaches an update or insert branch.
     */
    var saveDate: String = ""

    // Creates the change flag as false on first use, then returns its value
    private fun isBookOrCharaChanged(): Boolean {
        val vm = viewModel!!
        if (vm.checked == null) {
            vm.checked = MutableLiveData<Boolean>().also { it.setValue(false) }
        }
        return vm.checked!!.value!!
    }

    @SuppressLint("ApplySharedPref")
    fun save() {
        // The early exit applies only once both lastLanguage and lastTheme are non-null; before
        // that, every call goes on to save.
        if (ThemedFragment.lastLanguage != null && ThemedFragment.lastTheme != null) {
            // Nothing to save when content, title and book/character are unchanged
            if (ThemedFragment.lastLanguage!!.contentEquals(viewModel!!.keyword.value!!)
                    && ThemedFragment.lastTheme!!.contentEquals(editText!!.text.toString())
                    && !isBookOrCharaChanged()
            ) {
                return
            }
        }
        var content: String? = viewModel!!.keyword.value!!
        if (settings!!.preferences.getBoolean("safe", false)) {
            // safekey is true when no key is stored or the stored key is empty, which selects the
            // default key; otherwise the stored key is used.
            val safekey = (settings.preferences.getString("safe_key", "") ?: "").contentEquals("")
            try {
                content = if (safekey) {
                    val plain = viewModel.keyword.value!!
                    crypto!!.encryptWithDefaultKey(plain)
                } else {
                    // キーの値が nullの場合、kotlin.KotlinNullPointerExceptionとなるため、空の文字列を利用する
                    val plain = viewModel.keyword.value!!
                    crypto!!.encrypt(plain, settings.preferences.getString("safe_key", "") ?: "")
                }
            } catch (e: Exception) {
                // Any encryption failure ends the save here, before any file or record is written.
                e.printStackTrace()
                return
            }
        }

        // If lastLanguage is null while isDarkTheme is true, the else branch below also does
        // nothing, so save() writes nothing.
        if (ThemedFragment.lastLanguage != null && ThemedFragment.isDarkTheme) {
            // When isFirstLaunch is true, this update path writes nothing.
            if (!ThemedFragment.isFirstLaunch) {
                if (!ThemedFragment.lastLanguage!!.contentEquals(viewModel.keyword.value!!) || ThemedFragment.lastTheme?.contentEquals(editText!!.text.toString()) != true || isBookOrCharaChanged()) {
                    // The reset affects only the inline update below, which sends pageSize; the
                    // file-backed update sends -1 instead.
                    ThemedFragment.pageSize = 0
                }
                saveDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                // Large notes are written to a markdown file and only a preview is sent
                if (viewModel.keyword.value!!.length > 500000) {
                    var path = ThemedFragment.userName
                    // A userName ending in ".md", for example "notes.md", is reused as the file
                    // path. Otherwise a new markdown file named from saveDate is created and
                    // stored in userName, so later large saves write to that file. The substring
                    // needs a name of at least three characters.
                    if (path!!.substring(path.length - 3, path.length) != ".md") {
                        path = FileUtils.createDocumentFile(fragment, saveDate, "md")
                        ThemedFragment.userName = path
                    }
                    // The preview is cut from content, which may already be encrypted. The record
                    // is sent only after ValidateTask reports its result.
                    ValidateTask(fragment, path, saveDate, content!!, object : ValidateTask.ResultCallback {
                        override fun onResult(result: Boolean?) {
                            if (result!!) {
                                syncManager!!.updateRecord(
                                    "mark", ThemedFragment.fontColor, editText!!.getText().toString(), content!!.substring(0, 500), ThemedFragment.userToken, saveDate,
                                    path, -1, ThemedFragment.nullText
                                )
                            } else {
                                // On failure only a toast is shown and no record is sent.
                                DialogUtils.showToast(fragment, fragment.getString(2131755263))
                            }
                        }
                    }).execute()
                } else {
                    syncManager!!.updateRecord("mark", ThemedFragment.fontColor, editText!!.getText().toString(), content!!, ThemedFragment.userToken, saveDate, ThemedFragment.userName, ThemedFragment.pageSize, ThemedFragment.nullText)
                }
            }
        } else {
            if (!ThemedFragment.isDarkTheme) {
                // The insert path skips saving when both the keyword and the EditText text are
                // empty.
                if (viewModel.keyword.value!!.contentEquals("") && editText!!.getText().toString().contentEquals("")) {
                    return
                }
                // Default values keep the name and token passed to insertRecord non-null.
                if (ThemedFragment.userName == null) {
                    ThemedFragment.userName = "undefined"
                }
                if (ThemedFragment.userToken == null) {
                    ThemedFragment.userToken = fragment.getString(2131755379)
                }
                saveDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                if (viewModel.keyword.value!!.length > 500000) {
                    // Unlike the update path, the insert path always creates a new markdown file,
                    // and userName takes its name only after the write succeeds.
                    val fileName = FileUtils.createDocumentFile(fragment, saveDate, "md")
                    ValidateTask(
                        fragment, fileName, saveDate, content!!,
                        object : ValidateTask.ResultCallback {
                            override fun onResult(result: Boolean?) {
                                if (result!!) {
                                    ThemedFragment.userName = fileName
                                    syncManager!!.insertRecord("mark", editText!!.getText().toString(), ThemedFragment.userToken, content!!.substring(0, 500), saveDate, fileName, -1, ThemedFragment.nullText)
                                } else {
                                    DialogUtils.showToast(fragment, fragment.getString(2131755263))
                                }
                            }
                        }
                    ).execute()
                } else {
                    // Content of 500000 characters or fewer is inserted inline with the current
                    // userName and pageSize.
                    syncManager!!.insertRecord("mark", editText!!.getText().toString(), ThemedFragment.userToken, content!!, saveDate, ThemedFragment.userName, ThemedFragment.pageSize, ThemedFragment.nullText)
                }
            }
        }
    }
}
