/*
 * Collects step one of a new gas installation request: the chosen gas company and the address and
 * contact fields, which it hands on as intent extras. Tapping the unit row opens
 * ChoiceUnitActivity with request code 1, and a result of 2 shows the company name and keeps its
 * id in unitId. Confirm checks each field and the agreement box, stops at the first gap with a
 * toast, and otherwise starts NewInstallTwoActivity with request code 8. A result of 9 for that
 * request closes this screen, so the whole chain of steps ends together.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.UserOpenProtocolActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class NewInstallOneActivity extends BaseActivity implements View.OnClickListener {
    private TextView payUnit;//燃气公司
    private EditText residentialQuarters;//小区
    private EditText building;//楼栋
    private EditText doorNumber;//详细门牌号
    private EditText contactName;//联系人姓名
    private EditText contactPhone;//联系人电话
    private CheckBox agreement;
    /**
     * Set together with the displayed company name in onActivityResult. Confirm only checks the
     * name text, so this value is sent as companyId as it stands.
     */
    private String unitId;

    @Override
    public int intiLayout() {
        // Keeps the keyboard hidden when the screen opens, and resizes the window when the
        // keyboard does show so the lower fields stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_main_homepage_new_install_one;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    @Override
    public void initData() {

    }

    private void initInfo() {
        payUnit = (TextView) findViewById(R.id.pay_unit_tv);
        residentialQuarters = (EditText) findViewById(R.id.residential_quarters_et);
        building = (EditText) findViewById(R.id.building_et);
        doorNumber = (EditText) findViewById(R.id.door_number_et);
        contactName = (EditText) findViewById(R.id.contact_name_et);
        contactPhone = (EditText) findViewById(R.id.contact_phone_et);
        agreement = (CheckBox) findViewById(R.id.agreement_cb);
    }

    private void initTitle() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.account_opening_agreement:
                startActivity(new Intent(this, UserOpenProtocolActivity.class));
                break;
            case R.id.new_install_unit_rl:
                startActivityForResult(new Intent(this, ChoiceUnitActivity.class), 1);
                break;
            case R.id.confirm_up_bt:
                // Every value is trimmed first, so a field holding only spaces counts as empty in
                // the checks below.
                String pay_unit = payUnit.getText().toString().trim();
                String residential_quarters = residentialQuarters.getText().toString().trim();
                String building_str = building.getText().toString().trim();
                String door_number = doorNumber.getText().toString().trim();
                String contact_name = contactName.getText().toString().trim();
                String contact_phone = contactPhone.getText().toString().trim();
                // Checks run in screen order and return at the first failure, so one tap shows one
                // toast; e.g. a blank building and a blank phone report only the building.
                if (StringUtils.isEmpty(pay_unit)) {
                    ToastUtil.toastShort("请选择燃气公司");
                    return;
                }
                if (StringUtils.isEmpty(residential_quarters)) {
                    ToastUtil.toastShort("请输入小区");
                    return;
                }
                if (StringUtils.isEmpty(building_str)) {
                    ToastUtil.toastShort("请输入楼栋");
                    return;
                }
                if (StringUtils.isEmpty(door_number)) {
                    ToastUtil.toastShort("请输入详细地址");
                    return;
                }
                if (StringUtils.isEmpty(contact_name)) {
                    ToastUtil.toastShort("请输入联系姓名");
                    return;
                }
                if (StringUtils.isEmpty(contact_phone)) {
                    ToastUtil.toastShort("请输入联系电话");
                    return;
                }
                if (!agreement.isChecked()) {
                    ToastUtil.toastShort("请阅读并勾选《开户协议》");
                    return;
                }

                Intent intent = new Intent(this, NewInstallTwoActivity.class);
                // unitId is the "id" string returned by ChoiceUnitActivity; NewInstallThreeActivity
                // reads it back with getStringExtra.
                intent.putExtra("companyId", unitId);
                intent.putExtra("payUnit", pay_unit);
                intent.putExtra("residentialQuarters", residential_quarters);
                intent.putExtra("building", building_str);
                intent.putExtra("doorNumber", door_number);
                intent.putExtra("contactName", contact_name);
                intent.putExtra("contactPhone", contact_phone);
                // Request code 8 pairs with the result-9 check in onActivityResult.
                startActivityForResult(intent, 8);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are tested on every result, and any other code pair is ignored.
        if (requestCode == 8 && resultCode == 9) {
            finish();
        }
        if (requestCode == 1 && resultCode == 2) {
            // Reads the returned intent without a null check, so this branch depends on
            // ChoiceUnitActivity sending data with result 2.
            unitId = data.getStringExtra("id");
            String unitName = data.getStringExtra("name");
            payUnit.setText(unitName);
        }
    }
}
