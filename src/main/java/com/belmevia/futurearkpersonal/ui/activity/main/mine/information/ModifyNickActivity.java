/*
 * Edits the user's nickname. The field starts with the stored nickname, or with the user name when
 * no nickname is set. Completing with non-blank text sends an update request; on success, the new
 * name is stored in UserInfo and returned to the caller with result code 11 under the extra
 * "nickName". Blank input just closes the screen.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UpdateNickNameBean;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;

/**
 * 功能：昵称界面
 */
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickname_et;

    @Override
    public int intiLayout() {
        // The window resizes when the keyboard appears, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_main_mine_modify_information_nickname;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        ImageView delete_iv = (ImageView) findViewById(R.id.delete_iv);

        String nickname = UserInfo.getNickname();
        String userName = UserInfo.getUserName();
        if (StringUtils.isEmpty(nickname)) {
            nickname_et.setText("" + userName);
        } else {
            nickname_et.setText("" + nickname);
        }
        nickname_et.requestFocus();
        //设置光标在最后面
        nickname_et.setSelection(nickname_et.getText().toString().length());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.complete_tv:
                // Trimmed first, so input that is only spaces counts as empty and closes the
                // screen without a request.
                final String nickName = nickname_et.getText().toString().trim();
                UpdateNickNameBean updateNickNameBean = new UpdateNickNameBean(nickName);
                if(StringUtils.isEmpty(nickName)){
                    finish();
                }else {
                    InformationSubscribe.modifyNick(updateNickNameBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            // Both the static field and the setter are updated before the result
                            // is returned with the new name.
                            UserInfo.NICKNAME = nickName;
                            Intent intent=new Intent();
                            UserInfo.setNickname(nickName);
                            intent.putExtra("nickName", nickName);
                            setResult(11, intent);
                            finish();
                        }

                        @Override
                        public void onFault(int errCode, String errMsg) {
                            // On failure the screen stays open with the typed text kept, so the
                            // user can retry.
                            ToastUtil.toastShort(errMsg);
                        }
                    }));
                }
                break;
            case R.id.delete_iv:
                nickname_et.setText("");
                break;
        }
    }
}
