/*
 * Shows the user's avatar full-size and lets them replace it with a camera shot or a gallery image
 * chosen from a bottom dialog. The current image is loaded from a locally saved path, then the
 * server URL, then a bundled default. A successful pick stores its compressed file in compressPath
 * and in the static UserInfo.PATH, so later screens show it. Leaving the screen while compressPath
 * is set starts a two-request save: saveHead uploads the file, and modifyHeadUrl then stores the
 * returned URL on the profile. Either request failing clears both stored paths.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.allen.library.SuperTextView;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.UpdateHeadUrlBean;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.GlideCacheUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 功能：修改头像
 */
public class ModifyHeadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zoomable view; initPhoto fills it on start and onActivityResult replaces it with the picked
     * image.
     */
    private PhotoView photoView;
    /**
     * Built anew on each showBottomDialog call; the cancel button and every picker result dismiss
     * it.
     */
    private Dialog bottomDialog;

    /**
     * Handed back to the picker through selectionMedia so the last shot stays selected, and
     * replaced by each camera result.
     */
    private List<LocalMedia> takePhotoList = new ArrayList<>();// 拍照的集合
    /**
     * Same role as takePhotoList for the gallery picker, replaced by each gallery result.
     */
    private List<LocalMedia> selectList = new ArrayList<>(); //图库选取的集合
    /**
     * Stays empty until a pick returns RESULT_OK. While it is empty, back just closes the screen;
     * once it is set, back uploads the image instead. A failed upload empties it again.
     */
    private String compressPath;//压缩的路径

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_modify_information_head;
    }

    @Override
    public void initView() {
        // Black status bar with alpha 0, with dark status-bar mode to suit the dark full-screen
        // image.
        StatusBarUtil.setColor(this, Color.parseColor("#000000"), 0);
        StatusBarUtil.setDarkMode(this);
        initTitle();
        initPhoto();
    }

    /**
     * Picks one source by priority: a local path saved by an earlier pick, then the server path
     * prefixed with BASE_PIC_URL (for example headUrl "a.jpg" loads BASE_PIC_URL + "a.jpg"), then
     * the default drawable.
     */
    private void initPhoto() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        String headUrl = UserInfo.getHeadUrl();
        String userName = UserInfo.getUserName();
        String realName = UserInfo.getRealName();
        String path = UserInfo.PATH;
        if (!StringUtils.isEmpty(path)) {
            Picasso.get().load("file://" + path).into(photoView);
        } else if (!StringUtils.isEmpty(headUrl)) {
            Picasso.get().load(URLConstant.BASE_PIC_URL + headUrl).into(photoView);
        }else {
            //默认头像
            Picasso.get().load(R.drawable.defalut_head_big).into(photoView);
        }
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_bar_iv);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_iv:
                //返回
                if (StringUtils.isEmpty(compressPath)) {
                    finish();
                } else {
                    //保存
                    saveHead();
                }
                break;
            case R.id.title_bar_right:
                //编辑
                showBottomDialog();
                break;
            case R.id.take_photo_tv:
                //拍摄
                RxPermissions rxPermission = new RxPermissions(this);
                // Storage write permission is requested before the camera opens; if it is refused,
                // a toast is shown and no camera is started.
                rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                    if (granted) {
                        takePhoto();
                    } else {
                        ToastUtil.toastShort("您未允许读写内存卡权限，不能更换头像哦~");
                    }
                });
                break;
            case R.id.choice_head_tv:
                //从手机相册选择
                choiceHead();
                break;
            case R.id.cancel_tv:
                //取消
                bottomDialog.dismiss();
                break;
        }
    }

    //从相册选择图像
    private void choiceHead() {
        // Request code 2 is matched by the gallery case in onActivityResult; single selection with
        // compression on makes the first result's compressed path the file to upload.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(90)// 裁剪压缩质量
                .synOrAsy(true)//同步false或异步true 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(2);//结果回调onActivityResult code
    }

    //拍照修改图像
    private void takePhoto() {
        // Request code 1 is matched by the camera case in onActivityResult.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(90)// 裁剪压缩质量
                .synOrAsy(true)//同步false或异步true 压缩
                .isGif(false)// 是否显示gif图片
                .selectionMedia(takePhotoList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);//结果回调onActivityResult code
    }

    //底部弹出框
    private void showBottomDialog() {
        // Full-width dialog anchored to the bottom; its three buttons use this activity as
        // listener, so their clicks go through onClick.
        bottomDialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.dialog_modify_head_layout, null);
        bottomDialog.setContentView(mView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        //从相机拍摄
        SuperTextView take_photo_tv = (SuperTextView) bottomDialog.findViewById(R.id.take_photo_tv);
        //从相册选择
        SuperTextView choice_head_tv = (SuperTextView) bottomDialog.findViewById(R.id.choice_head_tv);
        //取消
        SuperTextView cancel_tv = (SuperTextView) bottomDialog.findViewById(R.id.cancel_tv);
        take_photo_tv.setOnClickListener(this);
        choice_head_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * 结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including a cancelled pick, so the sheet closes either way.
        bottomDialog.dismiss();
        // A cancelled pick leaves compressPath as it was, so an earlier unsaved pick stays
        // pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://拍照
                    takePhotoList = PictureSelector.obtainMultipleResult(data);
                    // 压缩后的结果，即可上传至服务器
                    compressPath = takePhotoList.get(0).getCompressPath();
                    // centerInside().fit() scales the file down to the view's bounds rather than
                    // loading it at full size.
                    Picasso.get().load("file://" + compressPath).centerInside().fit().into(photoView);
                    break;
                case 2://选择图片
                    selectList = PictureSelector.obtainMultipleResult(data);
                    compressPath = selectList.get(0).getCompressPath();
                    Picasso.get().load("file://" + compressPath).centerInside().fit().into(photoView);
                    break;
            }
            //设置返回码
            setResult(9);
            // Static, so a later instance of this screen shows this file through initPhoto's first
            // branch.
            UserInfo.PATH = compressPath;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title back button: with a pending image, back saves instead of leaving.
        if (StringUtils.isEmpty(compressPath)) {
            super.onBackPressed();
        } else {
            saveHead();
        }
    }

    /**
     * Shows the loading indicator here; it is hidden only by whichever callback ends the chain:
     * either fault, or the second request's success.
     */
    private void saveHead() {
        showLoading();
        File imgFile = new File(compressPath);
        //建立请求文件体
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), imgFile);
        //建立请求体
        MultipartBody.Part body = null;
        try {
            // The file goes in the multipart field "file"; its name is URL-encoded as UTF-8, so
            // "img 1.jpg" is sent as "img+1.jpg".
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(imgFile.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //修改头像
        InformationSubscribe.modifyHead(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String url, String msg) {
                //修改头像地址
                modifyHeadUrl(url);
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShort(errMsg);
                // Not saved: the next back leaves, and no screen shows the picked image as the avatar.
                compressPath = null;
                UserInfo.PATH = "";
            }
        }));
    }

    /**
     * Second step of the save: the upload has already succeeded, and this request binds the
     * returned URL to the user's profile.
     */
    private void modifyHeadUrl(String url) {
        UpdateHeadUrlBean updateHeadUrlBean = new UpdateHeadUrlBean(url);
        InformationSubscribe.modifyHeadUrl(updateHeadUrlBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.toastShort("保存成功");
                hideLoading();
                // Finish only after the profile URL is saved; on a fault the screen stays open
                // with compressPath cleared.
                ModifyHeadActivity.this.finish();
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShort(errMsg);
                // Not saved: the next back leaves, and no screen shows the picked image as the avatar.
                compressPath = null;
                UserInfo.PATH = "";
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理Glide缓存
        GlideCacheUtil.getInstance().clearImageAllCache(this);
    }
}
