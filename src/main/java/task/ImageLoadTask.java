package task;

import java.util.ArrayList;
import java.util.List;

import cn.lantatra.libv.data.Template;

/**
 * The todos appWidget.TodoWidget shows, as last loaded by callbacks.CallbackAdapter.
 */
public class ImageLoadTask {
    public static final List<Template> items = new ArrayList<>();
}
