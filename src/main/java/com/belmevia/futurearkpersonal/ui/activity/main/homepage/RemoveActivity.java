/*
 * Collects a removal request (contact name, phone, address, description and one gas card), submits
 * it as a RemoveVO through RemoveSubscribe, and closes on success. On start it loads the user's
 * gas cards into cardList and preselects the card flagged as default. The user can switch card in
 * UpRepairChoiceActivity (request code 2) or, with no cards, bind one in AddCardActivity (request
 * code 1), and onActivityResult applies either result. gasCardId, companyId and cardList are the
 * state those paths share, and comfirm will not send until gasCardId is set. A photo picker grid
 * is wired up but kept hidden.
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.GridImageAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.RemoveVO;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.remove.RemoveSubscribe;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拆除--申请activity
 */
public class RemoveActivity extends BaseActivity implements View.OnClickListener {
    private EditText name_et;
    private EditText phone_et;
    private EditText position_et;
    private EditText repair_des_et;
    private TextView choice_card_tv;

    //选择的表号数据
    private String gasCardId;
    private String companyId;
    /**
     * Empty until the card request succeeds, so tapping the card row before then, or after a
     * failed load, opens the bind dialog instead of the choice screen.
     */
    private ArrayList<GetAllGasCard> cardList;

    private GridImageAdapter adapter;
    /**
     * Passed to the picker as the preselected items and replaced by the picker's result list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_remove;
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
        initInput();
    }

    private void initInput() {
        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        position_et = (EditText) findViewById(R.id.position_et);
        repair_des_et = (EditText) findViewById(R.id.repair_des_et);
        choice_card_tv = (TextView) findViewById(R.id.choice_card_tv);

        //输入框初始获取焦点
        name_et.requestFocus();

        // The list must exist before initCardData, because the success callback appends to it.
        cardList = new ArrayList<>();
        initCardData();

        initRecycler();
    }

    //照片选择
    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //不显示
        recyclerView.setVisibility(View.GONE);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(RemoveActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(RemoveActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        // Matches maxSelectNum in the picker, so the grid and the picker agree on three photos.
        adapter.setSelectMax(3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a full preview only for image items, the type pictureToVideo reports as 1;
                // other types do nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(RemoveActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }


    //初始化卡数据
    private void initCardData() {
        // Runs asynchronously; the result string goes to isEmptyList, and a failure only shows the
        // message, leaving cardList as it was.
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {
                isEmptyList(result);
            }

            @Override
            public void onFault(int type, String message) {
                ToastUtil.toastShort(message);
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void isEmptyList(String result) {
        //解析数据
        try {
            // Each element must carry all six keys with the right types, or a JSONException is
            // thrown. The catch keeps the cards parsed before the bad element: if the third lacks
            // sign, only the first two are added.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                GetAllGasCard item = new GetAllGasCard();
                JSONObject object = jsonArray.getJSONObject(i);
                item.setGasCardId(object.getString("gasCardId"));
                item.setGasMasterNumber(object.getString("gasMasterNumber"));
                item.setCompanyId(object.getString("companyId"));
                item.setCompanyName(object.getString("companyName"));
                item.setIsDefault(object.getInt("isDefault"));
                item.setSign(object.getInt("sign"));
                cardList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every card is checked, so if several are marked isDefault 1 the last one is selected. If
        // none is, the ids stay unset and the label keeps its layout text.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getIsDefault() == 1) {
                String gasMasterNumber = cardList.get(i).getGasMasterNumber();
                this.companyId = cardList.get(i).getCompanyId();
                this.gasCardId = cardList.get(i).getGasCardId();
                choice_card_tv.setText(gasMasterNumber);
            }
        }
    }

    //图片选择加载
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Picks images only, zero to three in multi-select mode, with the camera option and
            // compression on. selectionMedia reopens the picker with the current choices ticked,
            // and the result comes back with request code 1.
            PictureSelector.create(RemoveActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(3)
                    .minSelectNum(0)
                    .imageSpanCount(3)
                    // 多选
                    .selectionMode(2)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .cropCompressQuality(70)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .isGif(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(1);
        }
    };

    //返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, which keeps the picker result apart from AddCardActivity's result code
        // 4 even though both use request code 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
            }
            // This refresh runs for any successful result, even one that did not change
            // selectList.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }

        // After binding a card, the list is cleared before reloading so the cards already held are
        // not added twice.
        if (requestCode == 1 && resultCode == 4) {
            cardList.clear();
            initCardData();
        } else if (requestCode == 2 && resultCode == 2) {
            String gasMasterNumber = data.getStringExtra("gasMasterNumber");
            this.companyId = data.getStringExtra("companyId");
            this.gasCardId = data.getStringExtra("gasCardId");
            choice_card_tv.setText(gasMasterNumber);
        }
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_up_bt) {
            comfirm();
        } else if (id == R.id.choice_card_ll) {
            // The decision uses the list loaded so far, not a fresh query.
            if (cardList.size() == 0) {
                emptyCardChoiceShow();
            } else {
                startActivityForResult(new Intent(RemoveActivity.this, UpRepairChoiceActivity.class), 2);
            }
        }

    }

    //无卡状态下的弹窗事件
    private void emptyCardChoiceShow() {
        // The positive button opens the bind screen with request code 1; its result code 4
        // triggers a reload in onActivityResult.
        new CircleDialog.Builder(this)
                .setText("当前账户没有绑定卡/表,不能进行切换哦")
                .setWidth(0.7f)
                .setPositive("去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RemoveActivity.this,
                                AddCardActivity.class);
                        startActivityForResult(intent, 1);
                    }
                })
                .show();
    }

    private void comfirm() {
        // Fields are trimmed, so input made only of spaces counts as empty.
        String name = name_et.getText().toString().trim();
        String phone = phone_et.getText().toString().trim();
        String position = position_et.getText().toString().trim();
        String repairDes = repair_des_et.getText().toString().trim();

        // The card is checked first, then the fields in screen order; the first empty value shows
        // its own message and stops. Only emptiness is checked, not the phone's format.
        if (StringUtils.isEmpty(gasCardId)) {
            ToastUtil.toastShort("请选择拆除表号");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtil.toastShort("请输入联系姓名");
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入联系电话");
            return;
        }

        if (StringUtils.isEmpty(position)) {
            ToastUtil.toastShort("请输入申请地址");
            return;
        }

        if (StringUtils.isEmpty(repairDes)) {
            ToastUtil.toastShort("请输入拆除描述");
            return;
        }

        // Both callbacks hide the loading indicator. On success the server message is shown and
        // the screen closes; on failure the form stays filled for another try.
        showLoading();
        // RemoveVO receives the values in the order address, description, phone, name, card id.
        RemoveSubscribe.remove(new RemoveVO(position, repairDes, phone, name,
                gasCardId), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {
                hideLoading();
                ToastUtil.toastShort(message);
                RemoveActivity.this.finish();
            }
            @Override
            public void onFault(int type, String message) {
                hideLoading();
                ToastUtil.toastShort(message);
            }
        }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除图片缓存
        PictureFileUtils.deleteCacheDirFile(this);
        PictureFileUtils.deleteExternalCacheDirFile(this);
    }
}
