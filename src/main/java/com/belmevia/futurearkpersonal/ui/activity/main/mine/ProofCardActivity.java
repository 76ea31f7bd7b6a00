/*
 * Reads the stored proof image URLs from UserInfo to show whether the ID card proof and the house
 * proof are complete, and opens the matching screen for each row. ButterKnife binds the views in
 * initView, and row taps reach onClick through the OnClick binding.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallThreeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallTwoActivity;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

/**
 * Shows whether the ID card and house proofs are complete. Each row opens the screen for that
 * proof.
 */
public class ProofCardActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.proof_card_tv)
    TextView mProofCardTv;
    @BindView(R.id.proof_card_ll)
    LinearLayout mProofCardLl;
    @BindView(R.id.proof_room_tv)
    TextView mProofRoomTv;
    @BindView(R.id.proof_room_ll)
    LinearLayout mProofRoomLl;

    @Override
    public int intiLayout() {
        return R.layout.activity_proof_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String identityUrlBack = UserInfo.getIdentityUrlBack();
        String identityUrlFront = UserInfo.getIdentityUrlFront();
        String houseUrl = UserInfo.getHouseUrl();
        // The ID card counts as complete only when both the back and front image URLs are
        // non-empty; if either is missing, the row shows incomplete.
        if (!TextUtils.isEmpty(identityUrlBack)&&!TextUtils.isEmpty(identityUrlFront)){
            mProofCardTv.setText("已完善");
        }else {
            mProofCardTv.setText("未完善");
        }

        // The house proof depends on houseUrl alone.
        if (!TextUtils.isEmpty(houseUrl)){
            mProofRoomTv.setText("已完善");
        }else {
            mProofRoomTv.setText("未完善");
        }
    }

    /**
     * The ID card row opens NewInstallTwoActivity and the house row opens NewInstallThreeActivity,
     * both without waiting for a result.
     */
    @OnClick({R.id.proof_card_ll, R.id.proof_room_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proof_card_ll:
                startActivity(new Intent(this, NewInstallTwoActivity.class));
                break;
            case R.id.proof_room_ll:
                startActivity(new Intent(this, NewInstallThreeActivity.class));
                break;
        }
    }
}
