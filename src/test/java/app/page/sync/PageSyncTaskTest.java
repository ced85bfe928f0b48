/*
 * Runs PageSyncTask against a local AppServer whose address is written into ServerUrls.base. It
 * follows each outcome through the SyncRecord events the task posts on the default EventBus. Every
 * test signs an account up, submits a note with a code, waits for the next record, then queries
 * the account's notes to see what the cloud holds. The cases are a first save followed by an
 * update, a wrong code, a note deleted remotely, and a server that answers with no body. The
 * EventBus registration and ServerUrls.base are process-wide, so tearDown undoes both.
 */
package app.page.sync;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import app.account.ServerUrls;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.lantatra.libv.bean.Mark;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** MarkFragment's cloud sync path: PageSyncTask against the page server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageSyncTaskTest {
    /**
     * Records may be added from another thread while next polls, so a copy-on-write list lets both
     * sides touch it without locking.
     */
    private final List<SyncRecord> records = new CopyOnWriteArrayList<>();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Bmob must be initialized before the sign-up and the queries below can run.
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        server = new AppServer();
        // Pointing ServerUrls.base at the server is what routes the task there; tearDown sets it
        // back to null.
        ServerUrls.base = server.url();
        BmobUser user = TestAccounts.signUp("ann", "pw1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ServerUrls.base = null;
        server.close();
    }

    @Subscribe
    public void onRecord(SyncRecord record) {
        records.add(record);
    }

    private SyncRecord next() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, drain the main looper until a record shows
        // up. If none comes, remove(0) throws and the test fails.
        for (int i = 0; i < 500 && records.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return records.remove(0);
    }

    private List<Mark> cloudNotes() {
        List<Mark> found = new ArrayList<>();
        BmobQuery<Mark> query = new BmobQuery<>();
        // Newest update first, so get(0) is the note touched last.
        query.order("-updatedAt");
        query.addWhereEqualTo("User", BmobUser.getCurrentUser(BmobUser.class).getObjectId());
        query.findObjects(new FindListener<Mark>() {
            @Override
            public void done(List<Mark> list, BmobException e) {
                found.addAll(list);
            }
        });
        // The query's callback runs when the main looper is drained, so found is filled only after
        // this line.
        ShadowLooper.idleMainLooper();
        return found;
    }

    @Test
    public void newNoteIsAddedToTheAccountsCloudNotesThenUpdated() throws Exception {
        // The submitted strings map as follows: 7 is the priority, then the title, content, time,
        // book and character, then the cloud id. "undefined" stands for a note the cloud has not
        // seen yet.
        new PageSyncTask("pw1").submit("7", "Title", "Body", "2026-12-16", "Book", "Chara", "undefined", "0");
        SyncRecord added = next();
        // Status 1 means the save worked, and remark carries the object id the new cloud note
        // received.
        assertEquals(1, added.status);
        assertEquals(7, added.priority);
        List<Mark> notes = cloudNotes();
        assertEquals(1, notes.size());
        assertEquals(added.remark, notes.get(0).getObjectId());
        assertEquals("Body", notes.get(0).getContent());
        assertEquals("Book", notes.get(0).getBook());

        // Passing the id from the first record makes the task update that same note, which the
        // content "Body 2" read back confirms.
        new PageSyncTask("pw1").submit("7", "Title", "Body 2", "2026-12-16", "Book", "Chara", added.remark, "0");
        SyncRecord updated = next();
        assertEquals(1, updated.status);
        assertEquals("Body 2", cloudNotes().get(0).getContent());
    }

    @Test
    public void wrongCodeLeavesTheNoteUnsynced() throws Exception {
        // A code that does not match the account's password stops the task before anything is
        // saved. The result is status 0, the id left as "undefined", and an empty cloud.
        new PageSyncTask("bad").submit("3", "T", "C", "time", "Book", "Chara", "undefined", "0");
        SyncRecord record = next();
        assertEquals(0, record.status);
        assertEquals("undefined", record.remark);
        assertEquals(0, cloudNotes().size());
    }

    @Test
    public void noteDeletedFromTheCloudGetsItsIdDropped() throws Exception {
        new PageSyncTask("pw1").submit("5", "T", "C", "time", "Book", "Chara", "undefined", "0");
        String id = next().remark;
        Mark gone = new Mark();
        gone.setObjectId(id);
        // The note is deleted behind the task's back; idling the looper afterwards lets the delete
        // finish before the next submit.
        gone.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();

        // Updating a note the cloud no longer has gives status 0 and hands back "undefined"
        // instead of the stale id.
        new PageSyncTask("pw1").submit("5", "T", "C2", "time", "Book", "Chara", id, "0");
        SyncRecord record = next();
        assertEquals(0, record.status);
        assertEquals("undefined", record.remark);
        assertNotEquals(id, record.remark);
    }

    @Test
    public void emptyServerAnswerLeavesTheNoteUnsynced() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        blank.createContext("/", exchange -> {
            // A length of -1 sends the 200 status with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        blank.start();
        try {
            ServerUrls.base = "http://127.0.0.1:" + blank.getAddress().getPort();
            new PageSyncTask("pw1").submit("4", "T", "C", "time", "Book", "Chara", "undefined", "0");
            SyncRecord record = next();
            // Even with nothing to parse, a record still arrives, typed Sync, failed, and with the
            // id unchanged.
            assertEquals("Sync", record.type);
            assertEquals(0, record.status);
            assertEquals("undefined", record.remark);
        } finally {
            // stop(0) shuts the server down at once, and the finally block does it even when an
            // assertion fails.
            blank.stop(0);
        }
    }
}
