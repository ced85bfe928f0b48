/*
 * Runs autosyncService under Robolectric with one note's extras and checks the SyncRecord events
 * it posts to the default EventBus. After signing up a test user, three syncs run in turn: a note
 * without an online id, the same note under the id the first returned, and one under an id with no
 * online object.
 */
package cn.lantatra.libv.base;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.page.sync.SyncRecord;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class autosyncServiceTest {
    /**
     * Filled in arrival order, so indices 0, 1 and 2 stand for the three syncs in turn.
     */
    public final List<SyncRecord> records = new ArrayList<>();

    @Subscribe
    public void on(SyncRecord record) {
        records.add(record);
    }

    private autosyncService sync(Context context, String onlineId) {
        // Extras id 7 and pos 2 come back as the record's priority and sortIndex.
        Intent intent = new Intent(context, autosyncService.class).putExtra("id", 7).putExtra("pos", 2)
                .putExtra("title", "Plan").putExtra("content", "Ship it").putExtra("time", "2030-01-05 09:30")
                .putExtra("tag", "Work").putExtra("Chara", "Me").putExtra("onlineId", onlineId);
        // create and startCommand run onCreate and onStartCommand; idling the main looper then
        // lets work posted to it run before the records are read.
        autosyncService service = Robolectric.buildService(autosyncService.class, intent).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aNoteIsSavedOnlineThenUpdatedAndAMissingOneIsReportedUnsynced() {
        Context context = RuntimeEnvironment.getApplication();
        Bmob.initialize(context, "");
        BmobUser user = TestAccounts.signUp("amy", "secret");
        EventBus.getDefault().register(this);
        try {
            // The service stops itself once the save is under way.
            assertTrue(shadowOf(sync(context, "undefined")).isStoppedBySelf());
            assertEquals(1, records.size());
            SyncRecord saved = records.get(0);
            assertEquals("Sync", saved.type);
            assertEquals(2, saved.sortIndex);
            assertEquals(7, saved.priority);
            assertEquals(1, saved.status);
            // The saved record's remark carries the new online id, which the next sync sends back
            // as onlineId.
            assertNotEquals("undefined", saved.remark);

            sync(context, saved.remark);
            assertEquals(1, records.get(1).status);
            assertEquals(saved.remark, records.get(1).remark);

            // An unknown id ends with status 0 and the remark reset to "undefined", the same value
            // the first sync sent for a note with no online id.
            sync(context, "gone");
            assertEquals(0, records.get(2).status);
            assertEquals("undefined", records.get(2).remark);
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
