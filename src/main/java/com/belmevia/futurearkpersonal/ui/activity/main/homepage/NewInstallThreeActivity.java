/*
 * Final step of the new installation request: it takes the address, contact and company extras and
 * the two ID card photo paths from the earlier steps, lets the user pick one property document
 * image, and uploads everything. initData copies the extras into fields. The image view opens the
 * picture selector with request code 1, and its result replaces selectList and shows a preview.
 * Confirm needs a picked image and a ticked agreement, then builds multipart file parts from the
 * three paths and calls NewInstallSubscribe.newInstall with the text fields. On success it opens
 * SuccessInfoActivity with request code 8, and a returned 9 is passed up so the earlier steps
 * close as well.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.newIstall.NewInstallSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.SuccessInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.UserOpenProtocolActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewInstallThreeActivity extends BaseActivity implements View.OnClickListener {
    private String companyId;
    private String payUnit;//燃气公司
    private String residentialQuarters;//小区
    private String building;//楼栋
    private String doorNumber;//详细门牌号
    private String contactName;//联系人姓名
    private String contactPhone;//联系人电话
    private String IDCardFacePath;//身份证正面照片
    private String IDCardEmblemPath;//身份证国徽面照片

    private ImageView property_right_information_iv;
    private CheckBox agreement;

    /**
     * Current picker selection. It stays empty until a picture comes back, which is what the
     * confirm check tests, and it is handed back to the picker so the picker reopens with this
     * image selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_new_install_three;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    private void initInfo() {

        agreement = (CheckBox) findViewById(R.id.agreement_cb);
        property_right_information_iv = (ImageView) findViewById(R.id.property_right_information_iv);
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
    public void initData() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        payUnit = intent.getStringExtra("payUnit");
        residentialQuarters = intent.getStringExtra("residentialQuarters");
        building = intent.getStringExtra("building");
        doorNumber = intent.getStringExtra("doorNumber");
        contactName = intent.getStringExtra("contactName");
        contactPhone = intent.getStringExtra("contactPhone");
        // These two keys are the ones NewInstallTwoActivity adds; the other values arrive through
        // the extras it copies from step one.
        IDCardFacePath = intent.getStringExtra("IDCardFace");
        IDCardEmblemPath = intent.getStringExtra("IDCardEmblem");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_opening_agreement:
                startActivity(new Intent(this, UserOpenProtocolActivity.class));
                break;
            case R.id.property_right_information_iv:
                choiceImage();
                break;
            case R.id.confirm_up_bt:
                if (selectList.size() == 0) {
                    ToastUtil.toastShort("请上传相关产权资料");
                    return;
                }
                if (!agreement.isChecked()) {
                    ToastUtil.toastShort("请阅读并勾选《开户协议》");
                    return;
                }
                // Only the first selected image is used, and it is the compressed copy's path that
                // gets uploaded.
                String path = selectList.get(0).getCompressPath();
                // Paths are added in a fixed order: ID face, ID emblem, then the property
                // document.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(IDCardFacePath);
                pathList.add(IDCardEmblemPath);
                pathList.add(path);


                showLoading();
                // The array is sized for all three paths, but index advances only for paths that
                // were turned into parts, so any skipped path leaves a null slot at the end.
                MultipartBody.Part[] parts = new MultipartBody.Part[pathList.size()];
                int index = 0;
                for (String imagePath : pathList) {
                    // Opened from the proof page without step two, there are no ID card photos;
                    // their slots stay null and Retrofit skips null parts.
                    if (imagePath == null) {
                        continue;
                    }
                    File file = new File(imagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    MultipartBody.Part body = null;
                    try {
                        // Each part uses the form field name "file" and the URL-encoded file name;
                        // e.g. a space in the name becomes a plus sign.
                        body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    parts[index] = body;
                    index++;
                }

                // Arguments go in this order: building, companyId, contactName, doorNumber,
                // residentialQuarters, contactPhone, then the file parts as a list.
                NewInstallSubscribe.newInstall(building, companyId, contactName, doorNumber, residentialQuarters, contactPhone, Arrays.asList(parts), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String code, String message) {
                        // The loading indicator shown before the loop is hidden on both the
                        // success and the failure path.
                        hideLoading();
                        Intent intent = new Intent(NewInstallThreeActivity.this, SuccessInfoActivity.class);
                        intent.putExtra("successFlag", 1);
                        // Request code 8 ties the success screen's result to the check in
                        // onActivityResult.
                        startActivityForResult(intent, 8);
                    }

                    @Override
                    public void onFault(int errorCode, String errorMsg) {
                        hideLoading();
                        ToastUtil.toastShort(errorMsg);
                    }
                }));
                break;
            default:
                break;
        }
    }

    /**
     * The picker result comes back to onActivityResult under request code 1.
     */
    private void choiceImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .minSelectNum(0)//最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 放大效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(70)
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectList)//当前已选中的图片 [不是全部的图片，是已选中要传递过来的]
                .minimumCompressSize(100)//小于100kb不压缩
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectList = PictureSelector.obtainMultipleResult(data);
            String path = selectList.get(0).getCompressPath();
            Picasso.get().load("file://" + path)
                    .resize(250,330)
                    .centerCrop()
                    .into(property_right_information_iv);
        }
        // Forwarding result 9 before finishing lets NewInstallTwoActivity, and then
        // NewInstallOneActivity, close in turn.
        if (requestCode == 8 && resultCode == 9) {
            setResult(9);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's internal and external cache directories when this screen
        // is destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
        PictureFileUtils.deleteExternalCacheDirFile(this);
    }
}
