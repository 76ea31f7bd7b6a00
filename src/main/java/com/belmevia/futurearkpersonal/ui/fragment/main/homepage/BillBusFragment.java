/*
 * Lists unpaid other bills, shows the amount due and any discount, and starts a WeChat payment for
 * them. initData calls getData to fetch the bills, and fillList appends them to mData, records
 * their ids in orderIds and stores the money, actualMoney and discount totals in fields. The
 * confirm button opens a bottom dialog showing actualMoney, and that dialog's confirm action sends
 * actualMoney and orderIds to the payment endpoint, then passes the returned parameters to the
 * WeChat SDK. When an event bus message arrives carrying a BillEvent of type 2, the list is
 * cleared and reloaded and the dialog is closed.
 */
package com.belmevia.futurearkpersonal.ui.fragment.main.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.bill.HomeBillAdapter;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.main.Homepage.HomeBillBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.bean.main.message.BillPushType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.OtherBill;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayApplyVO;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.MoneyUtils;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他缴费
 */

public class BillBusFragment extends BaseLazyFragment {

    private View view;
    private HomeBillAdapter adapter;
    private ArrayList<HomeBillBean> mData;
    private TextView money_tv, discount_tv, empty_tv;
    private Dialog dialog;
    /**
     * Ids of every bill from the latest fillList call, sent with the payment request. The list is
     * rebuilt on each response.
     */
    private ArrayList<String> orderIds;

    //支付宝和微信
    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;

    /**
     * Starts as WeChat. The dialog's WeChat row sets it back to WeChat, and the confirm action
     * branches on its value.
     */
    private int payType = PAY_TYPE_WECHAT;

