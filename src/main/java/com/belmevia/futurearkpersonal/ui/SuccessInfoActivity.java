/*
 * Shows a success screen whose wording depends on the "successFlag" extra, and reports result code
 * 9 when the user taps go back. With flag 1 the text changes to a submission-success message and
 * the see-order view is hidden. Any other value, including a missing extra that defaults to 0,
 * keeps the layout's defaults.
 */
package com.belmevia.futurearkpersonal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;

/**
 * 成功页面
 */

public class SuccessInfoActivity extends BaseActivity {

    @BindView(R.id.img_iv)
    ImageView mImgIv;
    @BindView(R.id.sucess_tv)
    TextView mSucessTv;
    @BindView(R.id.goback_tv)
    TextView mGobackTv;
    @BindView(R.id.seeorder_tv)
    TextView mSeeorderTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides returning the layout id, this makes the status bar translucent, so the window flag
     * is set whenever this method is called.
     */
    @Override
    public int intiLayout() {
        /*
         * 设置沉浸式状态栏
         * */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_success_info;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        int successFlag = intent.getIntExtra("successFlag", 0);


        if (1 == successFlag) {
            mSucessTv.setText("信息提交成功");
            mSeeorderTv.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.goback_tv, R.id.seeorder_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback_tv:


                // Code 9 tells the caller that the user chose to go back from the success page.
                setResult(9);
                finish();
                break;
        }
    }

}
