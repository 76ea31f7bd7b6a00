/*
 * Lets the user choose a gas package and pay for it with Alipay or WeChat Pay. Loading runs as a
 * chain: getOrderId fetches the order named by the intent's orderId to read its companyId, getList
 * loads that company's packages, and fillList binds them so a tap copies price, id and name into
 * fields. Confirm first records the work order and package with updateTCInfo, then opens the
 * bottom payment dialog, whose confirm asks the server for payment parameters and launches the
 * chosen SDK. The Alipay handler and receiveEvent both lead to payQuery, which uses the stored
 * payId and payType.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.MealAdapter;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.PlusItemSlideCallback;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.WItemTouchHelperPlus;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.MealListBean;
import com.belmevia.futurearkpersonal.bean.TcInfoBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.utils.selectPay.PayResult;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BuyMealActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.explain_tv)
    TextView mExplainTv;
    @BindView(R.id.total_tv)
    TextView mTotalTv;
    @BindView(R.id.totalmoney_tv)
    TextView mTotalmoneyTv;
    @BindView(R.id.select_xq_tv)
    TextView mSelectXqTv;
    @BindView(R.id.confirm_up_bt)
    Button mConfirmUpBt;

    private MealAdapter adapter;
    /**
     * Price of the selected package in yuan; it stays 0 until a list item is tapped, and the
     * confirm check treats any value at or below 0 as no selection.
     */
    private BigDecimal actualMoney = new BigDecimal(0);
    /**
     * Replaced by fillList; the item click listener reads this field by position at tap time, so
     * it must be the same list the adapter shows.
     */
    private List<MealListBean.ListBean> list;
    private RecyclerView recyclerView;
    /**
     * Used twice: to look up the order's company in getOrderId and as the order id sent with the
     * payment request.
     */
    private String mOrderId;
    /**
     * Sent with mTcId to updateTCInfo before the payment dialog can open.
     */
    private String gongdanId;
    /**
     * Payment dialog built anew by every pay call; payQuery dismisses it, so pay must have run
     * before any result query arrives.
     */
    private Dialog dialog;
    private String mTcId;
    private String mTCName;
    /**
     * Chosen channel; it decides both the way code in paymoney and the channel in payQuery. Only
     * the dialog's close icon resets it to Alipay; leaving the dialog with back keeps the last
     * choice.
     */
    private int payType = PAY_TYPE_ALIBABA;
    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;
    
    /**
     * Installment count sent with the payment request: set to 12 or 0 from the package name before
     * the dialog opens, and getHBdata's rows overwrite it with 3, 6 or 12.
     */
    private Integer aliHbFqNum=12;//default
    /**
     * Set from the paymoney response and read by payQuery to ask for that payment's status.
     */
    private String payId;

    /**
     * Message code that ties the result posted by aliPay's worker thread to the case below.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ArrayList<Long> orderIds;
    /**
     * Created on the main thread, so handleMessage runs there; aliPay's background thread hands
     * the SDK result over through it before any view or toast is touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status drives the branch below; even 9000 defers to payQuery's
                    // server answer, and every other code, pending ones included, only shows a
                    // toast and leaves the dialog open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //查询支付结果，当result返回SUCCESS时success
                        payQuery();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        ToastUtil.toastShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_buy_meal;
    }

    @Override
    public void initView() {
        // Binding must happen first, because mTitleBar and the other annotated fields are null
        // until then.
        ButterKnife.bind(this);
        mTitleBar.setOnLeftClickListener(v -> finish());

        // Both ids must be read before initRec, whose getOrderId call sends mOrderId.
        mOrderId = getIntent().getStringExtra("orderId");
        gongdanId = getIntent().getStringExtra("gongdanId");
        initRec();
        TextView view = mTitleBar.findViewById(R.id.tv_title_right);
        // A registFlag of 1 shows a skip action in the title bar's right text; any other value, or
        // a missing extra that defaults to 0, hides it.
        if (getIntent().getIntExtra("registFlag", 0) == 1) {
            view.setVisibility(View.VISIBLE);
            view.setText("跳过");
        } else {
            view.setVisibility(View.GONE);
        }
        // Skip returns result code 3, the same code a successful payment returns.
        mTitleBar.setOnRightClickListener(v -> {
            setResult(3);
            finish();
        });
    }

    @Override
    public void initData() {

    }

    private void initRec() {
        // Looks up the same view as mRecyclerView; fillList attaches its adapter to this
        // reference.
        recyclerView = findViewById(R.id.recyclerView);
        //注意创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //这里需要注意，数据可以最初给一个空的list:
        list = new ArrayList<>();
        adapter = new MealAdapter(this, list);
        //获取数据调接口
        getOrderId();
    }

    private void getOrderId() {
        showLoading();
        LoginSubscribe.GetOrder(mOrderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // An empty body ends the chain with the list left empty.
                if (StringUtils.isEmpty(result)) {
                    hideLoading();
                    return;
                }
                HashMap hashMap = JSONUtils.fromJson(result, HashMap.class);
                // String.valueOf turns a missing companyId into the text "null", which is still
                // passed on to getList.
                String companyId = String.valueOf(hashMap.get("companyId"));
                getList(companyId);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));
    }

    private void getList(String id) {
        showLoading();
        LoginSubscribe.GetMeter(id, 1, 100, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
                hideLoading();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));
    }

    private void fillList(String result) {
        // Both the list and the adapter are replaced so that the click listener's positions match
        // what is displayed.
        MealListBean bean = JSONUtils.fromJson(result, MealListBean.class);
        list = bean.getList();
        adapter = new MealAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // Adds the item slide behaviour and then the tap listener to the freshly built adapter.
        PlusItemSlideCallback plusItemSlideCallback = new PlusItemSlideCallback();
        WItemTouchHelperPlus touchHelper = new WItemTouchHelperPlus(plusItemSlideCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        adapterOnClick(adapter);
    }

    private void adapterOnClick(MealAdapter adapter) {
        // A tap copies the item's text into the three summary views and keeps its price, name and
        // id for confirm; a price of 199 shows "199元". The "" + concatenation shows null details
        // or synopsis as the text null.
        adapter.setOnModifyClickListener((v, position) -> {
            mExplainTv.setText("" + list.get(position).getDetails());
            mTotalmoneyTv.setText(list.get(position).getPrice() + "元");
            mSelectXqTv.setText("" + list.get(position).getSynopsis());
            actualMoney = list.get(position).getPrice();

            mTCName = list.get(position).getName();
            mTcId = list.get(position).getId();
        });
    }

    @OnClick(R.id.confirm_up_bt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_up_bt:
                //打开弹窗选择支付方式
                if (actualMoney.compareTo(new BigDecimal(0))<=0) {
                    ToastUtil.toastShort("请先选择套餐");
                    return;
                }
                // The payment dialog opens only after the server accepts this work-order and
                // package pair; a fault shows the message and leaves it closed.
                TcInfoBean bean = new TcInfoBean(gongdanId, mTcId);
                showLoading();
                BillSubscribe.updateTCInfo(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        hideLoading();

                        /*
                            如果当前套餐的名称包含0元购，弹窗显示分期 默认分12期；
                            否则，不分期
                            */
                        if (mTCName.contains("0元购")) {
                            aliHbFqNum=12;
                            pay(1);
                        }else{
                            aliHbFqNum=0;
                            pay(0);
                        }
                    }

                    @Override
                    public void onFault(int errorCode, String errorMsg) {
                        hideLoading();
                        ToastUtil.toastShort(errorMsg);
                    }
                }));


                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void pay(int wayAli) {
        new AlertDialog.Builder(this);
        // A new dialog replaces the field on each call, so the click handlers below capture this
        // call's views.
        dialog = new Dialog(this, R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);
        ImageView ivDelete = dialog.findViewById(R.id.iv_delete);
        LinearLayout llPayHb = dialog.findViewById(R.id.ll_pay_hb);

        TextView huabeiTv = dialog.findViewById(R.id.huabei_tv);//花呗
        LinearLayout hbLl = dialog.findViewById(R.id.hb_ll);//花呗容器
        TextView moneyTv = dialog.findViewById(R.id.money_tv);

        LinearLayout llPayAli = dialog.findViewById(R.id.ll_pay_ali);
        LinearLayout llPayWeichat = dialog.findViewById(R.id.ll_pay_weichat);

        ImageView ivAlipaySelect = dialog.findViewById(R.id.iv_buy_alipay_select);
        ImageView ivWeichatSelect = dialog.findViewById(R.id.iv_buy_weichat_select);

        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        llPayWeichat.requestFocus();
        if (wayAli == 1) {//分期弹窗
            llPayWeichat.setVisibility(View.GONE);
            huabeiTv.setVisibility(View.VISIBLE);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The attributes set next override this full-screen layout: full display width and 80% of
        // its height, so a 1920 px tall display gives 1536.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        attributes.height = (int) (defaultDisplay.getHeight() * 0.8);
        dialog.getWindow().setAttributes(attributes);

        // Back closes the dialog, an outside tap does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        window.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();
        // The amount rounds half-up to two decimals: 199 shows ¥199.00 and 12.345 shows ¥12.35.
        moneyTv.setText("¥" + actualMoney.setScale(2, RoundingMode.HALF_UP));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PAY_TYPE_ALIBABA;
                dialog.cancel();
            }
        });

        //添加支付方式选择监听
        llPayAli.setOnClickListener(view -> {
            // Icons swap only when the channel actually changes; their initial state comes from
            // the layout, not from payType.
            if (payType != PAY_TYPE_ALIBABA) {
                ivWeichatSelect.setImageDrawable(getResources().getDrawable(R.drawable.pay_unselect));
                ivAlipaySelect.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                payType = PAY_TYPE_ALIBABA;
            }
        });

        llPayWeichat.setOnClickListener(view -> {
            if (PAY_TYPE_WECHAT != payType) {
                ivWeichatSelect.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                ivAlipaySelect.setImageDrawable(getResources().getDrawable(R.drawable.pay_unselect));
                payType = PAY_TYPE_WECHAT;
            }
        });

        // Each tap sends a new request; the spinner shown here is hidden in paymoney's callbacks.
        tvConfirm.setOnClickListener(view -> {
            showLoading();
            paymoney(actualMoney);
        });
    }
    
    /**
     * Fills the Huabei rows for 3, 6 and 12 periods, working in fen. Traced for 100.00 yuan:
     * 10000.00 fen / 3 = 3333.33; fee 10000.00 × 0.023 rounds to 230; 230 / 3 = 76; per period
     * 3409.33 fen shows ¥34.09 with a ¥0.76 fee.
     */
    private void getHBdata(BigDecimal actualMoney,Dialog dialogPay) {
        TextView hbTotaltv = dialogPay.findViewById(R.id.hb_total_tv);
        
        TextView type3Tv = dialogPay.findViewById(R.id.type3_tv);//3期金额
        TextView type3chargeTv = dialogPay.findViewById(R.id.type3charge_tv);//分期手续费
        
        TextView type6Tv = dialogPay.findViewById(R.id.type6_tv);//6期金额
        TextView type6chargeTv = dialogPay.findViewById(R.id.type6charge_tv);//分期手续费
        
        TextView type12Tv = dialogPay.findViewById(R.id.type12_tv);//12期金额
        TextView type12chargeTv = dialogPay.findViewById(R.id.type12charge_tv);//分期手续费


        LinearLayout hb3Ll = dialogPay.findViewById(R.id.hb3_ll);//3期选择容器
        LinearLayout hb6Ll = dialogPay.findViewById(R.id.hb6_ll);//6期选择容器
        LinearLayout hb12Ll = dialogPay.findViewById(R.id.hb12_ll);//12期选择容器

        
        int qi3 = 3;
        int qi6 = 6;
        int qi12 = 12;
        
       
        //每期费用（分）:还款总金额/分期数（保持原精度，向下截断）
        BigDecimal pqMoney3 = (actualMoney.multiply(new BigDecimal(100))).divide(new BigDecimal(qi3), 1);
        BigDecimal pqMoney6 = (actualMoney.multiply(new BigDecimal(100))).divide(new BigDecimal(qi6), 1);
        BigDecimal pqMoney12 = (actualMoney.multiply(new BigDecimal(100))).divide(new BigDecimal(qi12), 1);
        
        //分期手续费（分）：分期金额*费率 取整（银行家舍入）
        //3期费率
        double num3Rate = 0.023;
        //6期费率
        double num6Rate = 0.045;
        //12期费率
        double num12Rate = 0.075;
        
        // new BigDecimal(double) keeps each rate's binary value, slightly off the decimal, so the
        // product carries many digits until setScale(0) rounds it to whole fen; 10000 × 0.023
        // gives 230.
        long fqCharge3 = ((actualMoney.multiply(new BigDecimal(100))).multiply(new BigDecimal(num3Rate))).setScale(0,BigDecimal.ROUND_HALF_EVEN).longValue();
        long fqCharge6 = ((actualMoney.multiply(new BigDecimal(100))).multiply(new BigDecimal(num6Rate))).setScale(0,BigDecimal.ROUND_HALF_EVEN).longValue();
        long fqCharge12 = ((actualMoney.multiply(new BigDecimal(100))).multiply(new BigDecimal(num12Rate))).setScale(0,BigDecimal.ROUND_HALF_EVEN).longValue();
        
        
        //每期手续费（分）：分期手续费/分期数（保持原精度，向下截断）
        BigDecimal fqChargePer3 = BigDecimal.valueOf(fqCharge3).divide(new BigDecimal(qi3),1);
        BigDecimal fqChargePer6 = BigDecimal.valueOf(fqCharge6).divide(new BigDecimal(qi6),1);
        BigDecimal fqChargePer12 = BigDecimal.valueOf(fqCharge12).divide(new BigDecimal(qi12),1);
        
        //每期金额：每期费用+每期手续费
        BigDecimal totalPerMoney3 = fqChargePer3.add(pqMoney3);
        BigDecimal totalPerMoney6 = fqChargePer6.add(pqMoney6);
        BigDecimal totalPerMoney12 = fqChargePer12.add(pqMoney12);
        
        type3Tv.setText("¥"+scaleMoney(totalPerMoney3)+"×3期");
        type3chargeTv.setText("含手续费¥"+scaleMoney(fqChargePer3)+"/期");
        
        type6Tv.setText("¥"+scaleMoney(totalPerMoney6)+"×6期");
        type6chargeTv.setText("含手续费¥"+scaleMoney(fqChargePer6)+"/期");
        
        type12Tv.setText("¥"+scaleMoney(totalPerMoney12)+"×12期");
        type12chargeTv.setText("含手续费¥"+scaleMoney(fqChargePer12)+"/期");
        
        
        // Each row stores its count in aliHbFqNum, marks only itself selected and shows the total
        // with fee, e.g. 10000 + 230 fen as ¥102.30 (fee ¥2.30).
        hb3Ll.setOnClickListener(view -> {
            aliHbFqNum = 3;
            hb3Ll.setSelected(true);
            hb6Ll.setSelected(false);
            hb12Ll.setSelected(false);
            BigDecimal total = (actualMoney.multiply(new BigDecimal(100))).add(BigDecimal.valueOf(fqCharge3));
            hbTotaltv.setText("分期总额¥" + scaleMoney(total)+"(含手续费¥"+scaleMoney(BigDecimal.valueOf(fqCharge3))+")");
        });
        
        hb6Ll.setOnClickListener(view -> {
            aliHbFqNum = 6;
            hb3Ll.setSelected(false);
            hb6Ll.setSelected(true);
            hb12Ll.setSelected(false);
            BigDecimal total = (actualMoney.multiply(new BigDecimal(100))).add(BigDecimal.valueOf(fqCharge6));
            hbTotaltv.setText("分期总额¥" + scaleMoney(total)+"(含手续费¥"+scaleMoney(BigDecimal.valueOf(fqCharge6))+")");
        });
        
        hb12Ll.setOnClickListener(view -> {
            aliHbFqNum = 12;
            hb3Ll.setSelected(false);
            hb6Ll.setSelected(false);
            hb12Ll.setSelected(true);
            BigDecimal total = (actualMoney.multiply(new BigDecimal(100))).add(BigDecimal.valueOf(fqCharge12));
            hbTotaltv.setText("分期总额¥" + scaleMoney(total)+"(含手续费¥"+scaleMoney(BigDecimal.valueOf(fqCharge12))+")");
        });

        //默认选择第一个
        hb3Ll.performClick();
       

    }

    private BigDecimal scaleMoney(BigDecimal bigDecimalMoney) {
        // Division by 100 always terminates, so this exact divide never throws; the result
        // truncates to cents, 3409.33 fen giving 34.09.
        return (bigDecimalMoney.divide(new BigDecimal(100))).setScale(2, BigDecimal.ROUND_DOWN);
    }
    
    private void paymoney(BigDecimal payMoney) {

        String way = (payType == PAY_TYPE_ALIBABA) ? "ALIPAY_APP" : "WXPAY_APP";
        // Falls back to "0" when no user id is stored.
        String userID = SharedPreferencesUtil.getInstance().getString("USERID", "0");

        BillSubscribe.wxPay("/merchant/install/pay/callback",payMoney, "燃气套餐", mOrderId, "燃气套餐", way, String.valueOf(userID), aliHbFqNum, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                WechatPay pay = JSONUtils.fromJson(result, WechatPay.class);
                String appId = pay.getAppId();
                // payId is stored before the SDK starts so that payQuery can ask about this
                // payment afterwards.
                payId = pay.getPayId();
                String nonceStr = pay.getNonceStr();
                String packageX = pay.getPackageX();
                String partnerid = pay.getPartnerid();
                String prepayId = pay.getPrepayId();
                String paySign = pay.getPaySign();
                String timeStamp = pay.getTimeStamp();

                //  调起支付宝或微信支付
                if (payType == PAY_TYPE_ALIBABA) {
                    aliPay(pay.getOrderInfo());
                } else {
                    wechatPay(appId, nonceStr, packageX, partnerid, prepayId, paySign, timeStamp);
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);

            }
        }));

    }

    /**
     * Builds a WeChat PayReq from the server's fields and hands it to the WeChat app; nothing
     * comes back to this method, so the next step depends on receiveEvent.
     */
    private void wechatPay(String appId, String nonceStr, String packageX, String partnerid, String prepayId, String paySign, String timeStamp) {
        BillType.type = 1;
        // The API is created without an app id and registered on the next line before sendReq.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerid;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageX;
        request.sign = paySign;
        iwxapi.sendReq(request);

    }


    @Override
    protected void receiveEvent(Event event) {

        // Only this code is handled; its data must be a BillEvent, and only type 1 starts a status
        // query.
        switch (event.getCode()) {
            case 2236962:
                BillEvent billEvent = (BillEvent) event.getData();
                if (billEvent.getType() == 1) {
                    //查询支付结果
                    payQuery();
                }
                break;
        }
    }
    private void payQuery() {
        showLoading();
        // Query channel names are ALIPAY and WX, not the _APP codes paymoney used for the request.
        BillSubscribe.PayQuery(payId, payType == PAY_TYPE_ALIBABA ? "ALIPAY" : "WX", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // Only the exact text SUCCESS ends the flow: it closes the dialog, posts
                // HomeStatusEvent(true) and returns result code 3. Any other status keeps the
                // dialog open to pay again.
                if (result.equals("SUCCESS")) {
                    ToastUtil.toastShort("支付成功");

                    hideLoading();
                    dialog.dismiss();
                    EventBus.getDefault().post(new HomeStatusEvent(true));
                    setResult(3);
                    finish();
                } else {
                    hideLoading();
                    ToastUtil.toastShort("支付失败");
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // A failed query closes the dialog, unlike a non-SUCCESS answer, so the user must
                // confirm again to reopen it.
                dialog.dismiss();
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a fresh thread per call and the
     * result is posted to mHandler for the main thread.
     */
    public void aliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyMealActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Logs the full result map under the msp tag.
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
