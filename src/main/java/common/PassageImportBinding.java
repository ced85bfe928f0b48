/*
 * Inflates the passage import layout without a parent and keeps its root, so the activity can set
 * that root as its content.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;

import cn.lantatra.libv.R;

/**
 * View binding of activity_passage_import (PassageImportActivity): its root view.
 */
public class PassageImportBinding {
    public final View root;

    private PassageImportBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static PassageImportBinding inflate(LayoutInflater inflater) {
        // With no parent, the XML root's layout_ attributes are not turned into layout params;
        // they are set when the caller adds the view.
        return new PassageImportBinding(inflater.inflate(R.layout.activity_passage_import, null, false));
    }
}
