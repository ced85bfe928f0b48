/*
 * Checks the Markdown export end to end: three notes are stored through Notes, FakeMediaStore
 * routes the MediaStore Downloads inserts into a temporary folder, and MarkdownExporter's loadAll
 * writes them. The test then walks that folder, turns each file into "relative path=content",
 * sorts the list and compares it, so folder layout, file names and contents are all checked by one
 * assertion.
 */
package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import app.account.MarkdownExporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportTest {

    @Test
    public void exportWritesOneMarkdownFilePerNoteIntoBookAndCharaFolders() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Notes.add(app, "One", "BookA", "Ch1", "# one");
        Notes.add(app, "Two", "BookA", "Ch2", "two");
        Notes.add(app, "Three", "BookB", "Ch1", "three");
        File downloads = Files.createTempDirectory("downloads").toFile();
        // Must run before the export, so its inserts and output streams become files under
        // downloads.
        FakeMediaStore.install(downloads);

        // What the settings' "_backUpFile" row (BackupDirClickListener) does.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new MarkdownExporter(activity).permissionHelper.loadAll("mark", 0);

        List<String> written;
        try (Stream<Path> files = Files.walk(downloads.toPath())) {
            // The timestamp folder (four digits, then five groups of a dash and two digits)
            // differs on each run, so it is replaced by <time>. Sorting removes any dependence on
            // walk order.
            written = files.filter(Files::isRegularFile)
                    .map(p -> downloads.toPath().relativize(p).toString().replaceAll("/\\d{4}(-\\d\\d){5}/", "/<time>/")
                            + "=" + read(p))
                    .sorted().collect(Collectors.toList());
        }
        // One file per note at Download/miaodi/<time>/book/chara/title.md, holding exactly the
        // stored content.
        assertEquals(List.of(
                "Download/miaodi/<time>/BookA/Ch1/One.md=# one",
                "Download/miaodi/<time>/BookA/Ch2/Two.md=two",
                "Download/miaodi/<time>/BookB/Ch1/Three.md=three"), written);
    }

    /**
     * Wraps the checked IOException so the read can be called inside the stream's map lambda.
     */
    static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
