/*
 * Shows the installed version name and compares the installed version code with the upgrade info
 * held by the Bugly Beta module. The title bar's left button closes the screen, and the update row
 * starts a manual upgrade check.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.setting;

import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.utils.VersionUtils;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView version_number;
    private SuperTextView check_the_update;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_setting_about_us;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        version_number = (TextView) findViewById(R.id.version_number);
        check_the_update = (SuperTextView) findViewById(R.id.check_the_update);
    }

    @Override
    public void initData() {
        String versionName = VersionUtils.getVersionName(this);
        version_number.setText("未来方周" + versionName);

        // No upgrade info is shown the same way as being up to date.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            int currentVersion = VersionUtils.getVersionCode(this);
            // Only equality is tested: current code 5 with upgrade code 6 shows the new-version
            // label plus the upgrade's name, and so would any other differing code.
            if (upgradeInfo.versionCode == currentVersion) {
                check_the_update.setRightString("当前版本" + versionName);
            } else {
                check_the_update.setRightString("已有新版本" + upgradeInfo.versionName);
            }
        } else {
            check_the_update.setRightString("当前版本" + versionName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_the_update:
                //检查新版本
                Beta.checkUpgrade(true, false);
                break;
        }
    }
}
