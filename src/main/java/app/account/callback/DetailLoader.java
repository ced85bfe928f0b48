package app.account.callback;

import app.main.ui.fragment.CachedValueStore;
import app.editor.fragment.DetailFragment;
import app.telemetry.text.TextHelper;
import OooO0oo.OooO0O0.OooOOOo.Oooo000;

import cn.bmob.v3.BmobQuery;

public class DetailLoader implements DataLoader {

    @Override
    public void load() {
        // owner must be a DetailFragment whose loader is a DetailLoader, or these casts throw
        // ClassCastException.
        DetailFragment fragment = (DetailFragment) owner;
        DataLoader loader = fragment.loader;
        String objectId = fragment.objectId;
        Oooo000 host = fragment.host;
        DetailLoader detailLoader = (DetailLoader) loader;
        // A null or empty id shows the empty state without querying.
        if (objectId != null && !objectId.contentEquals("")) {
            ((DetailFragment) detailLoader.owner).handler.sendEmptyMessage(2);
            BmobQuery query = new BmobQuery<>();
            // The related User and PointTag records come back with the object.
            query.include("User");
            query.include("PointTag");
            query.getObject(TextHelper.concat("", objectId), new DetailQueryListener(detailLoader, host));
        } else {
            ((DetailFragment) detailLoader.owner).showEmpty();
        }
    }

    public CachedValueStore owner;
    public String objectId; public String title; public String tag;
    public DetailLoader(CachedValueStore owner) {
        this.owner = owner;
    }
}
