/*
 * RecyclerView decoration that gives every item the same bottom offset of bottomSpace pixels,
 * which is 0 until set.
 */
package cn.lantatra.libv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
   public final void getItemOffsets(Rect itemOffsets, View view, RecyclerView parent, RecyclerView.State state) {
            itemOffsets.bottom = bottomSpace;
    }

    public int bottomSpace;
}
