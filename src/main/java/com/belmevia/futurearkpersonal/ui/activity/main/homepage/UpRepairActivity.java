/*
 * Builds the repair-request screen, where the user picks a repair type, confirms a gas card, fills
 * in contact details and a description, attaches up to three photos and submits. The default card
 * comes from an asynchronous card-list request; choosing another card or binding a new one goes
 * through other activities, and their results come back in onActivityResult. The photo grid and
 * the picture selector share selectList, which onActivityResult replaces and pushes back into the
 * adapter. onClick checks every input in a fixed order, then sends the request through one of two
 * upload paths, depending on whether any photos are attached.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.GridImageAdapter;
import com.belmevia.futurearkpersonal.adapter.main.homepage.HintSpinnerAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.Homepage.repair.RepairTypeBean;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.upRepair.UpRepairSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.upRepair.UpRepairChoiceActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardActivity;
import com.belmevia.futurearkpersonal.utils.FullyGridLayoutManager;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.circle.CircleDialog;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：报修界面
 * 类型: ACTIVITY
 */
public class UpRepairActivity extends BaseActivity  implements View.OnClickListener {

    private EditText name_et;
    private EditText phone_et;
    private EditText position_et;
    private EditText repair_des_et;
    private TextView choice_card_tv;

    /**
     * Selected photos, shared with the grid adapter and passed to the picker as the preselection;
     * onActivityResult replaces this reference, so it must also be handed back to the adapter each
     * time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Cards parsed from the server; an empty list makes card selection and the no-card dialog lead
     * to binding a card instead of choosing one.
     */
    private ArrayList<GetAllGasCard> cardList;
    /**
     * companyId and gasCardId come from the default card or from the card-choice result and are
     * sent with the request; whichRepairText and whichRepairId follow the spinner selection.
     */
    private String whichRepairText,companyId,gasCardId,whichRepairId;


    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_up_repair;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }


    /**
     * 初始化信息区域
     */
    private void initInfo() {
        initSpinner();
        initInput();
    }

    /**
     * 输入框初始化
     */
    private void initInput() {

        // Views are bound before initCardData runs, because its asynchronous callback writes into
        // choice_card_tv.
        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        position_et = (EditText) findViewById(R.id.position_et);
        choice_card_tv = (TextView) findViewById(R.id.choice_card_tv);
        repair_des_et = (EditText) findViewById(R.id.repair_des_et);

        name_et.requestFocus();

        cardList = new ArrayList<>();
        initCardData();
        initRecycler();

    }

    /** 获取默认卡号*/
    private void initCardData() {
        // Loads every card bound to the account; the parsing in isEmptyList fills cardList and
        // shows the default card, while a failure only shows the server message.
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                isEmptyList(result);
            }

            @Override
            public void onFault(int errorNumber, String msg) {
                ToastUtil.toastShort(msg);
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void isEmptyList(String result) {

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                GetAllGasCard getAllGasCard = new GetAllGasCard();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                getAllGasCard.setGasCardId(jsonObject.getString("gasCardId"));
                getAllGasCard.setGasMasterNumber(jsonObject.getString("gasMasterNumber"));
                getAllGasCard.setCompanyId(jsonObject.getString("companyId"));
                getAllGasCard.setCompanyName(jsonObject.getString("companyName"));
                getAllGasCard.setIsDefault(jsonObject.getInt("isDefault"));
                getAllGasCard.setSign(jsonObject.getInt("sign"));
                cardList.add(getAllGasCard);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getIsDefault()==1){
                String gasMasterNumber = cardList.get(i).getGasMasterNumber();

                this.companyId = cardList.get(i).getCompanyId();
                this.gasCardId = cardList.get(i).getGasCardId();

                choice_card_tv.setText(gasMasterNumber);//显示默认的卡号
            }
        }

    }

    /**
     * Dialog that cannot be dismissed by touching outside, leaving binding a card through
     * AddCardActivity (request code 1) as its only action.
     */
    private void emptyCardShow() {
        new CircleDialog.Builder(this)
                .setText("当前账户没有绑定卡/表,不能进行报修哦")
                .setWidth(0.7f)
                .setCanceledOnTouchOutside(false)
                .setPositive("去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UpRepairActivity.this,AddCardActivity.class);
                        startActivityForResult(intent,1);
                    }
                })
                .show();
    }

    /**
     * Opens the gallery for up to three images at a time. selectList is passed as the
     * preselection, so earlier picks stay checked, and the result comes back with request code 1.
     * Images under 100 KB skip compression; havePicUp later reads each image's compressed path.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(UpRepairActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)//主题样式设置 R.style.picture.white.style
                    .maxSelectNum(3)// 最大图片选择数量 int
                    .minSelectNum(0)// 最小选择数量 int
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .cropCompressQuality(70)// 裁剪压缩质量 int
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 int
                    .isGif(false)// 是否显示gif图片 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(1); //结果回调onActivityResult code
        }
    };

    /**
     * Sets up a three-column photo grid whose adapter has the same limit of three as the picker;
     * the adapter gets the add-picture listener above.
     */
    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UpRepairActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(UpRepairActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads the current selectList field, so previews use the latest selection even
                // after onActivityResult has replaced the list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only media type 1 opens the full-screen preview, starting at the tapped
                    // position; other types do nothing.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(UpRepairActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, request code 1 is read as an image selection; in every RESULT_OK case
        // the adapter is refreshed with selectList.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    break;
            }
            for (LocalMedia media : selectList) {
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }

        // Request code 1 is also used by AddCardActivity; a finished card binding is recognised
        // only by result code 4, and it clears and reloads the cards so the new default shows.
        if (requestCode == 1 && resultCode ==4){
            cardList.clear();
            initCardData();
        }else if (requestCode ==2 && resultCode == 2){
            // The card-choice screen (request code 2) returns result code 2, with the number shown
            // in the card field plus the company and card ids sent on submit.
            String gasMasterNumber = data.getStringExtra("gasMasterNumber");//对应换卡界面的回传

            this.companyId = data.getStringExtra("companyId");
            this.gasCardId = data.getStringExtra("gasCardId");

            choice_card_tv.setText(gasMasterNumber);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * The hint entry, with id "-1", is added last and preselected (index 4 of 5). This lets
     * onClick tell whether a real repair type was chosen.
     */
    private void initSpinner() {
        Spinner typeSpinner = findViewById(R.id.type_sn);
        final ArrayList<RepairTypeBean> typeBeans = new ArrayList<>();
        typeBeans.add(new RepairTypeBean("1", "室内漏气"));
        typeBeans.add(new RepairTypeBean("2", "无气"));
        typeBeans.add(new RepairTypeBean("3", "室外漏气"));
        typeBeans.add(new RepairTypeBean("4", "IC卡表错误卡"));
        typeBeans.add(new RepairTypeBean("-1", "请选择报修类型"));
        ArrayList<String> stringList = new ArrayList<>();
        if (typeBeans.size() > 0) {
            for (int i = 0; i < typeBeans.size(); i++) {
                stringList.add(typeBeans.get(i).getName());
            }
        }
        HintSpinnerAdapter spinnerAdapter = new HintSpinnerAdapter<>(this, R.layout.item_simple_spinner, stringList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item
        );
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setSelection(typeBeans.size() - 1, true);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                whichTypeChoice(parent, position, typeBeans);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * The spinner's entries and typeBeans are built in the same order, so the position indexes
     * both the display text and the matching id.
     */
    private void whichTypeChoice(AdapterView<?> parent, int position, ArrayList<RepairTypeBean> bean) {
        whichRepairText = parent.getItemAtPosition(position).toString();
        whichRepairId = bean.get(position).getId();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the card row and the submit button are handled; other clicks are ignored.
        switch (v.getId()){
            case R.id.choice_card_ll:

                //判断是否完全没有卡
                if (cardList.size()==0){
                    emptyCardChoiceShow();
                }else {
                    Intent intent = new Intent(UpRepairActivity.this,UpRepairChoiceActivity.class);
                    startActivityForResult(intent,2);
                }

                break;

            case R.id.confirm_up_bt:
                // Checks run in this order: card, repair type, name, phone, address, description.
                // The first empty field shows its prompt and stops the submission; photos are
                // optional.
                String name = name_et.getText().toString().trim();
                String phone = phone_et.getText().toString().trim();
                String address = position_et.getText().toString().trim();
                String gasCardNum = choice_card_tv.getText().toString().trim();
                String des = repair_des_et.getText().toString().trim();
                int sizes = selectList.size();

                // An empty card field means no default card was found and none has been chosen
                // since.
                if (StringUtils.isEmpty(gasCardNum)){
                    noCardChosenShow();
                    return;
                }

                // "-1" 为提示项，不是有效的报修类型
                if (StringUtils.isEmpty(whichRepairText) || "-1".equals(whichRepairId)){
                    ToastUtil.toastShort("请选择报修类型");
                    return;
                }
                if(StringUtils.isEmpty(name)){
                    ToastUtil.toastShort("请输入联系姓名");
                    return;
                }

                if(StringUtils.isEmpty(phone)){
                    ToastUtil.toastShort("请输入联系电话");
                    return;
                }

                if(StringUtils.isEmpty(address)){
                    ToastUtil.toastShort("请输入报修地址");
                    return;
                }

                if(StringUtils.isEmpty(des)){
                    ToastUtil.toastShort("请输入报修描述");
                    return;
                }

                // No photos goes through noPicUp, which sends a placeholder part; otherwise each
                // photo becomes a multipart file in havePicUp.
                if (sizes == 0){
                    noPicUp(name,phone,des,address);
                }else {
                   havePicUp(name,phone,des,address);
                }

                break;
        }
    }

    /**
     * Unlike emptyCardShow, this dialog picks its target when the button is pressed: binding (code
     * 1) if cardList is still empty, otherwise the card-choice screen (code 2).
     */
    private void noCardChosenShow() {
        new CircleDialog.Builder(this)
                .setText("当前没有选择卡/表,不能进行报修哦")
                .setWidth(0.7f)
                .setPositive("去选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardList.size()==0){
                            Intent intent = new Intent(UpRepairActivity.this,AddCardActivity.class);
                            startActivityForResult(intent,1);
                        }else {
                            Intent intent = new Intent(UpRepairActivity.this,UpRepairChoiceActivity.class);
                            startActivityForResult(intent,2);
                        }
                    }
                })
                .show();
    }

    /**
     * Shown when the card row is tapped with no bound cards; it offers only binding, through
     * request code 1.
     */
    private void emptyCardChoiceShow() {
        new CircleDialog.Builder(this)
                .setText("当前账户没有绑定卡/表,不能进行切换哦")
                .setWidth(0.7f)
                .setPositive("去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UpRepairActivity.this,AddCardActivity.class);
                        startActivityForResult(intent,1);
                    }
                })
                .show();
    }

    /**
     * Sends the request with a single part whose name and value are both empty, so the upload call
     * still gets a one-element part list. On success the user is notified and the activity closes;
     * on failure the server message is shown.
     */
    private void noPicUp(String name, String phone, String des, String address) {

        // The part is built with empty strings as its name and value.
        MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("", "");
        UpRepairSubscribe.upRepair(name, phone, des, address, String.valueOf(whichRepairId), companyId, gasCardId,
                Collections.singletonList(bodyFile), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        hideLoading();
                        ToastUtil.toastShort("报修成功，请等待维修人员维修通知");
                        finish();
                    }
                    @Override
                    public void onFault(int errorNumber, String msg) {
                        hideLoading();
                        ToastUtil.toastShort(msg);
                    }
                })
        );

    }

    /**
     * Shows the loading indicator and builds one multipart part per selected photo from its
     * compressed file. Success and failure handling match noPicUp.
     */
    private void havePicUp(String name, String phone, String des, String address) {

        showLoading();


        // The array has one slot per selected photo, filled in list order. For example, two photos
        // fill indexes 0 and 1.
        MultipartBody.Part[] fileList = new MultipartBody.Part[selectList.size()];
        int count = 0;
        for (LocalMedia media : selectList) {
            File file = new File(media.getCompressPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part bodyFile = null;
            try {
                // Every part uses the form name "file" and sends the file name URL-encoded in
                // UTF-8. Java requires every platform to support UTF-8, so the catch branch, which
                // would leave a null part, is not reached in practice.
                bodyFile = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileList[count++] = bodyFile;
        }

        UpRepairSubscribe.upRepair(name, phone, des, address, String.valueOf(whichRepairId), companyId, gasCardId,
                Arrays.asList(fileList), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        hideLoading();
                        ToastUtil.toastShort("报修成功，请等待维修人员维修通知");
                        finish();
                    }

                    @Override
                    public void onFault(int errorNumber, String msg) {
                        hideLoading();
                        ToastUtil.toastShort(msg);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the picture selector's internal and external cache folders, where the compressed
        // copies used for upload are kept.
        PictureFileUtils.deleteCacheDirFile(this);
        PictureFileUtils.deleteExternalCacheDirFile(this);
    }
}
