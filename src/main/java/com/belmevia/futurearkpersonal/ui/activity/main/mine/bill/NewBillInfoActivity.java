/*
 * Shows a bill detail screen from a BillBean passed in the intent under "bean", with no network
 * request. The bean must be present, because its getters are called without a null check.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.bill;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.BillBean;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class NewBillInfoActivity extends BaseActivity {

    private String id;

    private TextView money_tv;
    private TextView bill_type_tv;
    private TextView name_of_transaction_tv;
    private TextView name_tv;
    private TextView card_number_tv;
    private TextView time_tv;
    private TextView position_tv;
    private TextView pay_time_tv;
    private TextView pay_mode_tv;
    private TextView discount_tv;

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    @SuppressLint("SetTextI18n")
    private void initInfo() {
        BillBean extra = (BillBean) getIntent().getSerializableExtra("bean");
        bill_type_tv = findViewById(R.id.bill_type_tv);
        money_tv = findViewById(R.id.money_tv);
        name_of_transaction_tv = findViewById(R.id.name_of_transaction_tv);
        name_tv = findViewById(R.id.name_tv);
        card_number_tv = findViewById(R.id.card_number_tv);
        time_tv = findViewById(R.id.time_tv);
        position_tv = findViewById(R.id.position_tv);
        pay_time_tv = findViewById(R.id.pay_time_tv);
        pay_mode_tv = findViewById(R.id.pay_mode_tv);
        discount_tv = findViewById(R.id.name_of_transaction_discount);


        // The money value is shown as the bean returns it, with no unit conversion.
        money_tv.setText("¥" + extra.getMoney());
        // The transaction line always shows a fixed text (recharge succeeded) instead of a bean
        // field.
        name_of_transaction_tv.setText("充值成功");
        bill_type_tv.setText("" + extra.getType());
        pay_mode_tv.setText("" + extra.getPayment1());
        name_tv.setText("" + extra.getGasNum());
        // time_tv receives the company name, position_tv the pay time and pay_time_tv the order
        // id.
        time_tv.setText("" + extra.getCompanyName());
        position_tv.setText("" + extra.getPayTime());
        pay_time_tv.setText("" + extra.getOrderId());
        // TextUtils.isEmpty covers both null and the empty string, so either case shows 0 元.
        if (TextUtils.isEmpty(extra.getDiscount())){
            discount_tv.setText("0 元");
        }else {
            discount_tv.setText(extra.getDiscount() + " 元");
        }
    }

    private void initTitle() {
        TitleBar titleBar=findViewById(R.id.titleBar);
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
    public int intiLayout() {
        return R.layout.activity_newmain_mine_bill_info;
    }
}
