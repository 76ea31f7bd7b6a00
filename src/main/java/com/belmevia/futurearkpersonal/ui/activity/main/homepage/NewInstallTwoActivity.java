/*
 * Second step of the new installation request: it collects a photo of each side of an ID card and
 * passes both, together with everything step one sent, to NewInstallThreeActivity. Each image view
 * opens the picture selector with its own request code, 1 for the face side and 2 for the emblem
 * side. onActivityResult stores each selection in the matching list and shows a preview. Confirm
 * needs both lists to be non-empty before it forwards the compressed paths. A result of 9 from
 * step three is passed on as 9, so step one closes as well.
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
import com.belmevia.futurearkpersonal.ui.activity.login.UserOpenProtocolActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class NewInstallTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView id_number_face;
    private ImageView id_number_emblem;
    private CheckBox agreement;

    /**
     * One list per side, so each picker call reopens with only its own image selected and each
     * result lands in its own slot.
     */
    private List<LocalMedia> selectFaceList = new ArrayList<>();
    private List<LocalMedia> selectEmblemList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_new_install_two;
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
        agreement = (CheckBox) findViewById(R.id.agreement_cb);
        id_number_face = (ImageView) findViewById(R.id.id_number_face);
        id_number_emblem = (ImageView) findViewById(R.id.id_number_emblem);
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
        switch (view.getId()) {
            case R.id.account_opening_agreement:
                startActivity(new Intent(this, UserOpenProtocolActivity.class));
                break;
            case R.id.id_number_face:
                choiceFace();
                break;
            case R.id.id_number_emblem:
                choiceEmblem();
                break;
            case R.id.confirm_up_bt:
                // The face side is checked before the emblem side, so with neither picked only the
                // face toast appears.
                if (selectFaceList.size() == 0) {
                    ToastUtil.toastShort("请选择身份证正面照片");
                    return;
                }
                if (selectEmblemList.size() == 0) {
                    ToastUtil.toastShort("请选择身份证国徽面照片");
                    return;
                }
                // Step three gets step one's extras plus both photo paths; request code 8 lets its
                // result 9 close this screen too.
                Intent intent = new Intent(this, NewInstallThreeActivity.class);
                // Copies every extra from the incoming intent, so step three reads companyId and
                // the address fields under the same keys step one used.
                intent.putExtras(getIntent());
                // Only the first image of each list is sent, as its compressed path.
                intent.putExtra("IDCardFace", selectFaceList.get(0).getCompressPath());
                intent.putExtra("IDCardEmblem", selectEmblemList.get(0).getCompressPath());
                startActivityForResult(intent, 8);
                break;
            default:
                break;
        }
    }

    /**
     * Same picker settings as choiceFace, but it uses request code 2 and the emblem list, so the
     * two results never overwrite each other.
     */
    private void choiceEmblem() {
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
                .selectionMedia(selectEmblemList)//当前已选中的图片 [不是全部的图片，是已选中要传递过来的]
                .minimumCompressSize(100)//小于100kb不压缩
                .forResult(2);
    }

    private void choiceFace() {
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
                .selectionMedia(selectFaceList)//当前已选中的图片 [不是全部的图片，是已选中要传递过来的]
                .minimumCompressSize(100)//小于100kb不压缩
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check and the RESULT_OK check are both tested on every result; 9 is not RESULT_OK
        // (-1), so a close request never reaches the picker branch.
        if (requestCode == 8 && resultCode == 9){
            setResult(9);
            finish();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Replaces the list with the picker's returned selection; in single-select mode
                // the picked image is read at index 0.
                selectFaceList = PictureSelector.obtainMultipleResult(data);
                String path = selectFaceList.get(0).getCompressPath();
                Picasso.get().load("file://" + path)
                        .resize(250, 155)
                        .centerCrop()
                        .into(id_number_face);
            } else if (requestCode == 2) {
                selectEmblemList = PictureSelector.obtainMultipleResult(data);
                String path = selectEmblemList.get(0).getCompressPath();
                Picasso.get().load("file://" + path)
                        .resize(250, 155)
                        .centerCrop()
                        .into(id_number_emblem);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache directories once this screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
        PictureFileUtils.deleteExternalCacheDirFile(this);
    }
}
