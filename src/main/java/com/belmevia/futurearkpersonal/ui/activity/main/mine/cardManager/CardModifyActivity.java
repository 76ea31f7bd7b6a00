/*
 * Edits one bound card whose details arrive as intent extras. The screen shows the owner,
 * classification, meter number, default state and category label. The user can pick a new category
 * from a dialog, toggle the default mark, save both through setGasCardDefault, or unbind through
 * setGasCardDelete after a confirmation dialog. isDefaultFlag is fixed when the screen opens,
 * while isDefault and sign change with the user's choices and are what gets saved. Both a save and
 * an unbind finish with result code 2; only a save returns the chosen label and posts
 * HomeStatusEvent.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑卡(表)
 */
public class CardModifyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.classification_tv)
    TextView mClassificationTv;
    @BindView(R.id.cardid_tv)
    TextView mCardidTv;
    @BindView(R.id.card_default_tv)
    TextView mCardDefaultTv;
    @BindView(R.id.right_icon)
    ImageView mRightIcon;
    @BindView(R.id.choose_tv)
    TextView mChooseTv;
    @BindView(R.id.scroll_sc)
    NestedScrollView mScrollSc;
    @BindView(R.id.select_iv)
    ImageView mSelectIv;
    @BindView(R.id.setcard_rl)
    RelativeLayout mSetcardRl;
    @BindView(R.id.cancelbound_bt)
    Button mCancelboundBt;
    @BindView(R.id.confirm_up_bt)
    Button mConfirmUpBt;
    int sign = 0;
    /**
     * Current default state, 1 for default and 0 otherwise. The setcard_rl tap toggles it and the
     * save sends it.
     */
    int isDefault = 0;
    /**
     * Set only in initData from the opening isDefault and never changed afterwards. A card that
     * was default on opening therefore can neither be unbound nor have its default mark toggled
     * here.
     */
    boolean isDefaultFlag = true;
    String cardId = "0";
    String cardNumber = "";
    String realName = "";
    String classification = "";
    private RadioGroup radio_group;
    /**
     * mDialog is replaced on each choose_tv tap; initRadioGroup's listener and saveChoose both
     * read this field, so they act on the newest dialog.
     */
    private Dialog mDialog;

    @Override
    public void initView() {
        // Fills the @BindView fields and routes the four clickable views to onClick, and must come
        // before initData touches mNameTv and the others.
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        TitleBar titlebar = findViewById(R.id.titleBar);
        titlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    public void initData() {


        Intent intent = getIntent();
        // sign falls back to 0 when absent, which the label switch below leaves unmatched.
        sign = intent.getIntExtra("sign", 0);
        cardId = intent.getStringExtra("cardId");
        isDefault = intent.getIntExtra("isDefault", 0);
        cardNumber = intent.getStringExtra("cardNumber");
        realName = intent.getStringExtra("realName");
        classification = intent.getStringExtra("classification");


        // Takes the snapshot that gates unbinding and default toggling for the life of this
        // screen.
        if (isDefault == 1) {
            isDefaultFlag = true;
        } else {
            isDefaultFlag = false;
        }

        mNameTv.setText(realName);
        mClassificationTv.setText(classification);
        mCardidTv.setText("燃气表号: " + cardNumber);
        //设置是否默认
        if (isDefault == 1) {
            mSelectIv.setBackgroundResource(R.drawable.pay_select);
        } else {
            mSelectIv.setBackgroundResource(R.drawable.pay_unselect);
        }

        //选择的类型
        switch (sign) {
            // Reverse of the label-to-code mapping used in saveChoose. A code outside 1 to 6
            // leaves choose_tv with its layout text.
            case 1:
                mChooseTv.setText("其他");
                break;
            case 2:
                mChooseTv.setText("我家");
                break;
            case 3:
                mChooseTv.setText("父母");
                break;
            case 4:
                mChooseTv.setText("朋友");
                break;
            case 5:
                mChooseTv.setText("房东");
                break;
            case 6:
                mChooseTv.setText("子女");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @OnClick({R.id.confirm_up_bt, R.id.choose_tv, R.id.cancelbound_bt, R.id.setcard_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_up_bt:
                // Saves the current isDefault and sign fields, including any changes made on this
                // screen.
                setDefaultCard(cardId, isDefault, sign);
                break;
            case R.id.cancelbound_bt:
                // Returns before any dialog or request when the card was default on opening.
                if (isDefaultFlag) {
                    ToastUtil.toastShort("默认表号不能解绑");
                    return;
                } else {
                    // The dialog cannot be cancelled, so only 取消 or 确定 closes it; 确定 starts the
                    // unbind request.
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("是否解除绑定?")
                            .setNegativeButton("取消", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            })
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                setGasCardDelete(String.valueOf(cardId));
                                dialogInterface.dismiss();
                            })
                            .setCancelable(false).show();

                }
                break;
            case R.id.choose_tv:
                // A new untitled dialog is built on each tap, and its radio group applies a choice
                // as soon as one is checked.
                mDialog = new Dialog(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.choos_group_dialog);
                initRadioGroup(mDialog);
                mDialog.show();
                break;
            case R.id.setcard_rl:
                // Toggling is allowed only for a card that was not default on opening. For
                // example, opened with 0, one tap sets 1 and a second sets it back to 0, because
                // the snapshot flag stays false.
                if (isDefaultFlag) {
                    ToastUtil.toastShort("必须要有一张默认卡");
                    return;
                } else {
                    // The icon and isDefault are changed together so the picture matches the value
                    // sent on save.
                    if (isDefault == 1) {
                        mSelectIv.setBackgroundResource(R.drawable.pay_unselect);
                        isDefault = 0;
                    } else {
                        mSelectIv.setBackgroundResource(R.drawable.pay_select);
                        isDefault = 1;
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * 是否默认
     */
    private void setDefaultCard(String cardId, int isDefault, int sign) {
        // The parameters shadow the fields of the same names and carry the values onClick passed.
        showLoading();
        // 默认卡，0表示不是，1表示是
        CardSubscribe.setGasCardDefault(
                cardId, isDefault, sign,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // Subscribers to HomeStatusEvent are told to refresh before the screen
                        // closes.
                        EventBus.getDefault().post(new HomeStatusEvent(true));
                        ToastUtil.toastShort("保存成功");
                        hideLoading();
                        Intent intent = new Intent();
                        // Returns the label now shown, which is the dialog choice if one was made
                        // and otherwise the label derived from sign.
                        intent.putExtra("classification", mChooseTv.getText().toString());
                        setResult(2, intent);
                        finish();

                    }

                    @Override
                    public void onFault(int code, String msg) {
                        hideLoading();
                        ToastUtil.toastShort(msg);
                    }
                })
        );
    }

    /**
     * 解绑
     *
     * @param cardInfoId
     */
    private void setGasCardDelete(String cardInfoId) {
        showLoading();
        CardSubscribe.setGasCardDelete(
                cardInfoId,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastUtil.toastShort("解绑成功");
                        hideLoading();
                        // Uses the same code 2 as a save but sends no data intent, so no
                        // classification extra comes back.
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void onFault(int code, String msg) {
                        hideLoading();
                        ToastUtil.toastShort(msg);
                    }
                }));
    }


    private void initRadioGroup(Dialog dialog) {

        radio_group = dialog.findViewById(R.id.radio_group);
        // Picking an option closes the dialog and applies the choice at once, with no separate
        // confirm step.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mDialog.dismiss();
                saveChoose(checkedId);
            }
        });
    }

    /**
     * Reads the checked button from the current mDialog, so it relies on mDialog still pointing at
     * the dialog that raised the change.
     */
    private void saveChoose(int checkedId) {
        RadioButton rb = mDialog.findViewById(checkedId);
        String selectText = rb.getText().toString().trim();
        // Label to code: 其他 1, 我家 2, 父母 3, 朋友 4, 房东 5, 子女 6; for example, 房东 sets sign to 5.
        if (selectText.equals("其他")) {
            sign = 1;
        } else if (selectText.equals("我家")) {
            sign = 2;
        } else if (selectText.equals("父母")) {
            sign = 3;
        } else if (selectText.equals("朋友")) {
            sign = 4;
        } else if (selectText.equals("房东")) {
            sign = 5;
        } else if (selectText.equals("子女")) {
            sign = 6;
        }
        // The label is shown even when it matched no code, in which case sign keeps its previous
        // value.
        mChooseTv.setText(selectText);
    }

    /**
     * 布局
     *
     * @return
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_card_manager_modify;
    }

}
