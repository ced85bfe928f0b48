package cn.lantatra.libv.desktop;

import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.lantatra.libv.data.Template;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import widget.TodoRemoteViewsFactory;

import listener.DataListener;

import store.LocalDataSource;
import store.DataSource;

import log.Logger;

public class TodoRemoteViewsService extends RemoteViewsService implements DataListener {

    public static TodoRemoteViewsFactory viewFactory;
    public static DataSource dataManager;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger.log("组件", "s");
        // The static source survives across service instances and is initialised only once, with
        // the application context.
        if (dataManager == null) {
            dataManager = new LocalDataSource(this);
            dataManager.init(getApplicationContext());
        }
        // The factory is assigned before the query, so results delivered through onListLoaded land
        // in this new factory.
        viewFactory = new TodoRemoteViewsFactory(getApplicationContext());
        dataManager.query("todo", 0);
        return viewFactory;
    }

    @Override
    public void onListLoaded(List<Template> templates, int pageCount) {
        // Titles are parsed as integers and compared numerically, so "2", "10", "1" sort as 1, 2,
        // 10 instead of in string order. A non-numeric title, or one outside the int range, throws
        // NumberFormatException.
        Collections.sort(templates, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Template s1 = (Template) o1;
                Template s2 = (Template) o2;
                long l1 = Integer.parseInt(s1.getTitle());
                long l2 = Integer.parseInt(s2.getTitle());
                return Long.compare(l1, l2);
            }
        });
        viewFactory.templates = templates;
    }

    @Override
    public void onResult(boolean isSuccess, String result, String errorMsg, int responseCode) {

    }

    @Override
    public void onMoreLoaded(List<Template> templateList, int pageCount) {
    }
}
