/*
 * Shows the user's outstanding gas bills as a list and starts a WeChat payment for their total.
 * When the fragment loads its data, getData requests all gas bills, and fillList parses the JSON
 * into GasBill. It then appends one row per order to the list shared with the adapter, collects
 * the order ids and keeps the response totals in fields. The confirm button opens a bottom pay
 * dialog showing actualMoney. Confirming sends that amount with the collected order ids to get
 * WeChat pay parameters, which wechatPay passes to the WeChat SDK. A matching bill event clears
 * the list, reloads it and closes the dialog.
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

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.bill.HomeBillAdapter;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.main.Homepage.HomeBillBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.GasBill;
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

public class BillGasFragment extends BaseLazyFragment {

    private View view;
    private HomeBillAdapter adapter;
    private ArrayList<HomeBillBean> mData;
    private TextView empty_tv;
    private TextView money_tv;
    private TextView discount_tv;
    /**
     * The pay dialog most recently built by pay(); each call to pay() replaces it, and
     * receiveEvent cancels it after a reload.
     */
    private Dialog dialog;
    /**
     * Rebuilt by each fillList and sent with the pay request, so payment covers exactly the orders
     * of the last response.
     */
    private ArrayList<String> orderIds;
    /**
     * Totals from the last response, each passed to MoneyUtils.pennyToDollar for display;
     * actualMoney is both shown in the pay dialog and sent as the pay amount.
     */
    private int money, actualMoney, discount;

    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;

    /**
     * Starts as WeChat; the dialog's confirm button branches on this value.
     */
    private int payType = PAY_TYPE_WECHAT;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_homepage_bill_gas, container, false);
        return view;
    }

    @Override
    protected void initPrepare() {
        // Binds the views and adapter that fillList later writes into.
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        money_tv = view.findViewById(R.id.money_tv);
        discount_tv = view.findViewById(R.id.discount_tv);

        Button confirm_bt = view.findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new onClickListener());
        initGuide(confirm_bt);

        initRecycler();
    }

    //新手引导
    private void initGuide(Button confirm_bt) {
        // setShowCounts(1) limits this guide page to one showing under the label billGas.
        NewbieGuide.with(this)
                .setLabel("billGas")
                .setShowCounts(1)//控制显示次数
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_bill_gas))
                .show();
    }

    private void initRecycler() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        empty_tv = view.findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mData = new ArrayList<>();
        // The adapter is built on the same mData list that fillList appends to and receiveEvent
        // clears.
        adapter = new HomeBillAdapter(getActivity(), mData);
        recyclerView.setAdapter(adapter);
    }

    //获取所有燃气账单
    private void getData() {
        // On success the raw JSON goes to fillList; on failure only the message is toasted and the
        // list keeps its current rows.
        BillSubscribe.allGasBill(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
            }

            @Override
            public void onFault(int errorCode, String msg) {
                ToastUtil.toastShort(msg);
            }
        }));

    }

    @SuppressLint("SetTextI18n")
    private void fillList(String result) {
        GasBill gasBill = JSONUtils.fromJson(result, GasBill.class);
        // mData is not cleared here, so callers clear it first, as receiveEvent does; otherwise
        // rows would repeat. For two orders in the response, two rows are appended and orderIds
        // ends with two ids.
        orderIds = new ArrayList<>();//订单的ids
        money = gasBill.getMoney();
        actualMoney = gasBill.getActualMoney();
        discount = gasBill.getDiscount();

        List<GasBill.OrderListBean> orderList = gasBill.getOrderList();
        for (int i = 0; i < orderList.size(); i++) {
            String id = orderList.get(i).getId();
            String createTime = orderList.get(i).getCreateTime();
            // These locals shadow the money and discount fields and only format the row for one
            // order.
            int money = orderList.get(i).getMoney();
            int discount = orderList.get(i).getDiscount();
            String money_str = MoneyUtils.pennyToDollar(money);
            String discount_str = MoneyUtils.pennyToDollar(discount);
            mData.add(new HomeBillBean(id, "燃气缴费", createTime, money_str, discount_str));
            orderIds.add(id);
        }
        // The empty hint depends on this response's order count, not on mData's size.
        adapter.updateList(mData);
        // The empty hint shows only while the response has no orders.
        empty_tv.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
        // Outside the loop, money is again the field, the response total.
        money_tv.setText("¥" + MoneyUtils.pennyToDollar(money));

        String discountString = MoneyUtils.pennyToDollar(discount);
        // String.valueOf of an int never yields an empty string, so the label is hidden exactly
        // when discount is 0.
        if (StringUtils.isEmpty(String.valueOf(discount)) || discount == 0) {
            discount_tv.setVisibility(View.GONE);
        } else {
            discount_tv.setVisibility(View.VISIBLE);
            discount_tv.setText("折扣优惠金额¥" + discountString);
        }
    }


    @Override
    protected void initData() {
        getData();
    }

    /*
     * 结算的时候
     * */
    @SuppressLint("SetTextI18n")
    private void pay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = new Dialog(getActivity(), R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);

        final ImageView iv_delete = dialog.findViewById(R.id.iv_delete);
        final TextView tv_money_buy = dialog.findViewById(R.id.money_tv);
        LinearLayout ll_pay_weichat = dialog.findViewById(R.id.ll_pay_weichat);
        ImageView iv_buy_weichat_select = dialog.findViewById(R.id.iv_buy_weichat_select);

        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        ll_pay_weichat.requestFocus();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The full-size layout is then overridden by the attributes below. For example, on a
        // display 1920 px tall, the dialog is screen-wide and 960 px high, anchored to the bottom.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setAttributes(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();
        // The amount shown is actualMoney, the same value the confirm button sends.
        tv_money_buy.setText("¥" + MoneyUtils.pennyToDollar(actualMoney));
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        ll_pay_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting WeChat sets the check icon and payType only when another type is
                // currently selected.
                if (PAY_TYPE_WECHAT != payType) {
                    iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                    payType = PAY_TYPE_WECHAT;
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (payType) {
                    case PAY_TYPE_ALIBABA:
                        ToastUtil.toastShort("支付宝支付" + actualMoney);
                        break;
                    case PAY_TYPE_WECHAT:
                        // A zero amount blocks the request and shows a toast instead.
                        if (actualMoney == 0) {
                            ToastUtil.toastShort("当前没有需要支付的燃气账单哦~");
                        } else {
                            getWechatPayParam(actualMoney);
                        }
                        break;
                }
            }
        });
    }

    //获取微信支付所需参数
    private void getWechatPayParam(int money) {
        // Sends the amount in cents together with the order ids from the last fillList. The
        // response is parsed into WechatPay and handed to the WeChat SDK.
        BillSubscribe.billPay(new PayApplyVO(money, orderIds), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String result, String msg) {
                // The response fields are passed in wechatPay's parameter order; getPackageX
                // becomes packageValue.
                WechatPay weChatAppPayBean = JSONUtils.fromJson(result, WechatPay.class);
                wechatPay(weChatAppPayBean.getAppId(), weChatAppPayBean.getNonceStr(), weChatAppPayBean.getPackageX(), weChatAppPayBean.getPartnerid(), weChatAppPayBean.getPrepayId(), weChatAppPayBean.getPaySign(), weChatAppPayBean.getTimeStamp());
            }

            @Override
            public void onFault(int errorCode, String msg) {
                ToastUtil.toastShort(msg);
            }
        }));
    }

    /*
     * 调取微信支付
     * */
    private void wechatPay(String appId, String nonceStr, String packageValue, String partnerId, String prepayId, String sign, String timeStamp) {
        // Static state set before the payment request is sent, so it is already in place when the
        // request goes out.
        BillType.type = 1;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), null); //初始化微信api
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册appid
        // Every PayReq field is copied unchanged from the server response, including the
        // signature.
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId; // 商家id
        request.prepayId = prepayId; // 预支付订单id
        request.nonceStr = nonceStr;// 随机字符串
        request.timeStamp = timeStamp;// 时间戳
        request.packageValue = packageValue; // 扩展字段
        request.sign = sign; // 签名
        iwxapi.sendReq(request);
    }

    /*
     * EventBus
     * 收到账单事件后刷新燃气账单数据
     * */
    @Override
    protected void receiveEvent(Event event) {
        // Only code 2236962 with a BillEvent of type 1 reloads. The list is cleared first because
        // fillList appends; the dialog is then cancelled.
        if (event.getCode() == 2236962) {
            BillEvent data = (BillEvent) event.getData();
            if (data.getType() == 1) {
                mData.clear();
                getData();
                dialog.cancel();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Handles only confirm_bt, which opens the pay dialog.
     */
    private class onClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm_bt:
                    pay();
                    break;
            }
        }
    }
}
