/*
 * Reads and drives a Compose screen without a test rule: it finds the Compose root view inside an
 * activity's window, walks its unmerged semantics tree to gather every text or to find a clickable
 * node, and invokes that node's onClick action directly. Every read and click first runs the main
 * looper in short steps through settle, so pending recompositions have happened. await repeats
 * real sleeps and settles for work that finishes on other threads.
 */
package cn.lantatra.libv.composePage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reads and clicks a Compose screen through its semantics tree (Compose 1.0 has no test rule for this host). */
final class ComposeTree {
    private ComposeTree() {
    }

    /**
     * Five passes of 20 ms each, about 100 ms of looper time, so posted frames and recompositions
     * run before the tree is read.
     */
    static void settle() {
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (request threads answer from the stand-in). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 20 ms real sleep plus a settle, about 4 s; the condition is
        // checked once more after the loop, so success in the last round still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Depth-first search of the view hierarchy for the first view implementing RootForTest, the
     * Compose host; null when the window holds none.
     */
    private static RootForTest root(View v) {
        if (v instanceof RootForTest) return (RootForTest) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RootForTest r = root(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * The unmerged tree keeps each text on its own node, so texts and clickables are found where
     * they are declared rather than merged into a parent.
     */
    private static SemanticsNode rootNode(Activity a) {
        settle();
        return root(a.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    /**
     * Appends the node's own Text values, then its children's, in pre-order; a single node may
     * carry several strings.
     */
    private static void texts(SemanticsNode n, List<String> out) {
        if (n.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : n.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(s.getText());
        }
        for (SemanticsNode c : n.getChildren()) texts(c, out);
    }

    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(rootNode(a), out);
        return out;
    }

    /**
     * Children are searched first, so the deepest clickable match wins, e.g. a clickable row
     * inside a clickable card is chosen over the card; a node matches when any text in its own
     * subtree equals text exactly.
     */
    private static SemanticsNode clickableWith(SemanticsNode n, String text) {
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode hit = clickableWith(c, text);
            if (hit != null) return hit;
        }
        if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            List<String> t = new ArrayList<>();
            texts(n, t);
            if (t.contains(text)) return n;
        }
        return null;
    }

    /** Clicks the innermost clickable element that shows [text]. */
    @SuppressWarnings("unchecked")
    static void click(Activity a, String text) {
        SemanticsNode n = clickableWith(rootNode(a), text);
        // The failure message lists every text on screen to show what was there instead.
        if (n == null) throw new AssertionError("no clickable \"" + text + "\" in " + texts(a));
        ((AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>>) n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()))
                .getAction().invoke();
        settle();
    }
}
