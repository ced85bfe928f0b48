/*
 * Item decoration that leaves a fixed gap under every RecyclerView item.
 */
package app.ui.animation;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so spacing 16 adds 16 pixels below each item, including the
        // last.
        outRect.bottom = spacing;
    }
}
