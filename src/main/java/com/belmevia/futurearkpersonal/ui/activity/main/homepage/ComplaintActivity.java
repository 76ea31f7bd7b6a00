/*
 * Collects a gas complaint made of a card or meter, a text description and up to three photos,
 * then uploads them as a multipart request. On start it fetches the account's cards and preselects
 * the one flagged default, storing its companyId and gasCardId. The card row opens
 * UpRepairChoiceActivity (request 2) to pick another card, or a bind prompt when the account has
 * no cards. The photo picker and the bind screen share request code 1, and onActivityResult tells
 * them apart by result code. Submitting checks the card, the description and the photos in that
 * order before showing a loading state.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.GridImageAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.complaint.ComplaintSubscribe;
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

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced wholesale by each picker result, and passed back into the picker so earlier choices
     * stay ticked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView choice_card_tv;                // 卡表1
    private EditText repair_des_et;                 // 描述2
    /**
     * Set from the default card or from the choice screen's extras. An empty gasCardId blocks
     * submission, and companyId goes into the upload.
     */
    private String companyId, gasCardId;            // 上传所必须
    private ArrayList<GetAllGasCard> cardList;      // 所有的卡表
    private GridImageAdapter adapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_complaint;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    private void initInfo() {
        initInput();
    }

    private void initInput() {
        choice_card_tv = (TextView) findViewById(R.id.choice_card_tv);          // 卡表1
        repair_des_et = (EditText) findViewById(R.id.repair_des_et);            // 描述2
        cardList = new ArrayList<>();
        initCardData();         // 获取所有的卡表信息
        initRecyler();          // 图片初始化
    }

    /**
     * 获取全部的气卡，判断是否为空处理
     */
    private void initCardData() {
        CardSubscribe.getAllGasCard( new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {

                isEmptyList(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * 将获取的list集合变成对象数组，并选出默认卡表
     * @param result
     */
    @SuppressLint("SetTextI18n")
    private void isEmptyList(String result) {
        // Each array element becomes a card with six fields appended to cardList. A JSONException
        // is only printed, and cards parsed before it are kept.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length() ; i++) {
                GetAllGasCard card = new GetAllGasCard();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                card.setGasCardId(jsonObject.getString("gasCardId"));
                card.setGasMasterNumber(jsonObject.getString("gasMasterNumber"));
                card.setCompanyId(jsonObject.getString("companyId"));
                card.setCompanyName(jsonObject.getString("companyName"));
                card.setIsDefault(jsonObject.getInt("isDefault"));      // 是否默认
                card.setSign(jsonObject.getInt("sign"));
                cardList.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 遍历，找到默认气表
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getIsDefault() == 1) {
                // 找到默认气表
                String defaultMasterNumber = cardList.get(i).getGasMasterNumber();
                companyId = cardList.get(i).getCompanyId();
                gasCardId = cardList.get(i).getGasCardId();
                choice_card_tv.setText(defaultMasterNumber);
            }
        }
    }

    private void initRecyler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns, matching the three-photo limit set below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 适配器实例化
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);            // 首先必须添加 图片数据list
        adapter.setSelectMax(3);                // 其次必须设置 最大选张数

        recyclerView.setAdapter(adapter);
        // 点击预览
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so the guard prevents a lookup in an empty list;
                // only media that pictureToVideo maps to 1 open the preview, and other types
                // ignore the tap.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ComplaintActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }

    // 回调监听方法，当点击了 添加按钮执行
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for images only with selectList preselected, allowing zero to three
        // picks plus camera capture. Compression is on and crop is off, and files under 100 KB
        // stay uncompressed. The result returns to onActivityResult with request code 1 and
        // RESULT_OK.
        @Override
        public void onAddPicClick() {
            /**
             * 参数：
             * 1.isCamera 是否显示拍照按钮
             * 2.isZoomAnim 图片列表动画效果
             * 3.imageSpanCount 相册列数
             * 4.ofAudio() 查看音频 ofImage() ofAll()
             * 5.selectionMode 多选或单选
             * 6.isGif 是否支持gif
             * 7.glideOverride 长宽
             * compress(true) 是否压图
             * minimumCompressSize 小多少就不压缩
             * synOrAsy 同步或异步压缩
             * forResult(1) 结果回调
             */
            PictureSelector.create(ComplaintActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(3)                                // 3张完事
                    .minSelectNum(0)                                // 0张也行哈
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(false)
                    .compress(true)
                    .cropCompressQuality(70)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .isGif(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(1);
        }
    };

    // 接收图片的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK refreshes the grid, even for request code 2, where selectList is
        // unchanged.
        if (resultCode == RESULT_OK) {      // 结果码为 -1
            //最新图片数据
            if (requestCode == 1) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // 上传时取 media.getCompressPath()
            }
            for (LocalMedia media : selectList) {
            }
            // setList is needed before the refresh because selectList may have been reassigned to
            // the picker's list object.
            adapter.setList(selectList);                // 置入新的图片数据list，刷新页面
            adapter.notifyDataSetChanged();
        }

        // Code 1 is also used for AddCardActivity, whose custom result 4 triggers a card reload;
        // the list is cleared first because isEmptyList appends.
        if (requestCode == 1 && resultCode == 4) {
            cardList.clear();
            initCardData();
        }else if (requestCode == 2 && resultCode== 2) {
            //  获取表号、公司Id、卡表主键id
            String choiceCardNumber = data.getStringExtra("gasMasterNumber");
            // Request 2 with result 2 is the choice screen's answer, and its three extras replace
            // the selected meter, company and card id.
            companyId = data.getStringExtra("companyId");
            gasCardId = data.getStringExtra("gasCardId");
            choice_card_tv.setText(choiceCardNumber);
        }
    }

    @Override
    public void initData() {

    }

    private void initTitle() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choice_card_ll:                               // 切换卡表
                // While the card response has not arrived, the list is still empty and the bind
                // prompt shows. Otherwise the choice screen opens with request code 2 and no card
                // list attached.
                if (cardList.size() == 0) {
                    // 弹框
                    emptyCardChoiceShow();
                } else {
                    startActivityForResult(new Intent(this, UpRepairChoiceActivity.class), 2);
                }
                break;
            case R.id.confirm_up_bt:
                //  确认上报
                String repairDes = repair_des_et.getText().toString();
                int size = selectList.size();
                // The first failing check shows its toast and returns before showLoading, so these
                // paths need no hideLoading. Example: a chosen card, an empty description and two
                // photos stop at the description message.
                if (StringUtils.isEmpty(gasCardId)) {
                    ToastUtil.toastShort("请选择投诉表号");
                    return;
                }
                if (StringUtils.isEmpty(repairDes)) {
                    ToastUtil.toastShort("请输入投诉人描述");
                    return;
                }
                if (size == 0) {
                    ToastUtil.toastShort("请选择投诉照片");
                    return;
                }
                showLoading();
                // 上传图片
                List<MultipartBody.Part> fileList;
                if (size > 0) {
                    MultipartBody.Part[] partFile = new MultipartBody.Part[selectList.size()];

                    int number = 0;
                    for (LocalMedia file: selectList) {
                        // Reads the compressed copy, which relies on compress(true) in the picker
                        // setup having produced a compress path for each item.
                        File sourceFile = new File(file.getCompressPath());
                        //构建body
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), sourceFile);
                        //添加到part
                        MultipartBody.Part part = null;
                        try {
                            // Each part uses the form field name file and carries the file name
                            // URL-encoded as UTF-8.
                            part = MultipartBody.Part.createFormData("file", URLEncoder.encode(sourceFile.getName(), "UTF-8"), requestBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        partFile[number] = part;
                        number++;
                    }
                    fileList = Arrays.asList(partFile);
                }else {
                    MultipartBody.Part part = MultipartBody.Part.createFormData("", "");
                    fileList= Collections.singletonList(part);
                }
                // Both callbacks clear the loading state. Success shows the server message and
                // closes the screen; failure keeps the input so the user can submit again.
                ComplaintSubscribe.complaint(companyId, repairDes, fileList,
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String message) {
                        hideLoading();
                        ToastUtil.toastShort(message);
                        finish();
                    }

                    @Override
                    public void onFault(int errorCode, String errorMsg) {
                        hideLoading();
                        ToastUtil.toastShort(errorMsg);
                    }
                }));
                break;
        }
    }

    /**
     * Has only a bind button, with no dismiss option. Request code 1 sends a finished binding
     * (result 4) back into a card reload.
     */
    private void emptyCardChoiceShow() {
        new CircleDialog.Builder(this)
            .setText("当前账户没有绑定卡/表,不能进行切换哦")
            .setWidth(0.7f)
            .setPositive("去绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ComplaintActivity.this, AddCardActivity.class);
                    startActivityForResult(intent, 1);
                }
            })
            .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture library's cache directories in internal and external storage once the
        // screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(ComplaintActivity.this);
        PictureFileUtils.deleteExternalCacheDirFile(ComplaintActivity.this);
    }
}
