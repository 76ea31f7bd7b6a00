/*
 * Shows the user-protocol layout with a title bar whose left button finishes the activity, and
 * loads no data.
 */
package com.belmevia.futurearkpersonal.ui.activity.login;

import android.view.View;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class UserProtocolActivity extends BaseActivity {

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only action, and the class holds no state that needs saving
                // before it closes.
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_login_user_protocol;
    }
}