    /**
     * Integer totals from the latest response, formatted with MoneyUtils.pennyToDollar for
     * display. actualMoney is both the amount shown in the dialog and the amount sent for payment.
     */
    private int money;
    private int actualMoney;
    private int discount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_homepage_bill_bus, container, false);

        return view;
    }

    @Override
    protected void initPrepare() {

        // initView sets the static page type, binds the views and the confirm listener, and builds
        // the empty list. Loading the data happens separately, in initData.
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        //设置页面类型
        BillPushType.pushType = 0;
        money_tv = view.findViewById(R.id.money_tv);
        discount_tv = view.findViewById(R.id.discount_tv);
        Button confirm_bt = view.findViewById(R.id.confirm_bt);

        //设置点击事件
        confirm_bt.setOnClickListener(new onClickListener());
        initRecycler();
    }

    private void initRecycler() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        empty_tv = view.findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mData = new ArrayList<>();
        // The adapter receives the same mData list that fillList appends to.
        adapter = new HomeBillAdapter(getActivity(), mData);
        recyclerView.setAdapter(adapter);

    }

    private void getData() {
        // On success the JSON goes to fillList. On failure only a toast appears, and the current
        // list stays as it was.
        BillSubscribe.allOtherBill(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
            }

            @Override
            public void onFault(int errorType, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void fillList(String result) {
        OtherBill otherBill = JSONUtils.fromJson(result, OtherBill.class);
        // orderIds is replaced on every response, but mData is only appended to, so a reload needs
        // mData cleared first, as receiveEvent does.
        orderIds = new ArrayList<>();
        money = otherBill.getMoney();
        actualMoney = otherBill.getActualMoney();
        discount = otherBill.getDiscount();
        List<OtherBill.OrderListBean> orderListBeans = otherBill.getOrderList();
        for (int i = 0; i < orderListBeans.size(); i++) {
            String billID = orderListBeans.get(i).getId();
            String billTime = orderListBeans.get(i).getCreateTime();
            int billMoney = orderListBeans.get(i).getMoney();
            int billDiscount = orderListBeans.get(i).getDiscount();
            // These locals shadow the money and discount fields only inside the loop body. After
            // the loop, money and discount again refer to the totals from the response.
            String money = MoneyUtils.pennyToDollar(billMoney);
            String discount = MoneyUtils.pennyToDollar(billDiscount);

            //列表添加订单
            mData.add(new HomeBillBean(billID, "业务缴费", billTime, money, discount));
            // Every bill is listed under the fixed label 业务缴费, and its id is kept for the payment
            // request.
            orderIds.add(billID);
        }
        adapter.updateList(mData);

        // The empty text is made visible only when the response contains no bills.
        if (orderListBeans.size() == 0) {
            empty_tv.setVisibility(View.VISIBLE);
        }

        //待支付金额
        money_tv.setText("¥" + MoneyUtils.pennyToDollar(money));

        //折扣金额
        String discountString = MoneyUtils.pennyToDollar(discount);
        // The discount line is hidden when the discount total is 0. Otherwise it is shown after
        // the label with the formatted amount; a discount of 150, for example, shows
        // pennyToDollar(150).
        if (StringUtils.isEmpty(String.valueOf(discount)) || discount == 0) {
            discount_tv.setVisibility(View.GONE);
        } else {
            discount_tv.setVisibility(View.VISIBLE);
            discount_tv.setText("折扣优惠金额¥" + discountString);
        }
    }

    @Override
    protected void initData() {
        // The bill list is fetched here rather than in initPrepare, which only sets up the views.
        getData();
    }

    @SuppressLint("SetTextI18n")
    private void pay() {
        //初始化dialog
        new AlertDialog.Builder(getActivity());
        // A new Dialog is built on every pay() call and stored in the dialog field, which
        // receiveEvent cancels later.
        dialog = new Dialog(getActivity(), R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);
        ImageView iv_delete = dialog.findViewById(R.id.iv_delete);
        TextView money_tv = dialog.findViewById(R.id.money_tv);
        LinearLayout ll_pay_weichat = dialog.findViewById(R.id.ll_pay_weichat);
        ImageView iv_buy_weichat_select = dialog.findViewById(R.id.iv_buy_weichat_select);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        ll_pay_weichat.requestFocus();

        //设置底部弹框内容
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        // The dialog is as wide as the screen and half as tall; on a 1080 by 1920 display it
        // becomes 1080 by 960.
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();

        //填充数据
        money_tv.setText("¥" + MoneyUtils.pennyToDollar(actualMoney));

        //关闭弹框
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        //微信支付
        ll_pay_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing WeChat changes the icon and payType only when a different type is
                // currently selected.
                if (PAY_TYPE_WECHAT != payType) {
                    iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                    payType = PAY_TYPE_WECHAT;
                }
            }
        });

        //确认支付
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == PAY_TYPE_ALIBABA) {
                    ToastUtil.toastShort("支付宝支付" + actualMoney);
                } else if (payType == PAY_TYPE_WECHAT) {
                    // When actualMoney is zero, the flow stops here with a toast, so no payment
                    // request is sent.
                    if (actualMoney == 0) {
                        ToastUtil.toastShort("当前没有需要支付的其他账单哦~");
                    } else {
                        getWechatPayParam(actualMoney);
                    }
                }

            }
        });
    }

    /**
     * 账单支付接口-获取微信支付参数
     */
    private void getWechatPayParam(int money) {
        // Sends the amount together with every id in orderIds. The response fields are passed in
        // the order wechatPay expects, and that method then opens the WeChat SDK.
        BillSubscribe.billPay(new PayApplyVO(money, orderIds), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                WechatPay wechatPay = JSONUtils.fromJson(result, WechatPay.class);
                wechatPay(wechatPay.getAppId(), wechatPay.getNonceStr(), wechatPay.getPackageX(), wechatPay.getPartnerid(), wechatPay.getPrepayId(), wechatPay.getPaySign(), wechatPay.getTimeStamp());
            }

            @Override
            public void onFault(int errorType, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * 微信支付
     */
    private void wechatPay(String APPID, String nonceStr, String packageX, String partnerId, String prepayid, String sign, String timestamp) {
        // BillType.type is a static value and is set to 2 before the payment request goes out.
        BillType.type = 2;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), null);
        // The app is registered before sendReq is called. The request fields below are copied
        // unchanged from the server response.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        req.appId = APPID;
        req.partnerId = partnerId;
        req.prepayId = prepayid;
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.packageValue = packageX;
        req.sign = sign;

        wxapi.sendReq(req);
    }


    private class onClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only confirm_bt is handled; any other view using this listener falls through with no
            // action.
            switch (view.getId()) {
                //支付缴费信息
                case R.id.confirm_bt:
                    pay();
                    break;
            }
        }
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * 接收eventBus事件
     */
    @Override
    protected void receiveEvent(Event event) {
        // Events with code 2236962 carry a BillEvent in their data; all other codes are ignored.
        switch (event.getCode()) {
            //账单信息
            case 2236962:
                //获取数据
                BillEvent billEvent = (BillEvent) (event.getData());
                // For type 2 the list is cleared before getData, so fillList does not append
                // duplicates, and then the payment dialog is closed.
                if (billEvent.getType() == 2) {
                    mData.clear();
                    getData();
                    dialog.cancel();
                }
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
