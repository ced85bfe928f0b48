/*
 * Saves or updates one note online in the background and reports the result. onStartCommand reads
 * the note's fields from the intent extras and builds a Mark that only the current user can read
 * and write. It then either saves the Mark as a new record or updates the existing online record.
 * The outcome arrives later in a listener, which posts a SyncRecord on EventBus with the online id
 * and a flag: 1 on success, 0 on failure. A Ref.ObjectRef holding the online id is shared with
 * SyncSaveListener, so the id assigned by a save is written back into it.
 */
package cn.lantatra.libv.base

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import app.page.sync.SyncRecord
import cn.bmob.v3.BmobACL
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.lantatra.libv.bean.Mark
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class autosyncService : Service() {

    /**
     * Handles the result of saving a new record. It carries the note's fields so it can post them
     * back in the SyncRecord, together with the online id and the success flag.
     */
    class SyncSaveListener(
        private val pos: Int?,
        private val id: Int?,
        private val title: String?,
        private val content: String?,
        private val time: String?,
        private val tag: String?,
        private val chara: String?,
        private val onlineId: Ref.ObjectRef<String>
    ) : SaveListener<String>() {
        override fun done(s: String?, e: BmobException?) {
            if (e != null) {
                e.toString()
                // On failure the id posted is "undefined" and the flag is 0, so the record still
                // counts as not saved online.
                EventBus.getDefault().post(SyncRecord("Sync", pos!!, id!!, title, content, time, tag, "undefined", 0, chara))
            } else {
                // remember the id the new record got online
                onlineId.element = s!!
                // This posts the newly assigned online id with flag 1.
                EventBus.getDefault().post(SyncRecord("Sync", pos!!, id!!, title, content, time, tag, onlineId.element, 1, chara))

            }
        }
    }

    fun showToast(text: String) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showToast("后台运行中")
        val bundle = intent?.extras
        // Bundle.getInt returns 0 when the key is absent, so id and pos are null only when there
        // are no extras at all.
        val id = bundle?.getInt("id")
        val title = bundle?.getString("title")
        val content = bundle?.getString("content")
        val time = bundle?.getString("time")
        val onlineId = Ref.ObjectRef<String>()
        // The online id must be present, because the check below dereferences it with !!.
        onlineId.element = bundle?.getString("onlineId")
        val tag = bundle?.getString("tag")
        val chara = bundle?.getString("Chara")
        val pos = bundle?.getInt("pos")

        val mark = Mark()
        mark.title = title
        mark.content = content
        mark.chara = chara
        mark.book = tag
        // The ACL grants read and write access only to the current user's objectId, so a logged-in
        // user is required here.
        val acl = BmobACL()
        acl.setReadAccess(BmobUser.getCurrentUser(BmobUser::class.java).objectId, true)
        acl.setWriteAccess(BmobUser.getCurrentUser(BmobUser::class.java).objectId, true)
        mark.setACL(acl)

        // "undefined" means the record has not been saved online yet
        if (onlineId.element!! == "undefined") {
            // Only new records get the user pointer; updates keep whatever owner the online record
            // already has.
            mark.setUser(BmobUser.getCurrentUser(BmobUser::class.java))
            mark.save(SyncSaveListener(pos, id, title, content, time, tag, chara, onlineId))
        } else {

            onlineId.element?.let {
                mark.update(it, object : UpdateListener() {
                    override fun done(e: BmobException?) {
                        if (e != null) {
                            // On error 101 the stored id is dropped and "undefined" is posted, so
                            // the record is treated as new next time. Any other error keeps the
                            // existing id and posts flag 0.
                            if (e.errorCode == 101) {
                                // post the record as not saved online
                                EventBus.getDefault().post(SyncRecord("Sync", pos!!, id!!, title, content, time, tag, "undefined", 0, chara))
                                showToast(e.errorCode.toString() + e.message)
                            } else {
                                EventBus.getDefault().post(SyncRecord("Sync", pos!!, id!!, title, content, time, tag, onlineId.element, 0, chara))
                            }
                        } else {
                            EventBus.getDefault().post(SyncRecord("Sync", pos!!, id!!, title, content, time, tag, onlineId.element, 1, chara))
                        }
                    }

                })
            }
        }

        // This only starts the save or update. Its outcome arrives through the listeners, not
        // through this method's return value.
        stopSelf(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported, so null is returned for every bind request.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
