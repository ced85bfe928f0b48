/*
 * Produces the HTML page used to render markdown by copying the asset template markdown.html and
 * applying literal text replacements chosen by saved preferences. These cover a custom stylesheet
 * path, a custom font, a content font size and white text. The result is written to the file whose
 * path is stored under "mark"; on the first run that file is created and its path saved. Any
 * exception, checked or not, is rethrown unchanged through sneakyThrow.
 */
package app.account;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

public final class MarkdownPageBuilder {
    public static final void buildMarkdownPage(Context context, PreferencesStore preferencesStore) {
        try {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }
            if (preferencesStore == null) {
                Intrinsics.checkNotNullParameter(preferencesStore, "sharePrefenrenceUtils");
                throw null;
            }
            // Missing keys default to empty text, and the null guards keep the later contentEquals
            // calls from failing.
            String ttf = preferencesStore.preferences.getString("ttf", "");
            if (ttf == null) {
                ttf = "";
            }

            String mark = preferencesStore.preferences.getString("mark", "");
            if (mark == null) {
                mark = "";
            }


            // Every replacement below matches exact text in this template; if the template text
            // changes, the matching customization silently stops applying.
            String readStreamText = FileUtils.readStreamText(context.getAssets().open("markdown.html"), true);

            String css = preferencesStore.preferences.getString("css", "");
            if (css == null) {
                css = "";
            }
            if (!(css).contentEquals("")) {
                String css_path = "file://" + css;
                if (readStreamText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    readStreamText = StringsKt.replace(readStreamText, "file:///android_asset/github-markdown.css", css_path, false);
                }
            }


            if (!(ttf).contentEquals("")) {

                // The empty @font-face{} placeholder in the template is replaced with a rule that
                // loads the saved TTF path as the family Custom.
                StringBuilder sb = new StringBuilder();
                sb.append("@font-face {\n");
                sb.append("    font-family: 'Custom';\n");
                sb.append("    src:url('file:///");
                sb.append(ttf);
                sb.append("') format('truetype');\n");
                sb.append("}\n");
                if (readStreamText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    readStreamText = StringsKt.replace(readStreamText, "@font-face{}", sb.toString(), false);
                }
            }

            // The size is rewritten only when a stored value differs from 16. A missing key
            // returns 16 here, so the -1 default below is never used. A stored 18 gives font-size:
            // 18px;.
            if (preferencesStore.preferences.getInt("ContentSize", 16) != 16) {
                int contentSize = preferencesStore.preferences.getInt("ContentSize", -1);
                if (readStreamText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    readStreamText = StringsKt.replace(readStreamText, "font-size: 16px;", "font-size: " + contentSize + "px;", false);
                }
            }

            // WhiteEdit turns every color: black; declaration into color: white;.
            if (preferencesStore.preferences.getBoolean("WhiteEdit", false)) {
                if (readStreamText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                readStreamText = StringsKt.replace(readStreamText, "color: black;", "color: white;", false);
            }

            // On the first run a new html document file is created and written, and its path is
            // committed synchronously, so later calls overwrite that same file instead of creating
            // another.
            if (mark.contentEquals("")) {
                mark = FileUtils.createDocumentFile(context, "markdown", "html");
                FileUtils.writeStringToFile(new File(mark), readStreamText);
                preferencesStore.editor.putString("mark", mark);
                preferencesStore.editor.commit();
                return;
            }
            FileUtils.writeStringToFile(new File(mark), readStreamText);
        } catch (Throwable throwable) {
            // Wrapping keeps the method free of a throws clause while callers still receive the
            // original exception type.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
