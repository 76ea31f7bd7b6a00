package com.belmevia.futurearkpersonal.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片选择网格：GridLayoutManager 的自动测量让 wrap_content 的 RecyclerView 量出全部行，
 * 在 ScrollView 中完整显示
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
