/*
 * Shows the record found by AddCardActivity and binds it to the user through CardSubscribe.addCard
 * on confirm. The record id and category sign come from the starting intent. The default flag is
 * chosen from UserInfo.hasDefault. On success it posts HomeStatusEvent(true), sets result code 3
 * (which AddCardActivity relays to its own caller) and closes. On failure it shows the message and
 * stays open.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认绑定
 */
public class AddCardConfirmActivity extends BaseActivity implements View.OnClickListener {
    private TextView card_number_tv, name_tv, phone_tv, position_tv, company_tv;
    /**
     * id is the looked-up record id sent to addCard, while mCardNumber is only displayed.
     */
    private String mCardNumber, id;
    /**
     * Category code sent with the bind, using the same 1 to 6 numbering as AddCardActivity.
     */
    private int sign;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        //初始化标题
        initTitle();

        card_number_tv = findViewById(R.id.card_number_tv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        position_tv = findViewById(R.id.position_tv);
        company_tv = findViewById(R.id.company_tv);
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        TitleBar titlebar = findViewById(R.id.titleBar);
        titlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Fills the TextViews found in initView, so it needs initView to have run first or the
        // setText calls hit null fields.
        Intent intent = getIntent();
        mCardNumber = intent.getStringExtra("cardNumber");
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String position = intent.getStringExtra("position");
        String company = intent.getStringExtra("company");
        id = intent.getStringExtra("id");
        // Falls back to 2 only when the extra is absent.
        sign = intent.getIntExtra("sign", 2);

        card_number_tv.setText(mCardNumber);
        name_tv.setText(name);
        phone_tv.setText(phone);
        position_tv.setText(position);
        company_tv.setText(company);
    }


    /**
     * 按钮事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认绑定
            case R.id.confirm_up_bt:
                // The loading indicator is hidden in both callbacks, so the dialog never outlives
                // the request.
                showLoading();
                int isDefault;
                // A user who already has a default card gets the new one as non-default (0).
                // Otherwise it is bound as the default (1).
                if (UserInfo.hasDefault) {
                    isDefault = 0;// 是否设置默认，0表示非默认，1表示默认
                } else {
                    isDefault = 1;
                }
                // The record id, default flag and category code go to the server together. The
                // result body is not read.
                CardSubscribe.addCard(id, isDefault, sign, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // Posts true before closing so that subscribers to HomeStatusEvent can
                        // refresh after the new bind.
                        EventBus.getDefault().post(new HomeStatusEvent(true));
                        hideLoading();
                        // Result code 3 is the value AddCardActivity checks before relaying its
                        // fields and closing.
                        setResult(3);
                        finish();
                    }

                    @Override
                    public void onFault(int code, String msg) {
                        // On failure the screen stays open, so the user can confirm again.
                        ToastUtil.toastShort(msg);
                        hideLoading();
                    }
                }));
                break;
        }
    }


    /**
     * 布局
     *
     * @return
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_card_manager_add_confirm;
    }
}
