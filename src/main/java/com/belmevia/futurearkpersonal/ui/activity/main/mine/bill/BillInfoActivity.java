/*
 * Shows one past bill in detail. The bill id comes from the launching intent's "id" extra and is
 * sent to BillSubscribe.billHistoryInfo. dataFill then parses the reply into BillHistoryInfo and
 * writes its fields into the text views and the type icon. Each opening of the screen makes one
 * request, and a failed request only shows a toast and leaves the views at their layout defaults.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.bill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.billHistory.BillHistoryInfo;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.MoneyUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class BillInfoActivity extends BaseActivity {

    private String id;

    private ImageView bill_type_iv;
    private TextView bill_type_tv,money_tv, name_of_transaction_tv, name_tv, card_number_tv, time_tv, position_tv, pay_time_tv, pay_mode_tv,pay_serial_number_tv;

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }
    @SuppressLint("SetTextI18n")
    private void initInfo() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Concatenating with "" logs "null" when the extra is absent; the request below is still
        // sent with that null id.
        Log.i("srr", id + "");




        bill_type_iv = findViewById(R.id.bill_type_iv);
        bill_type_tv = findViewById(R.id.bill_type_tv);
        money_tv = findViewById(R.id.money_tv);
        name_of_transaction_tv = findViewById(R.id.name_of_transaction_tv);
        name_tv = findViewById(R.id.name_tv);
        card_number_tv = findViewById(R.id.card_number_tv);
        time_tv = findViewById(R.id.time_tv);
        position_tv = findViewById(R.id.position_tv);
        pay_time_tv = findViewById(R.id.pay_time_tv);
        pay_mode_tv = findViewById(R.id.pay_mode_tv);
        pay_serial_number_tv = findViewById(R.id.pay_serial_number_tv);

        // Views are looked up before the request so that dataFill can write to them when the reply
        // arrives.
        getInfo();
    }

    private void getInfo() {
        BillSubscribe.billHistoryInfo(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String info) {
                dataFill(result);
            }

            @Override
            public void onFault(int apiResultCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void dataFill(String result) {
        BillHistoryInfo billHistoryInfo = JSONUtils.fromJson(result, BillHistoryInfo.class);

        int type = billHistoryInfo.getType(); // 1燃气账单 2维修账单 3新装账单
        int payment = billHistoryInfo.getPayment();// 支付方式 1微信 2支付宝 3 现金 5营业厅
        // An int amount that MoneyUtils.pennyToDollar converts before it is shown with a ¥ prefix.
        int money = billHistoryInfo.getMoney();// 缴费金额


        String gasCardName = billHistoryInfo.getGasCardName();// 燃气卡名称
        String gasMasterNumber = billHistoryInfo.getGasMasterNumber();// 燃气卡卡号
        String createTime = billHistoryInfo.getCreateTime();// 创建时间
        String detailLocation = billHistoryInfo.getDetailLocation();// 详情地址
        String companyName = billHistoryInfo.getCompanyName();// 企业名称

        String paymentTime = billHistoryInfo.getPaymentTime();// 支付时间


        String orderCode = billHistoryInfo.getOrderCode();

        String billTypeName;
        // Types 2 and 3 share the repair icon, and any unlisted type gets the gas icon with the
        // other-bill label.
        if (type == 1) {
            billTypeName = "燃气账单";
            Picasso.get().load(R.drawable.bill_gas).into(bill_type_iv);
        } else if (type == 2) {
            billTypeName = "维修账单";
            Picasso.get().load(R.drawable.bill_repair).into(bill_type_iv);
        }else if (type == 3) {
            billTypeName = "新装账单";
            Picasso.get().load(R.drawable.bill_repair).into(bill_type_iv);
        }else {
            billTypeName = "其他账单";
            Picasso.get().load(R.drawable.bill_gas).into(bill_type_iv);
        }

        String paymentName;
        // Payment code 4 and any code not listed here fall through to the other-payment label.
        if (payment == 1) {
            paymentName = "微信支付";
        } else if (payment == 2) {
            paymentName = "支付宝支付";
        } else if (payment == 3) {
            paymentName = "现金支付";
        }else if (payment == 5) {
            paymentName = "营业厅支付";
        } else {
            paymentName = "其他支付";
        }


        String moneyStr = MoneyUtils.pennyToDollar(money);

        money_tv.setText("¥" + moneyStr);
        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        bill_type_tv.setText("" + billTypeName);
        name_of_transaction_tv.setText("" + companyName);
        name_tv.setText("" + gasCardName);
        card_number_tv.setText("" + gasMasterNumber);
        time_tv.setText("" + createTime);
        position_tv.setText("" + detailLocation);
        pay_time_tv.setText("" + paymentTime);
        pay_mode_tv.setText("" + paymentName);
        pay_serial_number_tv.setText("" + orderCode);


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
        return R.layout.activity_main_mine_bill_info;
    }
}
