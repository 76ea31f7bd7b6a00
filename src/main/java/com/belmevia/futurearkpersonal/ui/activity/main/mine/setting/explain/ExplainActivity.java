/*
 * Shows the settings explanation screen from its layout resource; both setup hooks are empty, so
 * the screen only displays what the layout holds.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.explain;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;

public class ExplainActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_setting_explain;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {


    }
}
