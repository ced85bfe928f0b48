/*
 * Loads one record for a detail fragment from the Bmob backend by its object id. It sends handler
 * message 2 and starts the query, or calls showNoData when there is no id.
 */
package app.account.callback;

import app.editor.fragment.DetailFragment;
import app.telemetry.text.TextHelper;
import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.BmobQuery;

public class DetailLoader implements DetailPresenter {

    @Override
    public void load() {
        // The fragment's presenter must be a DetailLoader, or the cast below throws; messages go
        // to that presenter's owner, not necessarily this one.
        DetailFragment fragment = (DetailFragment) owner;
        DetailPresenter loader = fragment.presenter;
        String objectId = fragment.markId;
        AppCompatActivity host = fragment.activity;
        DetailLoader detailLoader = (DetailLoader) loader;
        // Both null and "" count as no id.
        if (objectId != null && !objectId.contentEquals("")) {
            ((DetailFragment) detailLoader.owner).handler.sendEmptyMessage(2);
            BmobQuery query = new BmobQuery<>();
            // Asks Bmob to return the User and PointTag pointer columns along with the record.
            query.include("User");
            query.include("PointTag");
            query.getObject(TextHelper.concat("", objectId), new MarkQueryListener(detailLoader, host));
        } else {
            ((DetailFragment) detailLoader.owner).showNoData();
        }
    }

    public DetailFragment owner;
    public String objectId; public String title; public String tag; public String chara;
    public DetailLoader(DetailFragment owner) {
        this.owner = owner;
    }
}
