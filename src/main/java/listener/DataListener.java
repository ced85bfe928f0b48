package listener;

import java.util.List;

import cn.lantatra.libv.data.Template;

/**
 * Results of a passage-database query (store.DataSource), as TodoRemoteViewsService takes them.
 */
public interface DataListener {
    void onListLoaded(List<Template> templates, int pageCount);

    void onResult(boolean isSuccess, String result, String errorMsg, int responseCode);

    void onMoreLoaded(List<Template> templateList, int pageCount);
}
