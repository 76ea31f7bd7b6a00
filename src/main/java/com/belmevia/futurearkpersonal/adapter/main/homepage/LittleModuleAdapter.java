/*
 * Shows icon-and-title items with BaseQuickAdapter, which inflates the given layout and calls
 * `convert` for each row. The layout must contain iv_icon_title and tv_icon_title.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.IconTitleModel;

import java.util.List;

public class LittleModuleAdapter extends BaseQuickAdapter<IconTitleModel, BaseViewHolder> {
    private List<IconTitleModel> list;
    public LittleModuleAdapter(int layoutResId, @Nullable List<IconTitleModel> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IconTitleModel item) {
        // Each setter returns the helper, so the icon resource and the title are set in one chain.
        helper.setImageResource(R.id.iv_icon_title, item.getIconResource())
                .setText(R.id.tv_icon_title, item.getTitle());
    }

}
