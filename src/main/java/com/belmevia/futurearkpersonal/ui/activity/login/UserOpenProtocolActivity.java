/*
 * Displays a static protocol page from its layout, and the title bar's left button closes it.
 */
package com.belmevia.futurearkpersonal.ui.activity.login;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class UserOpenProtocolActivity extends BaseActivity {
    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        // Closing is the only behaviour added on top of the layout.
        titleBar.setOnLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_user_open_protocol;
    }
}
