/*
 * Shows the signed-in user's profile from UserInfo and lets the user change the avatar, nickname
 * and proofs through other screens. A gallery pick stores the compressed file in compressPath and
 * UserInfo.PATH and previews it. Leaving by the title back arrow or the system back key then
 * uploads it through saveHead, whose returned picture URL modifyHeadUrl sends on before the screen
 * finishes. Child screens report back through onActivityResult, and this screen passes results 9
 * and 10 on to its own caller.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.UpdateHeadUrlBean;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.information.ModifyHeadActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.information.ModifyNickActivity;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.bigImage.CustomDialog;
import com.belmevia.futurearkpersonal.weight.roundedImageview.RoundedImageView;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 修改个人信息
 * <p>
 * Shows the avatar, nickname, VIP level and proof status. A newly picked avatar is uploaded when
 * the user leaves, not when it is picked.
 */
public class ModifyInformationActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView head_iv;
    private TextView nickName_tv;
    private TextView proof_tv;
    private TextView viplv_tv;

    /**
     * Current gallery selection; it is passed back into the picker as preselected media and
     * replaced by each pick result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set only after a gallery pick. While it is null or empty, leaving closes the screen
     * directly; otherwise leaving starts the upload.
     */
    private String compressPath;


    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_modify_information;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    private void initInfo() {
        head_iv = (RoundedImageView) findViewById(R.id.head_iv);
        proof_tv = (TextView) findViewById(R.id.proof_tv);
        // Looks up the nickname row without keeping a reference to it.
        findViewById(R.id.nick_name_ll);
        nickName_tv = (TextView) findViewById(R.id.nickName_tv);
        viplv_tv = (TextView) findViewById(R.id.viplv_tv);
        //赋值
        String URL = UserInfo.getHeadUrl();
        String mobile = UserInfo.getUserName();
        UserInfo.getRealName();
        String nickname = UserInfo.getNickname();
        String identityUrlBack = UserInfo.getIdentityUrlBack();
        String identityUrlFront = UserInfo.getIdentityUrlFront();
        String houseUrl = UserInfo.getHouseUrl();
        int userLevel = UserInfo.getUserLevel();
        // The level is shown as "VIP " plus the number, so level 2 gives "VIP 2".
        viplv_tv.setText("VIP " + userLevel);
        // Proofs count as complete only when both ID card images and the house image are all
        // non-empty. ProofCardActivity checks the same fields, but row by row.
        if (!TextUtils.isEmpty(identityUrlBack) && !TextUtils.isEmpty(identityUrlFront) && !TextUtils.isEmpty(houseUrl)) {
            proof_tv.setText("已完善");
        } else {
            proof_tv.setText("未完善");
        }
        // The avatar source is chosen in order: a local file saved in UserInfo.PATH wins, then the
        // server path joined to BASE_PIC_URL, then the bundled default image.
        String path = UserInfo.PATH;
        if (!StringUtils.isEmpty(path)) {
            Picasso.get().load("file://" + path).fit().centerCrop().into(head_iv);
        } else {
            if (!StringUtils.isEmpty(URL)) {
                Picasso.get().load(URLConstant.BASE_PIC_URL + URL).fit().centerCrop().into(head_iv);
            } else {
                Picasso.get().load(R.drawable.defalut_head_small).fit().centerCrop().into(head_iv);
            }
        }
        // Falls back to the login user name when no nickname is set.
        if (StringUtils.isEmpty(nickname)) {
            nickName_tv.setText("" + mobile);
        } else {
            nickName_tv.setText("" + nickname);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: with a pending avatar the back arrow uploads it, and
                // the screen closes only after both requests succeed.
                if (StringUtils.isEmpty(compressPath)) {
                    finish();
                } else {
                    saveHead();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request codes tie replies to onActivityResult: 8 for the avatar screen, 10 for the
        // nickname and proof screens, and 1 for the gallery.
        switch (v.getId()) {
            // Tapping the image opens ModifyHeadActivity, while the head_ll row opens the gallery
            // directly.
            case R.id.head_iv:
                startActivityForResult(new Intent(this, ModifyHeadActivity.class), 8);
                break;
            case R.id.head_ll:
                choiceHead();
                break;
            case R.id.nick_name_ll:
                startActivityForResult(new Intent(this, ModifyNickActivity.class), 10);
                break;
            case R.id.proof_ll:
                startActivityForResult(new Intent(this, ProofCardActivity.class), 10);
                break;
        }
    }

    /**
     * 查看大图
     */
    private void seeBigImage() {
        // Full-screen dialog that holds a zoomable view of the avatar; tapping the image dismisses
        // it.
        final CustomDialog customDialog = new CustomDialog(
                this, android.R.style.Theme_NoTitleBar_Fullscreen);
        PhotoView bigImage = getBigImage();
        customDialog.setContentView(bigImage);
        customDialog.show();
        if (bigImage != null) {
            bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
        }

    }

    /**
     * 生成大图视图
     */
    private PhotoView getBigImage() {
        PhotoView photoView = new PhotoView(this);
        photoView.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));


        // Shows the compressed file of the first picked image when there is a selection, otherwise
        // a fixed remote image resized to 1080 by 1080.
        if (selectList.size() != 0) {
            String compressPath = selectList.get(0).getCompressPath();
            //  绑定到imageView
            Picasso.get().load("file://" + compressPath).centerInside().fit().into(photoView);
        } else {
            Picasso.get().load("https://files.example/images/gr2.png")
                    .resize(1080, 1080).into(photoView);
        }
        return photoView;
    }

    /**
     * 选择头像
     */
    private void choiceHead() {
        // Single-choice image picker with the camera shown, cropping off and compression on.
        // Images under 100 kB stay uncompressed, and the result returns with request code 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(70)// 裁剪压缩质量
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK results are matched by request code, while the avatar-screen and nickname cases use
        // the custom result codes 9 and 11 instead of RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used. Its compressed path drives the preview,
                    // the pending upload and UserInfo.PATH, so initInfo will show this file too.
                    compressPath = selectList.get(0).getCompressPath();
                    Picasso.get().load("file://" + compressPath).resize(45, 45).centerCrop().into(head_iv);
                    // Result 9 tells the caller that the avatar changed.
                    setResult(9);
                    UserInfo.PATH = compressPath;
                    break;
            }
        } else if (requestCode == 8 && resultCode == 9) {

//			修改头像,改完时将保存好的头像路径本地取出
            String path = UserInfo.PATH;
            // After the avatar screen, the saved path is read from UserInfo.PATH rather than from
            // the returned intent.
            if (!StringUtils.isEmpty(path)) {
                Picasso.get().load("file://" + path).fit().centerCrop().into(head_iv);
                setResult(9);
            }

        } else if (requestCode == 10 && resultCode == 11) {

            //修改昵称 回调显示
            String nickname = data.getStringExtra("nickName");
            // The nickname arrives as the extra nickName, and result 10 is passed on to this
            // screen's caller.
            if (!StringUtils.isEmpty(nickname)) {
                nickName_tv.setText(nickname);
                setResult(10);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is held while an avatar is pending, so the upload runs first.
        if (StringUtils.isEmpty(compressPath)) {
            super.onBackPressed();
        } else {
            saveHead();
        }
    }

    /**
     * 保存头像
     */
    private void saveHead() {
        showLoading();
        // Uploads the file as a multipart part named file, typed image/jpeg, with its file name
        // URL-encoded as UTF-8. The loading view stays up until modifyHeadUrl ends or this request
        // fails.
        File file = new File(compressPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = null;
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // On success, the upload's result string is taken as the new picture URL and sent in a
        // second request.
        InformationSubscribe.modifyHead(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                //保存成功 去更改用户的头像信息
                modifyHeadUrl(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 修改头像url
     *
     * @param picUrl
     */
    private void modifyHeadUrl(String picUrl) {
        // Second step of the avatar save: it stores the uploaded picture URL on the profile, and
        // only its success closes the screen.
        UpdateHeadUrlBean updateHeadUrlBean = new UpdateHeadUrlBean(picUrl);
        InformationSubscribe.modifyHeadUrl(updateHeadUrlBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.toastShort("保存成功");
                hideLoading();
                finish();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }
}
