/*
 * Lets the user look up a card or meter by its number within a chosen gas company, then passes the
 * record found to a confirmation screen. The company is picked on a child screen first: a result
 * with code 2 stores its id in unitId and shows its name in mCompannyEt. Pressing confirm checks
 * both inputs, shows a loading indicator and queries by meter number. A parsed, non-null response
 * is forwarded as extras to the confirmation screen. A result code of 3 coming back from any child
 * screen closes this screen as well.
 */
package com.belmevia.futurearkpersonal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.SelectCardBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardConfirmActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

/**
 * 卡号查询页
 */

public class QueryCardActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.card_ll)
    LinearLayout mCardLl;
    @BindView(R.id.companny_tv)
    TextView mCompannyTv;
    @BindView(R.id.companny_et)
    TextView mCompannyEt;
    @BindView(R.id.select_rl)
    RelativeLayout mSelectRl;
    @BindView(R.id.confirm_up_bt)
    Button mConfirmUpBt;
    /**
     * Id of the selected company; it stays null until a result with code 2 arrives, and confirm
     * refuses to query while it is empty.
     */
    private String unitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_query_card;
    }

    @Override
    public void initView() {
        // Binding must come before the next line touches mTitleBar, otherwise that field is still
        // null.
        ButterKnife.bind(this);
        mTitleBar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.select_rl, R.id.confirm_up_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_rl:
                // Request code 3 is sent, but onActivityResult branches only on the result code,
                // never on the request code.
                startActivityForResult(new Intent(this, ChoiceUnitActivity.class), 3);
                break;
            case R.id.confirm_up_bt:


               // Surrounding whitespace is trimmed, so input made only of spaces counts as empty
               // and gets the enter-card-number toast.
               String number =mNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(number)){
                    ToastUtil.toastShort("请输入卡号");

                    return;
                }
                if (TextUtils.isEmpty(unitId)){
                    ToastUtil.toastShort("请选择燃气公司");

                    return;
                }

                // Both callbacks below hide the indicator, so the success path and the failure
                // path each end the loading state once.
                showLoading();

                CardSubscribe.byMeterNumber(unitId, number, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg)  {
                        hideLoading();
                        jump(result);

                    }

                    @Override
                    public void onFault(int code, String errorMsg) {
                        hideLoading();
                        ToastUtil.toastShort(errorMsg);
                    }
                }));



                break;
        }
    }

    /**
     * Parses the response JSON into SelectCardBean; a null result is treated as no matching card,
     * and the user is told so instead of navigating.
     */
    private void jump(String result){
        SelectCardBean selectCardBean = JSONUtils.fromJson(result, SelectCardBean.class);

        if (null ==selectCardBean){
            ToastUtil.toastShort("没有找到这张卡/表哦~");
            return;
        }

        String gasNum = selectCardBean.getGasNum();
        String realName = selectCardBean.getRealName();
        String phone = selectCardBean.getPhone();
        String address = selectCardBean.getAddress();
        String id = selectCardBean.getId();
        String identityCard = selectCardBean.getIdentityCard();

        Intent intent =new Intent(QueryCardActivity.this,AddCardConfirmActivity.class);

        intent.putExtra("cardNumber",gasNum);
        intent.putExtra("name",realName);
        intent.putExtra("phone",phone);
        intent.putExtra("position",address);
        // The company name is read from the label filled in by the selection result, not from the
        // response.
        intent.putExtra("company",mCompannyEt.getText().toString());
        intent.putExtra("id",id);
        intent.putExtra("identityCard",identityCard);
        // If the confirmation screen returns result code 3, onActivityResult finishes this screen
        // too.
        startActivityForResult(intent,1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code-2 result must carry an Intent with "id" and "name" extras, because data is
        // dereferenced without a null check.
        if (resultCode == 2) {
            unitId = data.getStringExtra("id");
            mCompannyEt.setText(data.getStringExtra("name"));


        }
        if (resultCode == 3) {
           finish();
        }
    }
}
