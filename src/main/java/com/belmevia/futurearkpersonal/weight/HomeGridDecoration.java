/*
 * Item decoration that spaces a grid evenly: the same gap between columns, at both side edges,
 * above the first row and below every item. The dp value is converted to pixels once, using the
 * system display density.
 */
package com.belmevia.futurearkpersonal.weight;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距分割线，间距单位dp
 */
public class HomeGridDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public HomeGridDecoration(float dp) {
        spacing = (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes a GridLayoutManager; the cast fails for any other layout manager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // For example, with spacing 12 px and 3 spans, the columns get left/right 12/4, 8/8 and
        // 4/12, so each gap between neighbours adds up to 12.
        int column = position % spanCount;
        // 每列分到的左右间距之和相同，列与列之间、两侧边缘的间距都等于spacing
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
