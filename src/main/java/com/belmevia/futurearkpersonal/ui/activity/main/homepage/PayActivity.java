/*
 * Runs a top-up screen. The user either taps one of six preset amounts in a three-column grid or
 * types a custom amount, then confirms. Confirming opens a bottom dialog that shows the amount and
 * a WeChat row, and the dialog's confirm button sends a WeChat PayReq. The adapter's last-press
 * index decides which input is used: -1 means the typed text, and dispatchTouchEvent resets it to
 * -1. onClick writes money and formatMoney before calling pay(), which reads them, so the adapter
 * must already exist from initView.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.pay.MoneyAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the preset labels and the index of the last tapped preset; this class treats -1 as no
     * preset chosen.
     */
    private MoneyAdapter adapter;
    private EditText input_other_money_et;

    /**
     * Set by onClick just before pay() runs; the dialog label shows formatMoney and the confirm
     * toast shows the raw double.
     */
    private double money;
    private String formatMoney;

    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;

    /**
     * Starts as WeChat; the dialog's WeChat row only ever sets it back to this same value.
     */
    private int payType = PAY_TYPE_WECHAT;

    @Override
    public int intiLayout() {
        //输入框隐藏键盘，不弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_main_homepage_pay;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button is handled here; any other view id does nothing.
        if (id == R.id.confirm_up_bt) {
            int press = adapter.getLastPressIndex();
            // A preset selection wins over typed text: the field is read only when no preset index
            // is set, so tapping a preset after typing still pays the preset amount.
            if (press == -1) {
                String input = input_other_money_et.getText().toString();
                if (StringUtils.isEmpty(input)) {
                    ToastUtil.toastShort("请选择或输入你要充值的金额");
                } else {
                    // The text watcher keeps at most two decimals and no digits after a leading
                    // zero, so parseDouble gets text such as 12.5 or 0.5. The pattern groups
                    // thousands and always prints two decimals, e.g. 1234.5 becomes 1,234.50.
                    money = Double.parseDouble(input);
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    formatMoney = df.format(money);
                    pay();
                }
            } else {
                DecimalFormat df = new DecimalFormat("#,##0.00");
                // Indexes follow the order of dataList in initRecycler, so index 2 is the 50元
                // label and yields money 50 and formatMoney 50.00. Any other index leaves both
                // fields at their previous values, and pay() still runs.
                switch (press) {
                    case 0:
                        money = 10;
                        formatMoney = df.format(money);
                        break;
                    case 1:
                        money = 20;
                        formatMoney = df.format(money);
                        break;
                    case 2:
                        money = 50;
                        formatMoney = df.format(money);
                        break;
                    case 3:
                        money = 100;
                        formatMoney = df.format(money);
                        break;
                    case 4:
                        money = 150;
                        formatMoney = df.format(money);
                        break;
                    case 5:
                        money = 200;
                        formatMoney = df.format(money);
                        break;
                    default:
                        break;
                }

                pay();
            }
        }
    }

    //底部框的支付方式显示
    @SuppressLint("SetTextI18n")
    private void pay() {
        new AlertDialog.Builder(this);

        // A fresh dialog is built on every confirm; the views below are looked up inside this
        // dialog's content, not the activity's layout.
        Dialog dialog = new Dialog(this, R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);

        ImageView iv_delete = dialog.findViewById(R.id.iv_delete);
        TextView money_tv = dialog.findViewById(R.id.money_tv);
        LinearLayout ll_pay_weichat = dialog.findViewById(R.id.ll_pay_weichat);
        ImageView iv_buy_weichat_select = dialog.findViewById(R.id.iv_buy_weichat_select);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        ll_pay_weichat.requestFocus();

        Window dialogWindow = dialog.getWindow();

        //设置dialog在屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        // This full-size layout is replaced a few lines later by the attributes built from the
        // display size.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //获取屏幕宽
        Display d = getWindowManager().getDefaultDisplay();
        // Width becomes the full display width and height half the display height; on a 1080×1920
        // display that is 1080 by 960 pixels.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //宽度设置屏幕宽的百分比
        p.width = d.getWidth();
        //高度设置屏幕高度的百分比
        p.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setAttributes(p);
        // Tapping outside the dialog or pressing back dismisses it without paying.
        dialog.setCanceledOnTouchOutside(true);
        //是否可以按“取消键”取消
        dialog.setCancelable(true);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();

        // The label shows ¥ followed by the amount formatted in onClick, e.g. ¥50.00 for the third
        // preset.
        if (adapter.getLastPressIndex() != -1) {
            money_tv.setText("¥" + formatMoney);
        } else {
            money_tv.setText("¥" + formatMoney);
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ll_pay_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row while WeChat is already the chosen type changes nothing.
                if (PAY_TYPE_WECHAT != payType) {
                    iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                    payType = PAY_TYPE_WECHAT;
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appends the raw double, so 50 shows as 50.0 rather than 50.00; the
                // dialog stays open after the request is sent.
                switch (payType) {
                    case PAY_TYPE_ALIBABA:
                        ToastUtil.toastShort("支付宝支付" + money);
                        break;
                    case PAY_TYPE_WECHAT:
                        ToastUtil.toastShort("微信支付" + money);
                        wechatPay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //微信支付
    private void wechatPay() {
        // Creates the API with no app id, then registers one so the SDK ties the request to this
        // app before sendReq hands the PayReq to WeChat.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Every field is a fixed literal; packageValue Sign=WXPay is the fixed value the WeChat
        // SDK uses for app payments.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId = "YOUR_PREPAY_ID";
        request.nonceStr = "YOUR_NONCE_STR";
        request.timeStamp = "1563961673";
        request.packageValue = "Sign=WXPay";
        request.sign = "YOUR_SIGN";
        wxapi.sendReq(request);
    }

    @Override
    public void initView() {
        // Title first, then the grid and input field; initInfo creates the adapter that onClick,
        // pay and dispatchTouchEvent all read.
        initTitle();
        initInfo();
    }

    @Override
    public void initData() {

    }

    private void initInfo() {
        initRecycler();
        initInputMoney();
    }

    //点击输入框时清除已选金额
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, if isShouldHideKeyboard reports false for the focused view and this
        // event, the preset selection is dropped, so the next confirm uses the typed amount.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!isShouldHideKeyboard(v, ev)) {
                adapter.setLastPressIndex(-1);
            }
        }
        // The event is always passed on, so the touched view still receives it after the reset.
        return super.dispatchTouchEvent(ev);
    }

    private void initInputMoney() {
        input_other_money_et = (EditText) findViewById(R.id.input_other_money_et);
        //设置EditText获取焦点
        input_other_money_et.requestFocus();
        input_other_money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后面两位
                if (s.toString().contains(".")) {
                    // Counts the characters after the point and keeps only two: for 12.345 the
                    // length is 6 and the point sits at 2, so 3 digits follow and the text becomes
                    // 12.34 with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which passes
                        // every check, so the recursion stops after one level.
                        input_other_money_et.setText(s);
                        input_other_money_et.setSelection(s.length());
                    }
                }

                // A lone point becomes 0. with the cursor after it, so typing .5 ends up as 0.5.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    input_other_money_et.setText(s);
                    input_other_money_et.setSelection(2);
                }

                // A leading zero may only be followed by a point: typing 05 collapses the field
                // back to 0, while 0.5 is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        input_other_money_et.setText(s.subSequence(0, 1));
                        input_other_money_et.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void initRecycler() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // These labels are display only; the amounts paid come from the switch in onClick, so
        // adding or reordering labels needs the same change there.
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("10元");
        dataList.add("20元");
        dataList.add("50元");
        dataList.add("100元");
        dataList.add("150元");
        dataList.add("200元");
        adapter = new MoneyAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.finish();
            }
        });
    }
}
