/*
 * Collects a new gas-card install request: the gas company unit, the group, the name, the ID
 * number, the phone and the address. It checks these fields, sends them through
 * LoginSubscribe.NewInstallCard, and on success opens BuyMealActivity with the returned order ids.
 * Province, city and district names come from an assets JSON file, which is parsed on a worker
 * thread that mHandler starts from initView. The handler's success message sets isLoaded, which
 * gates the three-level region picker. Values picked on other screens come back through
 * onActivityResult, keyed by result code, and the group dialog sets the numeric sign sent with the
 * request.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.JsonBean;
import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.ProgressBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.utils.CommonDialog;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BoundCardActivity extends BaseActivity {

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
    @BindView(R.id.address_rl)
    RelativeLayout mAddressRl;
    @BindView(R.id.house_et)
    EditText mHouseEt;
    @BindView(R.id.location_iv)
    ImageView mLocation_iv;
    /**
     * Registration flag read from the "registFlag" extra. It is forwarded unchanged to
     * BuyMealActivity, both from the title bar's right click and after a successful submit.
     */
    private int mFlag;
    /**
     * Group code that saveChoose sets to 1 through 6, depending on the chosen radio label. It
     * stays 0 until a matching label is picked, and it goes into NewInstallBean.
     */
    private int sign = 0;
    private Dialog mDialog;
    private RadioGroup radio_group;

    /**
     * Id of the chosen unit, filled from the "id" extra when a screen returns result code 2. It is
     * null until then.
     */
    private String unitId;
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Parse thread, created at most once because MSG_LOAD_DATA checks it for null first.
     */
    private Thread thread;
    /**
     * Gates the region picker. It is only set by MSG_LOAD_SUCCESS of this instance's own parse.
     */
    private boolean isLoaded = false;
    /**
     * Province entries; their getPickerViewText gives the first level of the picker text.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province. Index i here matches province i in options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * District names per city of each province. initJsonData gives every inner list at least one
     * entry, an empty string when a city has no districts.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bound_card;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The extra defaults to 0 when the caller did not supply it.
        mFlag = getIntent().getIntExtra("registFlag", 0);
        // Request code 1, the same code used by the post-submit launch and the location screen.
        titleBar.setOnRightClickListener(v -> {
            Intent intent = new Intent(BoundCardActivity.this, BuyMealActivity.class);
            intent.putExtra("registFlag", mFlag);
            startActivityForResult(intent, 1);
        });
        titleBar.setOnLeftClickListener(v -> finish());
        TextView right = titleBar.findViewById(R.id.tv_title_right);
        right.setVisibility(View.GONE);
        // The handler runs on the main thread and starts the parse thread. Parsing therefore
        // begins as soon as the view is set up, not when the picker is first opened.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }


    @Override
    public void initData() {

    }

    @OnClick({R.id.select_rl, R.id.card_et, R.id.confirm_up_bt, R.id.select1_rl,R.id.location_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_rl:
                startActivityForResult(new Intent(BoundCardActivity.this, ChoiceUnitActivity.class), 3);
                break;
            case R.id.card_et:
                // Until the parse thread has posted MSG_LOAD_SUCCESS the picker lists may be
                // incomplete, so the click only shows a wait toast.
                if (isLoaded) {
                    getAddress();
                } else {
                    Toast.makeText(BoundCardActivity.this, "正在解析省份信息,请稍后", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.confirm_up_bt://确认上传并获取气卡
                // Fields are checked in screen order, and the first empty one stops the submit
                // with its own toast. The ID and mobile format checks run only after every field
                // is non-empty.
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
                // A phone that differs from the stored "PHONE" value, or any phone when none is
                // stored (default ""), goes through the confirm dialog first. A matching phone
                // submits at once.
                if (!SharedPreferencesUtil.getInstance().getString("PHONE", "").equals(phone)) {
                    // Region text and house detail are joined with no separator. For example,
                    // picker text "AB" plus house "12" gives "AB12".
                    showDialog(name, idcard, phone, location+house);
                } else {
                    submitData(name, idcard, phone, location+house);
                }
                break;
            case R.id.select1_rl:
                // A new Dialog replaces mDialog on every open, and saveChoose looks up the checked
                // button through whichever dialog is current.
                mDialog = new Dialog(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.choos_group_dialog);
                initRadioGroup(mDialog);
                mDialog.show();
                break;
            case R.id.location_iv:
                // A result code of 10 from this screen writes its "location" extra into cardEt.
                startActivityForResult(new Intent(this,LocationActivity.class),1);
                break;
        }
    }

    private void submitData(String name, String idcard, String phone, String location) {

        // The combined address fills both the first and the third constructor arguments, with
        // unitId and the sign group code beside the person's details.
        NewInstallBean bean = new NewInstallBean(location,unitId,location,idcard,phone,name,sign,1,"","","","");

        LoginSubscribe.NewInstallCard(bean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String errorLog) {
                hideLoading();
                // A null result leaves the user on this screen with nothing further done.
                if (result == null) {
                    return;
                }

                // The response body is parsed as a ProgressBean.ListBean. Its orderId and id are
                // passed on as the "orderId" and "gongdanId" extras.
                ProgressBean.ListBean progressBean = JSONUtils.fromJson(result, ProgressBean.ListBean.class);
                String orderId = progressBean.getOrderId();
                String gongdanId = progressBean.getId();

                Intent intent = new Intent(BoundCardActivity.this, BuyMealActivity.class);
                intent.putExtra("registFlag", mFlag);
                intent.putExtra("orderId", orderId);
                intent.putExtra("gongdanId", gongdanId);
                BoundCardActivity.this.startActivityForResult(intent, 1);
                // Result code 4 is set before finish, so the activity that opened this screen
                // receives 4.
                setResult(4);
                BoundCardActivity.this.finish();
            }

            @Override
            public void onFault(int code,String errorMsg) {
                // The server message is shown and the form stays filled, so the user can resubmit.
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));
    }

    private void showDialog(String name, String idcard, String phone, String address) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.input_phone_msg))
                .setImageResId(0).setTitle("提示").setPositive("确定")
                .setNegtive("重新输入").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                // Confirming submits with the entered phone even though it differs from the stored
                // one. The negative button only closes the dialog, so the user can edit.
                submitData(name, idcard, phone, address);
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();

            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three result-code checks are independent ifs. Code 3 closes this screen, while codes
        // 2 and 10 read extras from data.
        if (resultCode == 3) {
            finish();
        }
        if (resultCode == 2) {
            unitId = data.getStringExtra("id");
            compannyEt.setText(data.getStringExtra("name"));
        }
        if (resultCode==10){
            cardEt.setText(data.getStringExtra("location"));
        }
    }

    /**
     * 保存分组信息
     *
     * @param dialog
     */
    private void initRadioGroup(Dialog dialog) {

        // Only a change of the checked button is handled, so reopening the dialog and tapping the
        // already-checked option does nothing.
        radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The dialog is dismissed before saveChoose runs, and saveChoose still reads the
                // button through this same mDialog reference.
                BoundCardActivity.this.mDialog.dismiss();
                saveChoose(checkedId);
            }
        });
    }

    private void saveChoose(int checkedId) {
        // checkedId is the id of the radio button just checked. Its label text decides the code,
        // and a label matching none of the six keeps the previous sign while still being shown.
        RadioButton button = mDialog.findViewById(checkedId);
        String groupName = button.getText().toString().trim();
        if (groupName.equals("其他")) {
            sign = 1;
        } else if (groupName.equals("我家")) {
            sign = 2;
        } else if (groupName.equals("父母")) {
            sign = 3;
        } else if (groupName.equals("朋友")) {
            sign = 4;
        } else if (groupName.equals("房东")) {
            sign = 5;
        } else if (groupName.equals("子女")) {
            sign = 6;
        }
        mGroupEt.setText(groupName);
    }


    //选择城市
    private void getAddress() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Builds the region text by joining the province, city and district names at the
                // picked indexes, with each part guarded by a size check. For example, indexes (0,
                // 1, 0) give options1Items[0] text + options2Items[0][1] + options3Items[0][1][0].
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "")
                        +
                        (options2Items.size() > 0
                                &&
                                options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2) : "")
                        +
                        (options2Items.size() > 0
                                &&
                                options3Items.get(options1).size() > 0
                                &&
                                options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3) : "");
                cardEt.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists are passed as parallel levels, so their indexes must line up: province
        // i, city c of i, district list of city c.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        // Reads province.json from the app's assets as one string.
        String JsonData = JSONUtils.getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province this builds its city list and, at the same index c, that city's
        // district list. That is the index alignment setPicker depends on.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // The empty-string placeholder keeps every third-level list non-empty, so the
                    // picker's district index always has something to point at.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Runs on the worker thread, so the flag is set on the main thread through the handler
        // rather than directly.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);


    }


    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        // Returns whatever entries were parsed before any exception. A failure also posts
        // MSG_LOAD_FAILED, which shows a toast on the main thread.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into text and mapped by Gson onto JsonBean.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // The only place isLoaded becomes true.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(BoundCardActivity.this, "省份解析异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clears pending handler messages so none are delivered to this activity after it is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
