package cn.lantatra.libv.view.passage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.lantatra.libv.appWidget.NewPassageWidget;
import cn.lantatra.libv.data.Template;
import database.DatabaseHolder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassageEditorTest {
    @Test
    public void theWidgetOpensTheEditorWhoseTextBecomesAPassage() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 1920, 60f));
        new NewPassageWidget().onReceive(app, new Intent("app.miaodi.action.CLICK"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), opened.getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        // The preview comes first; the text page is the second one.
        editor.getToolbar().getMenu().performIdentifierAction(cn.lantatra.libv.R.id.passage_toggle, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, editor.getViewPager().getCurrentItem());

        editor.getEditFragment().getContentInput().setText("# Morning\nA line worth keeping");
        List<Template> passages = new DatabaseHolder(app, 3).templates("passage");
        assertEquals(1, passages.size());
        assertEquals("# Morning\nA line worth keeping", passages.get(0).getContent());
        assertTrue(passages.get(0).getTitle().matches("\\d{4}-\\d{2}-\\d{2}\\(\\d{6}\\)"));

        editor.getEditFragment().getContentInput().setText("# Morning\nTwo lines");
        passages = new DatabaseHolder(app, 3).templates("passage");
        assertEquals(1, passages.size());
        assertEquals("# Morning\nTwo lines", passages.get(0).getContent());
        assertTrue(EditorActivity.Companion.getEditorState().OooO0O0);
    }
}
