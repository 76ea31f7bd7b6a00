/*
 * Builds the personal-center page: a header with avatar, display name and VIP level, and a set of
 * entries that each open another screen. onCreateView inflates the layout and wires the views;
 * initPrepare paints the header from whatever UserInfo already holds; initData fetches the
 * profile, copies every field into UserInfo and repaints. Returning from the profile-editing
 * screen, which is started with request code 1, runs the fetch again so that edits made there show
 * in the header.
 */
package com.belmevia.futurearkpersonal.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.SettingActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.message.BillMessageActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.BillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CardManagerActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CouponRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.ModifyInformationActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.NoPayListActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.UserAccountRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.explain.ExplainActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.roundedImageview.RoundedImageView;

/**
 * 我的：头像、昵称和各个个人功能的入口。用户资料由 info 接口取得并写入 UserInfo。
 */
public class MineFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * The root view is kept because initView and initPrepare look up children through it.
     */
    private View view;
    private RoundedImageView mine_head_iv;
    private TextView mine_name_tv, mine_level_tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        initView();
        return view;
    }

    /**
     * Runs from onCreateView before the view is returned, so the fields are set before initPrepare
     * or a network reply uses them.
     */
    private void initView() {
        mine_head_iv = view.findViewById(R.id.mine_head_iv);
        mine_name_tv = view.findViewById(R.id.mine_name_tv);
        mine_level_tv = view.findViewById(R.id.mine_level_tv);
        // Every id here must exist in fragment_main_mine, because a missing one makes findViewById
        // return null and the setOnClickListener call throw; each id also needs a matching case in
        // onClick.
        int[] ids = {R.id.mine_head_ll, R.id.mine_card_tv, R.id.mine_bill_tv, R.id.mine_nopay_tv, R.id.mine_account_tv,
                R.id.mine_coupon_tv, R.id.mine_message_tv, R.id.mine_explain_tv, R.id.mine_setting_tv};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initPrepare() {
        // Makes the status bar translucent with alpha 0, passing the header as the view to offset
        // below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, view.findViewById(R.id.mine_head_ll));
        // Paints values already held in memory or preferences at once, before any network reply
        // arrives.
        showInfo();
    }

    @Override
    protected void initData() {
        // Only starts the request; the header is repainted when the reply comes in.
        getInfo();
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * 获取用户资料
     */
    private void getInfo() {
        InformationSubscribe.getBaseInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // Gson binds JSON keys to BaseInfo's fields by name; a missing key leaves that
                // String null and userLevel 0.
                BaseInfo info = JSONUtils.fromJson(result, BaseInfo.class);
                UserInfo.userName = info.username;
                UserInfo.phone = info.phone;
                UserInfo.nickname = info.nickname;
                UserInfo.headUrl = info.headUrl;
                UserInfo.realName = info.realName;
                UserInfo.identity = info.identity;
                UserInfo.identityUrlFront = info.identityUrlFront;
                UserInfo.identityUrlBack = info.identityUrlBack;
                UserInfo.houseUrl = info.houseUrl;
                UserInfo.userLevel = info.userLevel;
                // Repaints only after every UserInfo field has been updated, so showInfo reads a
                // consistent set of values.
                showInfo();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // On failure UserInfo keeps its earlier values, and the header still shows what
                // initPrepare painted.
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * 头像：本地选取的图片优先，其次服务器头像，都没有时显示默认头像；名称：昵称、用户名、登录时保存的用户名依次取用
     */
    @SuppressLint("SetTextI18n")
    private void showInfo() {
        if (!StringUtils.isEmpty(UserInfo.PATH)) {
            Picasso.get().load("file://" + UserInfo.PATH).fit().centerCrop().into(mine_head_iv);
        } else if (!StringUtils.isEmpty(UserInfo.getHeadUrl())) {
            Picasso.get().load(URLConstant.BASE_PIC_URL + UserInfo.getHeadUrl()).fit().centerCrop().into(mine_head_iv);
        } else {
            Picasso.get().load(R.drawable.defalut_head_small).fit().centerCrop().into(mine_head_iv);
        }
        String name = UserInfo.getNickname();
        if (StringUtils.isEmpty(name)) {
            name = UserInfo.getUserName();
        }
        // E.g. with both nickname and username empty, the USERNAME preference is used; if that is
        // unset as well, the label is empty.
        if (StringUtils.isEmpty(name)) {
            name = SharedPreferencesUtil.getInstance().getString("USERNAME", "");
        }
        mine_name_tv.setText(name);
        // The level is appended as is, e.g. level 3 shows VIP 3.
        mine_level_tv.setText("VIP " + UserInfo.getUserLevel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_head_ll:
                // 头像和昵称的修改以结果码9、10返回，后一个会覆盖前一个，所以返回时一律重新取资料
                startActivityForResult(new Intent(getActivity(), ModifyInformationActivity.class), 1);
                break;
            case R.id.mine_card_tv:
                startActivity(new Intent(getActivity(), CardManagerActivity.class));
                break;
            case R.id.mine_bill_tv:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            case R.id.mine_nopay_tv:
                startActivity(new Intent(getActivity(), NoPayListActivity.class));
                break;
            case R.id.mine_account_tv:
                startActivity(new Intent(getActivity(), UserAccountRecordActivity.class));
                break;
            case R.id.mine_coupon_tv:
                startActivity(new Intent(getActivity(), CouponRecordActivity.class));
                break;
            case R.id.mine_message_tv:
                startActivity(new Intent(getActivity(), BillMessageActivity.class));
                break;
            case R.id.mine_explain_tv:
                startActivity(new Intent(getActivity(), ExplainActivity.class));
                break;
            case R.id.mine_setting_tv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return from request 1, including a cancel,
        // triggers a refetch; the other entries use startActivity and never arrive here.
        if (requestCode == 1) {
            getInfo();
        }
    }

    /**
     * info 接口返回的用户资料
     */
    private static class BaseInfo {
        /**
         * Field names must match the keys of the info reply exactly, since Gson binds by name.
         */
        String username;
        String phone;
        String nickname;
        String headUrl;
        String realName;
        String identity;
        String identityUrlFront;
        String identityUrlBack;
        String houseUrl;
        int userLevel;
    }
}
