/*
 * Lets a user top up the balance of the card named in the launching intent: it shows the card's
 * balance and status, takes an amount from preset buttons or typed text, and applies a stored
 * coupon when its threshold is met. Confirming first asks the server for an order id, then opens a
 * bottom dialog where the user picks Alipay or WeChat Pay; confirming there fetches payment
 * parameters and hands them to the chosen SDK. Both routes end in payQuery, reached from the
 * Alipay result handler or from a bus event for WeChat. actualMoney, payType, mOrderId and payId
 * are shared across these steps and are filled in that order.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.CouponBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.OrderBean;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayOrderVo;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CouponRecordActivity;
import com.belmevia.futurearkpersonal.utils.DataManager;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.utils.selectPay.ItemModel;
import com.belmevia.futurearkpersonal.utils.selectPay.PayResult;
import com.belmevia.futurearkpersonal.utils.selectPay.SelectPayAdapter;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout, view setup and data loading come from BaseActivity through intiLayout, initView and
 * initData; bus events arrive through receiveEvent because isRegisterEventBus returns true.
 */
public class CostInfoActivity extends BaseActivity {

    @BindView(R.id.card_cardView)
    CardView mCardCardView;
    @BindView(R.id.realname_tv)
    TextView mRealnameTv;
    @BindView(R.id.adress_tv)
    TextView mAdressTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.money_tv)
    TextView mMoneyTv;
    @BindView(R.id.costmoney_tv)
    TextView mCostmoneyTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.last_tv)
    TextView mLastTv;
    @BindView(R.id.now_tv)
    TextView mNowTv;
    @BindView(R.id.classification_tv)
    TextView mClassificationTv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.total_tv)
    TextView mTotalTv;
    @BindView(R.id.input_et)
    EditText input_et;
    @BindView(R.id.agreement_cb)
    CheckBox mAgreementCb;
    @BindView(R.id.user_protocol_tv)
    TextView mUserProtocolTv;
    @BindView(R.id.confirm_up_bt)
    Button mConfirmUpBt;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.user_protocol_coupon)
    TextView userProtocolCoupon;
    // 支付金额
    private BigDecimal actualMoney = new BigDecimal(0);
    // 支付方式：0=支付宝 1=微信
    private int payType = PAY_TYPE_ALIBABA;
    /**
     * Tags the message the Alipay worker thread posts, so mHandler can tell its result apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * payType is mapped to "ALIPAY_APP"/"WXPAY_APP" when requesting payment and to "ALIPAY"/"WX"
     * when querying the result, so both mappings must change together.
     */
    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;
    int sign = 0;
    int isDefault = 0;
    /**
     * initData overwrites this with getStringExtra, which gives null if the caller passed no
     * "cardId"; the value is sent both to the balance query and to the order request.
     */
    String cardId = "0";
    String cardNumber = "";
    String realName = "";
    String classification = "";
    // 订单id
    private String mOrderId;
    /**
     * Created in pay() and dismissed in payQuery's callbacks, which dereference it, so payQuery
     * relies on pay() having run first.
     */
    private Dialog dialog;
    private SelectPayAdapter adapter;
    @BindView(R.id.money_tv_deduct)
    TextView money_tv_deduct;
    // 支付唯一id，用于查询支付结果
    private String payId;
    private ArrayList<Long> orderIds;
    /**
     * Read from DataManager in initView; a coupon counts only when its status is 1 and actualMoney
     * is at least the integer part of its useMoney.
     */
    private CouponBean couponBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_cost_info;
    }

    @Override
    public void initView() {
        // Views must be bound before initSelectPay and initEdit touch mRecyclerView and input_et.
        ButterKnife.bind(this);
        TitleBar title_bar = findViewById(R.id.titleBar);
        title_bar.setOnLeftClickListener(view -> finish());
        initSelectPay();
        initEdit();
        couponBean = DataManager.getInstance().getCouponBean();
        // With a usable coupon the amount is prefilled with its threshold so the discount applies
        // at once; for useMoney 100 and money 10 the label reads "满100元 抵扣10元" and actualMoney
        // becomes 100.
        if (couponBean != null && couponBean.getStatus() == 1) {
            money_tv_deduct.setText("满" + couponBean.getUseMoney() + "元 抵扣" + couponBean.getMoney() + "元");
            actualMoney = new BigDecimal(couponBean.getUseMoney().intValue());
            mMoneyTv.setText(couponBean.getUseMoney() + "元");
            // The TextWatcher installed by initEdit is already active, so this setText also runs
            // it and it parses the same value again.
            input_et.setText(couponBean.getUseMoney().toString());
        }

        // Opens the payment agreement page that the checkbox in onClick refers to.
        mUserProtocolTv.setOnClickListener(v->{
            Intent intent=new Intent(this,AgreementWebViewAty.class);
            intent.putExtra("url", "http://pay.example:10004/pay.html");
            startActivity(intent);
        });
        userProtocolCoupon.setOnClickListener(v -> {
            startActivity(new Intent(this, CouponRecordActivity.class));
        });

    }

    /**
     * @Method: initEdit
     * @Description: 初始化edittext
     */
    private void initEdit() {
        input_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

        // Each edit parses the whole text as an integer, clamps it and writes actualMoney and the
        // label; text that is not a plain integer, such as an empty field or "12.5", throws inside
        // the try and leaves actualMoney unchanged.
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null || !charSequence.equals("")) {
                    try {// 进行try catch 避免出现异常
                        double number = Integer.parseInt(String.valueOf(charSequence));
                        // Since the parsed value is an integer, this branch is taken for 0 or
                        // negative input; "0" becomes 0.01 and the field shows "0.01".
                        if (number < 0.01) {
                            number = 0.01;
                            ToastUtil.toastShort("最小支付金额0.01元");
                            // This setText re-enters onTextChanged; the text "0.01" or "1000.0"
                            // fails parseInt there and is swallowed, so the nested call stops and
                            // the outer call goes on to store the clamped value.
                            input_et.setText(number + "");
                        } else if (number > 1000) {
                            number = 1000;
                            ToastUtil.toastShort("最大支付金额1000元");
                            input_et.setText(number + "");
                        }
                        // Moves the cursor to the end, since a programmatic setText would
                        // otherwise leave it at the start.
                        input_et.setSelection(input_et.getText().length());
                        actualMoney = BigDecimal.valueOf(number);
                        mMoneyTv.setText(number + "元");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * @Method: initSelectPay
     * @Description: 初始化选择充值金额
     */
    private void initSelectPay() {
        mRecyclerView.setHasFixedSize(true);
        // Four columns hold the four presets from getData in a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(adapter = new SelectPayAdapter());
        adapter.replaceAll(getData(), this);
        // Needed for getAdapterClickInfo to receive ItemModel posts from the adapter; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);//注册eventBus
    }

    @Override
    public void initData() {
        // Absent int extras default to 0, while absent string extras become null and are then
        // shown as empty text.
        Intent intent = getIntent();
        sign = intent.getIntExtra("sign", 0);
        cardId = intent.getStringExtra("cardId");
        isDefault = intent.getIntExtra("isDefault", 0);
        cardNumber = intent.getStringExtra("cardNumber");
        realName = intent.getStringExtra("realName");
        classification = intent.getStringExtra("classification");

        mRealnameTv.setText(realName);
        mAdressTv.setText(classification);
    }

    @Override
    protected void onResume() {
        // The balance is fetched on every resume, so it also refreshes when the user returns from
        // a payment app.
        super.onResume();
        getBalanceData();
    }


    /**
     * @Method: getBalanceData
     * @Description: 获取用户的余额信息
     */
    private void getBalanceData() {
        showLoading();
        BillSubscribe.getBalanceById(cardId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String result, String msg) {
                // Blank balance and total gas are shown as "**"; String.valueOf on a null total
                // yields the text "null", which is why that string is also checked.
                CardListBean bean = JSONUtils.fromJson(result, CardListBean.class);
                mCostmoneyTv.setText(TextUtils.isEmpty(bean.getYue()) ? "**" : bean.getYue());
                mEndTimeTv.setText("截止" + bean.getUpdateTime());
                String totalGas = String.valueOf(bean.getTotalGas());
                mLastTv.setText(TextUtils.isEmpty(totalGas) || totalGas.equals("null") ? "**(方)" : totalGas + "(方)");
                // Status codes 1 to 4 each get a label; any other code leaves the field empty.
                int status = bean.getStatus();
                String statusText = "";
                if (status == 1) {
                    statusText = "正常使用";
                } else if (status == 2) {
                    statusText = "已停气";
                } else if (status == 3) {
                    statusText = "已拆除";
                } else if (status == 4) {
                    statusText = "已销户";
                }
                mNowTv.setText(statusText);
                hideLoading();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // On failure only the loading view is hidden; the labels keep whatever they showed
                // before.
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @OnClick({R.id.confirm_up_bt})
    public void onClick() {
        // Zero is rejected here, which blocks paying before any amount has been picked or typed.
        if (actualMoney.compareTo(new BigDecimal(0)) <= 0) {
            ToastUtil.toastShort("请选择充值金额");
            return;
        }
        if (!mAgreementCb.isChecked()) {
            ToastUtil.toastShort("请勾选《示例燃气缴费协议》");
            return;
        }
        showLoading();
        String couponId="";
        String couponItemId="";
        // The coupon travels with the order only when actualMoney is not below the threshold; with
        // useMoney 100, an amount of 50 compares as -1 and sends empty ids, while 100 compares as
        // 0 and sends the coupon id and its money as couponItemId.
        if (couponBean!=null&&couponBean.getStatus()==1&&actualMoney.compareTo(new BigDecimal(couponBean.getUseMoney().intValue()))>-1){
            couponId=couponBean.getId();
            couponItemId=couponBean.getMoney().toString();
        }
        // The order is created for the full actualMoney; the discount is subtracted later in pay()
        // for display and in paymoney for the charge.
        BillSubscribe.wxPayOrderId(new PayOrderVo(String.valueOf(actualMoney),cardId,couponId,couponItemId), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                OrderBean bean = JSONUtils.fromJson(result, OrderBean.class);
                // The order id must be stored before pay() because paymoney sends it with the
                // payment request.
                mOrderId = bean.getOrderId();
                hideLoading();
                pay();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * @Method: pay
     * @Description: 弹出微信或支付宝选择框
     */
    @SuppressLint("SetTextI18n")
    private void pay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = new Dialog(this, R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);
        ImageView iv_delete = dialog.findViewById(R.id.iv_delete);
        TextView moneyTv = dialog.findViewById(R.id.money_tv);
        LinearLayout ll_pay_ali = dialog.findViewById(R.id.ll_pay_ali);
        LinearLayout ll_pay_weichat = dialog.findViewById(R.id.ll_pay_weichat);
        ImageView iv_buy_alipay_select = dialog.findViewById(R.id.iv_buy_alipay_select);
        ImageView iv_buy_weichat_select = dialog.findViewById(R.id.iv_buy_weichat_select);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        // Focus goes to the WeChat row, but payType keeps its current value until a row is
        // clicked.
        ll_pay_weichat.requestFocus();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window first fills the screen, then its attributes are overwritten to the display
        // width and 80% of the height, e.g. 1536 px on a 1920 px screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = defaultDisplay.getWidth();
        params.height = (int) (defaultDisplay.getHeight() * 0.8);
        dialog.getWindow().setAttributes(params);
        // Tapping outside leaves the dialog open, while the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();
        // Shows the amount to be charged: actualMoney minus the coupon's integer money when the
        // coupon applies, rounded to two places; 100 with a coupon of 10 shows "¥90.00", and 50
        // below a threshold of 100 shows "¥50.00".
        moneyTv.setText("¥" + ((couponBean == null || couponBean.getStatus() != 1 ||
                actualMoney.compareTo(new BigDecimal(couponBean.getUseMoney().intValue())) <= -1) ? actualMoney :
                actualMoney.subtract(new BigDecimal(couponBean.getMoney().intValue()))).setScale(2, RoundingMode.HALF_UP));

        iv_delete.setOnClickListener(v -> {
            // Closing with the delete icon puts payType back to Alipay, the field's starting
            // value.
            payType = PAY_TYPE_ALIBABA;
            dialog.cancel();
        });
        ll_pay_ali.setOnClickListener(v -> {
            // Icons are swapped only when the choice actually changes, so repeated taps on the
            // same row do nothing.
            if (payType != PAY_TYPE_ALIBABA) {
                iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_unselect));
                iv_buy_alipay_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                payType = PAY_TYPE_ALIBABA;
            }
        });
        ll_pay_weichat.setOnClickListener(v -> {
            if (PAY_TYPE_WECHAT != payType) {
                iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                iv_buy_alipay_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_unselect));
                payType = PAY_TYPE_WECHAT;
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The undiscounted actualMoney is passed on; paymoney applies the coupon itself,
                // the same way the dialog label does.
                paymoney(actualMoney);
            }
        });
    }

    private void paymoney(BigDecimal money) {
        String payMethod = payType == PAY_TYPE_ALIBABA ? "ALIPAY_APP" : "WXPAY_APP";
        // Same coupon rule as the dialog label but without rounding; for 100 with a coupon of 10
        // the charge sent is "90".
        String useMoney = (couponBean == null || couponBean.getStatus() != 1 ||
                money.compareTo(new BigDecimal(couponBean.getUseMoney().intValue())) <= -1) ? money.toString() :
                money.subtract(new BigDecimal(couponBean.getMoney().intValue())).toString();
        Integer source = 0;
        // The user id comes from shared preferences, falling back to "0" when none is stored.
        String userId = SharedPreferencesUtil.getInstance().getString("USERID", "0");
        BillSubscribe.wxPay("/merchant/meter_order/pay/callback", new BigDecimal(useMoney), "燃气充值", mOrderId, "燃气充值", payMethod, String.valueOf(userId), source, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                WechatPay bean = JSONUtils.fromJson(result, WechatPay.class);
                String appid = bean.getAppId();
                // payId is kept so payQuery can ask for the result after the SDK returns.
                payId = bean.getPayId();
                String noncestr = bean.getNonceStr();
                String packagex = bean.getPackageX();
                String partnerid = bean.getPartnerid();
                String prepayid = bean.getPrepayId();
                String sign = bean.getPaySign();
                String timestamp = bean.getTimeStamp();
                // Alipay needs only the signed orderInfo string, while WeChat needs the separate
                // fields read above.
                if (payType == PAY_TYPE_ALIBABA) {
                    aliPay(bean.getOrderInfo());
                } else {
                    wechatPay(appid, noncestr, packagex, partnerid, prepayid, sign, timestamp);
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void wechatPay(String appId, String Noncestr, String Packagex, String Partnerid, String Prepayid, String Sign, String Timestamp) {
        // Marks the current payment as type 3, the same BillEvent type that receiveEvent waits for
        // before querying the result.
        BillType.type = 3;
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = Partnerid;
        request.prepayId = Prepayid;
        request.nonceStr = Noncestr;
        request.timeStamp = Timestamp;
        request.packageValue = Packagex;
        request.sign = Sign;
        // The result is not returned here; the WeChat flow ends in receiveEvent.
        api.sendReq(request);
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void aliPay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // is handed back through mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(CostInfoActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payQuery();
                    } else {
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
    protected void receiveEvent(Event event) {
        // Only events with this code whose data is a BillEvent of type 3 start a query; the cast
        // assumes that code always carries a BillEvent.
        if (event.getCode() == 4473924) {
            if (((BillEvent) event.getData()).getType() == 3) {
                payQuery();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    public ArrayList<ItemModel> getData() {
        // Each preset becomes an item with type 1001 and text such as "50元"; getAdapterClickInfo
        // strips the "元" again to get the amount.
        String array_str = "50,100,200,500";
        String data[] = array_str.split(",");
        ArrayList<ItemModel> mItemModels = new ArrayList<ItemModel>();
        for (int i = 0; i < data.length; i++) {
            String str = data[i] + "元";
            ItemModel myModel = new ItemModel(1001, str);
            mItemModels.add(myModel);
        }
        return mItemModels;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAdapterClickInfo(ItemModel model) {
        String str = model.data.toString();
        str = str.replace("元", "");
        mMoneyTv.setText(str + "元");
        actualMoney = new BigDecimal(str);
        // This setText fires the TextWatcher, which parses 200 again and stores the same amount.
        input_et.setText(actualMoney + "");
        input_et.setSelection(input_et.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initSelectPay.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @Method: payQuery
     * @Description: 查询支付结果
     */
    private void payQuery() {
        showLoading();
        // The channel name must match the one used in paymoney; payType is read again here, so it
        // must not change between paying and querying.
        BillSubscribe.PayQuery(payId, payType == PAY_TYPE_ALIBABA ? "ALIPAY" : "WX", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // Only the exact text "SUCCESS" closes the dialog and the screen. It also tells
                // the home screen to refresh and returns result code 3 to the caller. Any other
                // status keeps the dialog, and the coupon, to pay again.
                if (result.equals("SUCCESS")) {
                    ToastUtil.toastShort("支付成功");
                    hideLoading();
                    // 置空优惠券对象
                    couponBean = null;
                    DataManager.getInstance().setCouponBean(null);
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
                // A failed query closes the dialog, while a non-success status in onSuccess keeps
                // it open.
                dialog.dismiss();
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));
    }

}
