/*
 * Collects a meter application in a form and submits it. The type and group are picked in dialogs
 * and stored as 1-based codes in type and sign; the company returns from ChoiceUnitActivity with
 * result code 2 and the location from LocationActivity with result code 10. On submit the fields
 * are checked in a fixed order and the first failure is shown as a toast; a phone that differs
 * from the saved account phone must be confirmed in a dialog first. A successful submission opens
 * BuyMealActivity with the order and work-order ids and closes this screen.
 */
package com.belmevia.futurearkpersonal.ui.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.ProgressBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.utils.CommonDialog;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.Arrays;
import java.util.List;

/**
 * 新装换表: application for a new meter (type 1) or a meter change (type 2). Filled in like
 * BoundCardActivity, plus the type and an optional referrer phone; the address is picked on the map.
 * A submitted application goes on to the package purchase.
 */
public class InstallOrChangeActivity extends BaseActivity {
    @BindView(R.id.companny_et)
    TextView compannyEt;
    @BindView(R.id.select_rl)
    RelativeLayout selectRl;
    @BindView(R.id.card_et)
    TextView cardEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.idCard_et)
    EditText idCardEt;
    @BindView(R.id.sharePhone_et)
    EditText sharePhoneEt;
    @BindView(R.id.confirm_up_bt)
    Button confirmUpBt;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.companny_tv)
    TextView mCompannyTv;
    @BindView(R.id.group_tv)
    TextView mGroupTv;
    @BindView(R.id.group_et)
    TextView mGroupEt;
    @BindView(R.id.select1_rl)
    RelativeLayout mSelect1Rl;
    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.type_et)
    TextView mTypeEt;
    @BindView(R.id.type_rl)
    RelativeLayout mTypeRl;
    @BindView(R.id.address_rl)
    RelativeLayout mAddressRl;
    @BindView(R.id.house_et)
    EditText mHouseEt;

    // 分组 1.其他，2.我家，3.父母，4.朋友，5.房东 6.子女
    private static final List<String> GROUPS = Arrays.asList("其他", "我家", "父母", "朋友", "房东", "子女");
    // 类型 1.新装 2.换表
    private static final String[] TYPES = {"新装", "换表"};
    /**
     * Group code: 0 until a group is picked, then its GROUPS index plus 1, so "我家" at index 1
     * gives 2.
     */
    private int sign = 0;
    /**
     * Application type: 0 means not chosen and blocks submission; otherwise the TYPES index plus
     * 1, so 1 or 2.
     */
    private int type = 0;
    /**
     * Set only in onActivityResult, together with the company text that submit checks.
     */
    private String unitId;
    /**
     * Kept in a field so the radio listener can dismiss it; each tap on the group row builds a new
     * dialog.
     */
    private Dialog mDialog;

    @Override
    public int intiLayout() {
        return R.layout.activity_install_or_change;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setOnLeftClickListener(v -> finish());
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.select_rl, R.id.card_et, R.id.confirm_up_bt, R.id.select1_rl, R.id.type_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_rl:
                // Request codes 3 and 1 are never checked on return; onActivityResult tells the
                // pickers apart by result code only.
                startActivityForResult(new Intent(this, ChoiceUnitActivity.class), 3);
                break;
            case R.id.card_et:
                startActivityForResult(new Intent(this, LocationActivity.class), 1);
                break;
            case R.id.select1_rl:
                mDialog = new Dialog(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.choos_group_dialog);
                RadioGroup radio_group = mDialog.findViewById(R.id.radio_group);
                radio_group.setOnCheckedChangeListener((group, checkedId) -> {
                    mDialog.dismiss();
                    // The group is found by the radio button's label, so the layout texts must
                    // match GROUPS exactly; an unknown label gives indexOf -1 and so sign 0.
                    String groupName = ((RadioButton) mDialog.findViewById(checkedId)).getText().toString().trim();
                    sign = GROUPS.indexOf(groupName) + 1;
                    mGroupEt.setText(groupName);
                });
                mDialog.show();
                break;
            case R.id.type_rl:
                new AlertDialog.Builder(this).setItems(TYPES, (dialog, which) -> {
                    // which is 0-based, so 新装 becomes 1 and 换表 becomes 2.
                    type = which + 1;
                    mTypeEt.setText(TYPES[which]);
                }).show();
                break;
            case R.id.confirm_up_bt:
                // Checks stop at the first failure, so each tap shows at most one toast; every
                // field is checked for emptiness before the ID and phone formats are checked.
                if (type == 0) {
                    ToastUtil.toastShort("请选择申请类型");
                    return;
                }
                String comanny = compannyEt.getText().toString().trim();
                if (TextUtils.isEmpty(comanny)) {
                    ToastUtil.toastShort("请选择燃气公司");
                    return;
                }
                String group = mGroupEt.getText().toString().trim();
                if (TextUtils.isEmpty(group)) {
                    ToastUtil.toastShort("请选择分组");
                    return;
                }
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.toastShort("请输入姓名");
                    return;
                }
                String idcard = idCardEt.getText().toString().trim();
                if (TextUtils.isEmpty(idcard)) {
                    ToastUtil.toastShort("请输入身份证号码");
                    return;
                }
                String phone = mPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toastShort("请输入电话号码");
                    return;
                }
                // location is the picked map text and house the typed detail; they are joined with
                // no separator, so a picked street plus "3-201" becomes one string.
                String location = cardEt.getText().toString().trim();
                if (TextUtils.isEmpty(location)) {
                    ToastUtil.toastShort("请选择地址");
                    return;
                }
                String house = mHouseEt.getText().toString().trim();
                if (TextUtils.isEmpty(house)) {
                    ToastUtil.toastShort("请输入详细地址");
                    return;
                }
                if (!StringUtils.isIDCard(idcard)) {
                    ToastUtil.toastShort("请输入正确的身份证号码");
                    return;
                }
                if (!StringUtils.isMobile(phone)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }
                // A phone other than the account's own is confirmed first, as in BoundCardActivity.
                if (!SharedPreferencesUtil.getInstance().getString("PHONE", "").equals(phone)) {
                    // With no saved "PHONE" the default "" never equals a number that passed
                    // isMobile, so the confirmation always shows.
                    showDialog(name, idcard, phone, location + house);
                } else {
                    submitData(name, idcard, phone, location + house);
                }
                break;
        }
    }

    /**
     * The positive button submits the same values; the negative one only closes the dialog and
     * leaves the form for editing.
     */
    private void showDialog(String name, String idcard, String phone, String address) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.input_phone_msg))
                .setImageResId(0).setTitle("提示").setPositive("确定")
                .setNegtive("重新输入").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                submitData(name, idcard, phone, address);
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    private void submitData(String name, String idcard, String phone, String address) {
        // The loading indicator is hidden on both the success and the fault path below.
        showLoading();
        // The joined address fills two argument slots, sign and type are passed as stored, and the
        // last three arguments are empty strings; the referrer phone may be empty because it is
        // never checked.
        NewInstallBean bean = new NewInstallBean(address, unitId, address, idcard, phone, name, sign, type,
                sharePhoneEt.getText().toString().trim(), "", "", "");
        LoginSubscribe.NewInstallCard(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                // The result string is parsed as a ProgressBean entry whose order id and own id
                // are passed to the purchase screen.
                ProgressBean.ListBean progressBean = JSONUtils.fromJson(result, ProgressBean.ListBean.class);
                Intent intent = new Intent(InstallOrChangeActivity.this, BuyMealActivity.class);
                intent.putExtra("orderId", progressBean.getOrderId());
                intent.putExtra("gongdanId", progressBean.getId());
                startActivity(intent);
                // finish() after startActivity removes this form from the back stack, so Back from
                // the purchase screen skips it.
                finish();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                // On failure the form stays filled in so the user can try again.
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes from the company list and 10 from the location picker; data is read
        // without a null check, so either code must arrive with an Intent.
        if (resultCode == 2) {
            unitId = data.getStringExtra("id");
            compannyEt.setText(data.getStringExtra("name"));
        }
        if (resultCode == 10) {
            // A missing extra sets an empty text, which the location check on submit then rejects.
            cardEt.setText(data.getStringExtra("location"));
        }
    }
}
