/*
 * Adds a bound meter (card) in two steps: the typed meter number is looked up through
 * CardSubscribe.byMeterNumber, and the first record of the JSON array result is parsed and shown
 * in AddCardConfirmActivity. The label of the checked category is sent along as both text and a
 * numeric sign. Fields filled in onClick and jump are kept on the activity so that
 * onActivityResult can hand them back to this screen's caller once the confirmation screen reports
 * a bind. onActivityResult therefore only relays useful data after a lookup in jump has succeeded.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.GetInfoByMeter;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加表(卡)
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText card_number_et;
    /**
     * Kept between calls: cardNumber and selectText are set on each confirm tap and the rest in
     * jump, so all of them still hold the last lookup when onActivityResult relays them.
     */
    private String cardNumber, selectText, name, phone, position, company, companyName;
    private RadioGroup radio_group;
    private RadioButton rb_home, rb_parents, rb_home_host, rb_son_or_daughter, rb_other;

    @Override
    public void initView() {
        //初始化标题
        initTitle();

        card_number_et = findViewById(R.id.card_number_et);
        //被选中的类别(家人,ta等)
        radio_group = findViewById(R.id.radio_group);
        rb_home = findViewById(R.id.rb_home);
        rb_parents = findViewById(R.id.rb_parents);
        rb_home_host = findViewById(R.id.rb_home_host);
        rb_son_or_daughter = findViewById(R.id.rb_son_or_daughter);
        rb_other = findViewById(R.id.rb_other);

        //单选监听
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 布局
     *
     * @return
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_card_manager_add;
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        TitleBar titlebar = findViewById(R.id.titleBar);
        titlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 按钮事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认
            case R.id.confirm_up_bt:
                cardNumber = card_number_et.getText().toString().trim();
                // The checked option's label is read on every confirm tap, before the number is
                // checked, and later becomes both the classification text and the sign code.
                int radioButtonId = radio_group.getCheckedRadioButtonId();//获取所选单选框的ID
                RadioButton rb = findViewById(radioButtonId);
                selectText = rb.getText().toString().trim();

                // A blank or whitespace-only number is rejected locally, because the trim above
                // turns it into an empty string, and no request is made.
                if (StringUtils.isEmpty(cardNumber)) {
                    ToastUtil.toastShort("还没有输入表号哦~");
                } else {
                    // The trimmed number is the lookup key; the raw JSON string from a successful
                    // lookup goes to jump, and a failed one only shows the server message.
                    CardSubscribe.byMeterNumber("", cardNumber, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            jump(result);
                        }

                        @Override
                        public void onFault(int code, String msg) {

                            ToastUtil.toastShort(msg);

                        }
                    }));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转信息确认
     *
     * @param result
     */
    private void jump(String result) {


        //1.获得JSONArray
        JSONArray array = null;
        GetInfoByMeter user = null;
        List<GetInfoByMeter> infoList = new ArrayList<>();
        try {
            // A result that is not a JSON array throws here and falls through to the not-found
            // toast below.
            array = new JSONArray(result);
            if (array.length() > 0) {
                user = new GetInfoByMeter();
                // Only the first record is used; for example, a result holding two matches still
                // shows the first one's owner and location.
                JSONObject obj = array.getJSONObject(0);
                //解析data里面的数据
                user.setRealName(obj.getString("realName"));
                // Any missing key makes a get call throw before infoList.add runs, so a partly
                // filled user is dropped and the same not-found toast appears.
                user.setPhone(obj.getString("phone"));
                user.setCompanyId(obj.getLong("companyId"));
                user.setCompanyName(obj.getString("companyName"));
                user.setDetailLocation(obj.getString("detailLocation"));
                user.setId(obj.getString("id"));
                infoList.add(user);
                Log.i("srr", "user" + user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // infoList holds either zero or one entry. Its size decides between the not-found message
        // and opening the confirmation screen.
        if (infoList.size() == 0) {
            ToastUtil.toastShort("没有找到这张卡/表哦~");
        } else {
            name = user.getRealName();
            phone = user.getPhone();
            long companyId = user.getCompanyId();
            companyName = user.getCompanyName();
            position = user.getDetailLocation();
            // company keeps the numeric company id as text. The "company" extra below carries
            // companyName instead.
            company = String.valueOf(companyId);
            String id = user.getId();
            Intent intent = new Intent(AddCardActivity.this, AddCardConfirmActivity.class);
            intent.putExtra("cardNumber", cardNumber);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            intent.putExtra("position", position);
            // "id" is the looked-up record id that AddCardConfirmActivity binds with. The card
            // number itself is passed for display only.
            intent.putExtra("company", companyName);
            intent.putExtra("id", id);
            intent.putExtra("classification", selectText);
            // Maps the label to a category code: 其他 1, 我家 2, 父母 3, 朋友 4, 房东 5, 子女 6, anything else
            // 0. CardModifyActivity maps the same codes back to labels.
            int sign = 0;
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
            } else {
                sign = 0;
            }
            intent.putExtra("sign", sign);
            // Request code 1 is the only one onActivityResult reacts to.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 3 (a bind in AddCardConfirmActivity) relays the fields kept
        // from the last lookup to this screen's caller, under result code 4, and then closes.
        if (requestCode == 1 && resultCode == 3) {
            Intent intent = new Intent();
            intent.putExtra("cardNumber", cardNumber);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            intent.putExtra("position", position);
            intent.putExtra("company", companyName);
            intent.putExtra("classification", selectText);
            setResult(4, intent);
            finish();
        }
    }
}
