/*
 * Robolectric tests that write values through the agent's serializers and stores and read them
 * back, and that check mismatched or damaged files. setUp clears the agent's singletons and puts
 * in a new AgentCore for the test application. tearDown clears them again, so no state crosses
 * tests. The cases cover the block index, sender blocks, the encrypted blob, a gzipped session
 * holding an HTTP request, and a report frame above 64 KiB. They also cover a stream that yields
 * one byte per read and files with the wrong name or cut short.
 */
package agent.core.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored and sent formats read back what was written, and bad files read as nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerializersTest {
    private Application app;

    @Before
    public void setUp() {
        AgentTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Set directly rather than through AgentCore.init, so the stores have an instance without
        // the agent being started.
        AgentCore.instance = new AgentCore(app, AgentTestSupport.KEY);
    }

    @After
    public void tearDown() {
        AgentTestSupport.reset();
    }

    @Test
    public void storedFormatsRoundTrip() throws Exception {
        // Block index lists: versioned header + list of strings.
        CachedValueStore<List<StringRecord>> index = new agent.core.events.Config("Test").keyStore();
        // Two entries, so reading back index 1 checks the order and not just the first element.
        index.write(Arrays.asList(new StringRecord("a"), new StringRecord("b")));
        List<StringRecord> keys = index.read();
        assertEquals("b", keys.get(1).text);

        // Sender blocks, in the format version the store writes.
        SenderBlock block = new SenderBlock(new byte[] {1, 2, 3});
        // The block is read back through a second store opened on the same uuid.
        SenderBlock.openBlockStorage(block.uuid).write(block);
        assertArrayEquals(new byte[] {1, 2, 3}, SenderBlock.openBlockStorage(block.uuid).read().payload);

        // The install-ID blob.
        CachedValueStore<EncryptedBlob> blobs = new CachedValueStore<>(new File(app.getFilesDir(), "blob"), "installationNum", 1,
                version -> new EncryptedBlob.EncryptedBlobSerializer());
        // The data, iv and keyType written here are each compared after the read.
        blobs.write(new EncryptedBlob(new byte[] {9, 8}, new byte[] {7}, true, 1));
        EncryptedBlob blob = blobs.read();
        assertArrayEquals(new byte[] {9, 8}, blob.data);
        assertArrayEquals(new byte[] {7}, blob.iv);
        assertEquals(1, blob.keyType);

        // A pulse session with one request and its response record, gzipped.
        Map<String, String> headers = new HashMap<>();
        headers.put("k", "v");
        // The second argument 5L matches the map key below, which is used again to find the
        // request after reading.
        HttpRequest2 request = new HttpRequest2("http://x/y", 5L, "uid", 100L, 3, 1, HttpMethod.POST, headers, 10, 20, "body");
        // After the round trip this record's state reads as PENDING_COMPLETION.
        request.callbacks.add(new ResponseRecord(request, 1L, 2L, 7));
        Map<Long, HttpRequest2> events = new HashMap<>();
        events.put(5L, request);
        SessionData session = new SessionData("s1", true, 1L, 2L, SessionEventType.SESSION_END, events);
        GzipSerializer gzip = new GzipSerializer(new SessionData.SessionSerializer());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        gzip.write(out, session);
        SessionData back = (SessionData) gzip.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(SessionEventType.SESSION_END, back.type);
        HttpRequest2 backRequest = back.events.get(5L);
        assertEquals("body", backRequest.body);
        assertEquals("v", backRequest.headers.get("k"));
        assertEquals(CompletionStatus.PENDING_COMPLETION, backRequest.callbacks.get(0).state);

        // A report packet frame, larger than a 16-bit length (errors alone may reach 160000 bytes).
        ReportPacket.ReportPacketSerializer frames = new ReportPacket.ReportPacketSerializer();
        out = new ByteArrayOutputStream();
        // 70000 exceeds 65535, the largest 16-bit length; a nonzero last byte shows the tail comes
        // back and is not zero-filled.
        byte[] report = new byte[70000];
        report[69999] = 5;
        frames.write(out, new ReportPacket(report));
        assertArrayEquals(report, ((ReportPacket) frames.read(new ByteArrayInputStream(out.toByteArray()))).data);
    }

    @Test
    public void blobReadFromAStreamGivingOneByteAtATimeComesBackWhole() {
        EncryptedBlob.EncryptedBlobSerializer blobs = new EncryptedBlob.EncryptedBlobSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        blobs.write(out, new EncryptedBlob(new byte[] {9, 8, 7}, new byte[] {6, 5}, true, 1));
        // Returns at most one byte per read, so a reader that assumes one read fills its buffer
        // would get a short array.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return super.read(buffer, offset, Math.min(length, 1));
            }
        };
        EncryptedBlob blob = (EncryptedBlob) blobs.read(trickle);
        assertArrayEquals(new byte[] {9, 8, 7}, blob.data);
        assertArrayEquals(new byte[] {6, 5}, blob.iv);
        assertEquals(1, blob.keyType);
    }

    @Test
    public void foreignOrDamagedFilesReadAsNullAndAreDropped() throws Exception {
        File file = new File(app.getFilesDir(), "list");
        // Written under the name "one" and read under "other"; the mismatch reads as null and the
        // store deletes the file.
        new CachedValueStore<>(file, "one", 1, new BlockListFactory(null)).write(Arrays.asList(new StringRecord("a")));
        assertNull(new CachedValueStore<>(file, "other", 1, new BlockListFactory(null)).read());
        assertFalse(file.exists());

        new CachedValueStore<>(file, "one", 1, new BlockListFactory(null)).write(Arrays.asList(new StringRecord("a")));
        // Drops the last byte, giving a truncated file with the right name and version; the read
        // must give null and delete it.
        byte[] cut = Arrays.copyOf(java.nio.file.Files.readAllBytes(file.toPath()), (int) file.length() - 1);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(cut);
        }
        assertNull(new CachedValueStore<>(file, "one", 1, new BlockListFactory(null)).read());
        assertFalse(file.exists());
    }
}
