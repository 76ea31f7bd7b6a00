/*
 * Shows a gas repair request form. initView wires the title bar's left action to close the screen,
 * fills the name, phone and location fields with fixed text, and puts focus on the repair
 * description. Clicking the confirm_up_bt view only shows a toast and closes the screen; none of
 * the form values are read or sent.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.view.View;
import android.widget.EditText;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

/**
 * 燃气报修
 */
public class FireActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_fire;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    private void initInfo() {
        initInput();
    }

    private void initInput() {
        EditText nameEt = findViewById(R.id.name_et);
        EditText phoneEt = findViewById(R.id.phone_et);
        EditText positionEt = findViewById(R.id.position_et);
        EditText repairDesEt = findViewById(R.id.repair_des_et);

        nameEt.setText("张三");
        phoneEt.setText("18888888888");
        positionEt.setText("四川省机读卡卢卡斯的看哈喀什灯笼裤哈利客户端史可法哈伦裤阿克苏优惠幅度看了哈数量");
        // The field must be focusable in touch mode for requestFocus to move the cursor there on a
        // touch device.
        repairDesEt.setFocusable(true);
        repairDesEt.setFocusableInTouchMode(true);
        repairDesEt.requestFocus();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_up_bt) {
            ToastUtil.toastShort("点击了提交申请");
            finish();
        }
    }
}
