/*
 * Shows the user's gas cards in a list fetched through CardSubscribe.getAllGasCard, with an
 * empty-state icon and text when the reply holds no cards. Every onResume clears the rows, hides
 * the next button and requests the list again; fillList then parses the JSON array into
 * CardListBean rows and installs a fresh adapter. Tapping a row's modify control, or checking a
 * row and then pressing the next button, opens CostInfoActivity with that card's fields as extras.
 * The confirm button opens a bottom pay dialog only when actualMoney is negative, and two further
 * methods request pay parameters and send a pay request through the WeChat SDK.
 */
package com.belmevia.futurearkpersonal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.NewMyCardCostAdapter;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.PlusItemSlideCallback;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.WItemTouchHelperPlus;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayApplyVO;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.MoneyUtils;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单界面
 */

public class CostListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated ViewBinding when initView calls ButterKnife.bind; they are null
     * before that and are set back to null by unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_icon)
    ImageView mEmptyIcon;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.add_new_card_tv)
    TextView mAddNewCardTv;
    @BindView(R.id.total_tv)
    TextView mTotalTv;
    @BindView(R.id.need_pay_money_tv)
    TextView mNeedPayMoneyTv;
    @BindView(R.id.confirm_up_bt)
    Button mConfirmUpBt;
    @BindView(R.id.next_bt)
    Button mNextBt;

    /**
     * The same three views are looked up again with findViewById in initRecycler, and the list and
     * empty-state code reads these fields rather than the bound ones.
     */
    private RecyclerView recyclerView;
    private View empty_icon;
    private View empty_tv;
    /**
     * Rows behind every adapter this screen creates; cleared on each resume and again on each
     * reply, and indexed directly by the positions the adapter reports.
     */
    private ArrayList<CardListBean> list;
    private NewMyCardCostAdapter adapter;
    private WItemTouchHelperPlus itemTouchHelper;
    /**
     * Passed to MoneyUtils.pennyToDollar; zero or above means nothing is owed, and a negative
     * value is the debt whose absolute value the pay dialog shows.
     */
    private int actualMoney = 0;
    private int payType = PAY_TYPE_WECHAT;//1为微信,0为支付宝
    private Dialog dialog;
    private ArrayList<String> orderIds;
    /**
     * Row position of the last check, read by the next button; it is only meaningful for the list
     * shown when the check happened.
     */
    private int mCheckIndex;


    @Override
    public int intiLayout() {
        return R.layout.activity_cost_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding runs first so the bound fields and the @OnClick routing to onClick exist before
        // the list is set up.
        ButterKnife.bind(this);
        initTitle();
        initRecycler();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having already created list through initRecycler; a null list here
        // would throw.
        list.clear();
        if (mNextBt != null) {
            // The button stays hidden until a row of the new list is checked, so an mCheckIndex
            // left over from the previous list cannot be used.
            mNextBt.setVisibility(View.GONE);
        }
        getList();
    }

    private void initRecycler() {
        recyclerView =  findViewById(R.id.recyclerView);
        empty_icon =  findViewById(R.id.empty_icon);
        empty_tv =  findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<CardListBean>();
        adapter = new NewMyCardCostAdapter(this, list);
    }

    private void getList() {
        // A new adapter over the just-cleared list is attached at once, so the old rows disappear
        // while the request is pending.
        adapter = new NewMyCardCostAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // The touch helper is attached once per activity; the null check keeps later resumes from
        // adding a second helper to the same RecyclerView.
        if (itemTouchHelper == null) {
            PlusItemSlideCallback callback = new PlusItemSlideCallback();
            itemTouchHelper = new WItemTouchHelperPlus(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // On success the raw result string, read as a JSON array of card objects, goes to
        // fillList; on failure only the server's message is shown and the list stays cleared.
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String response) {
                fillList(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void fillList(String result) {
        // A reply replaces the rows, so two replies pending after two resumes list the cards once.
        list.clear();
        try {
            // A malformed array or a card missing a key read below throws JSONException; cards
            // parsed before it stay in list, the rest are dropped, and the view still updates
            // below.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                CardListBean bean = new CardListBean();
                JSONObject object = array.getJSONObject(i);
                bean.setGasNum(object.getString("gasNum"));
                // Values that StringUtils.isIntEmpty treats as empty get defaults: address becomes
                // "", isDefault 0 and balance "0.00"; otherwise an isDefault of "1" is parsed to
                // 1.
                bean.setAddress(StringUtils.isIntEmpty(object.getString("address"))?"":object.getString("address"));
                bean.setId(object.getString("id"));
                bean.setRealName(object.getString("realName"));
                bean.setIsDefault(StringUtils.isIntEmpty(object.getString("isDefault"))?0:Integer.parseInt(object.getString("isDefault")));
                bean.setBalance(StringUtils.isIntEmpty(object.getString("balance"))?"0.00":object.getString("balance"));
                // sign is read with getInt, so a value that cannot be read as an int throws and
                // ends parsing like a missing key.
                bean.setSign(object.getInt("sign"));
                bean.setUpdateTime(object.getString("updateTime"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Attached again even though getList already did so, because this adapter is the one the
        // two listeners below are set on.
        adapter = new NewMyCardCostAdapter(this, list);
        recyclerView.setAdapter(adapter);
        if (itemTouchHelper == null) {
            PlusItemSlideCallback callback = new PlusItemSlideCallback();
            itemTouchHelper = new WItemTouchHelperPlus(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // The empty state follows the parsed count, so a reply that fails to parse at its first
        // card also shows the empty views.
        if (list.size() == 0) {
            empty_icon.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.VISIBLE);
        } else {
            empty_icon.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
        }
        // position indexes list directly; the extras match those sent by the next button, with the
        // address under the key "classification" and the balance as a string.
        adapter.setOnModifyClickListener((v, position) -> {
            CardListBean bean = list.get(position);
            Intent intent = new Intent(this, CostInfoActivity.class);
            intent.putExtra("isDefault", bean.getIsDefault());
            intent.putExtra("sign", bean.getSign());
            intent.putExtra("cardId", bean.getId());
            intent.putExtra("cardNumber", bean.getGasNum());
            intent.putExtra("classification", bean.getAddress());
            intent.putExtra("realName", bean.getRealName());
            intent.putExtra("updateTime", bean.getUpdateTime());
            intent.putExtra("balance", String.valueOf(bean.getBalance()));
            startActivity(intent);
        });
        // A check only records the index and shows the next button; the card opens when that
        // button is pressed.
        adapter.setOnCheckClickListener((v, index) -> {
            mNextBt.setVisibility(View.VISIBLE);
            mCheckIndex = index;
        });
    }

    private void initTitle() {
        TitleBar titles = (TitleBar) findViewById(R.id.titleBar);
        titles.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    @OnClick({R.id.add_new_card_tv, R.id.need_pay_money_tv, R.id.confirm_up_bt, R.id.next_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_card_tv:
                break;
            case R.id.next_bt:
                // mCheckIndex is set only by the check listener, and the button is visible only
                // after a row of the current list was checked.
                CardListBean bean = list.get(mCheckIndex);
                Intent intent = new Intent(this, CostInfoActivity.class);
                intent.putExtra("isDefault", bean.getIsDefault());
                intent.putExtra("sign", bean.getSign());
                intent.putExtra("cardId", bean.getId());
                intent.putExtra("cardNumber", bean.getGasNum());
                intent.putExtra("classification", bean.getAddress());
                intent.putExtra("realName", bean.getRealName());
                intent.putExtra("updateTime", bean.getUpdateTime());
                intent.putExtra("balance", String.valueOf(bean.getBalance()));
                startActivity(intent);
                break;
            case R.id.confirm_up_bt:
                // Zero or above means no debt, so only a toast appears; a negative amount opens
                // the pay dialog.
                if (actualMoney >= 0) {
                    ToastUtil.toastShort("未欠费,无需缴费");
                } else {
                    pay();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Values held in payType; PAY_TYPE_WECHAT is also its starting value.
     */
    private static final int PAY_TYPE_ALIBABA = 0;
    private static final int PAY_TYPE_WECHAT = 1;

    @SuppressLint("SetTextI18n")
    private void pay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Kept in a field so the delete and confirm handlers below close this dialog; each call to
        // pay replaces it.
        dialog = new Dialog(this, R.style.dialog_full);
        dialog.setContentView(R.layout.dialog_pay);
        ImageView iv_delete = (ImageView) dialog.findViewById(R.id.iv_delete);
        TextView mMoneyTv = (TextView) dialog.findViewById(R.id.money_tv);
        LinearLayout ll_pay_weichat = (LinearLayout) dialog.findViewById(R.id.ll_pay_weichat);
        ImageView iv_buy_weichat_select = (ImageView) dialog.findViewById(R.id.iv_buy_weichat_select);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        ll_pay_weichat.requestFocus();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的一半
        // These attributes are applied after setLayout and override its MATCH_PARENT height: on a
        // display 1920 pixels tall the dialog is 960 pixels high at full width.
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        dialog.show();
        // The debt is stored as a negative number, so its absolute value is shown: an actualMoney
        // of -1250 passes 1250 to pennyToDollar.
        mMoneyTv.setText("¥" + MoneyUtils.pennyToDollar(Math.abs(actualMoney)));
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        ll_pay_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon and type change only when another type was active, so repeated taps on the
                // option already chosen do nothing.
                if (PAY_TYPE_WECHAT != payType) {
                    iv_buy_weichat_select.setImageDrawable(getResources().getDrawable(R.drawable.pay_select));
                    payType = PAY_TYPE_WECHAT;
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The Handler is created on the UI thread and posts back to it; after 1000 ms the
                // loading view is hidden, a success toast is shown and the dialog is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtil.toastShort("缴费成功");
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });
    }

    private void getWechatPayParam(int type) {
        // Sends the pay type and orderIds as a PayApplyVO through BillSubscribe.billPay and parses
        // the reply into a WechatPay object; on failure the server's message is shown.
        BillSubscribe.billPay(new PayApplyVO(type, orderIds), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String response) {
                WechatPay wechatPay = JSONUtils.fromJson(result, WechatPay.class);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void wechatPay(String appId, String nonceStr, String packageValue, String partnerId, String prepayId, String sign, String timeStamp) {
        // BillType.type is static, so the value 1 is seen by any code that reads it after this
        // call.
        BillType.type = 1;
        // The app id is registered with the SDK before sending; then a PayReq is filled with the
        // seven values given as arguments and handed to sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        api.sendReq(request);
    }
}
