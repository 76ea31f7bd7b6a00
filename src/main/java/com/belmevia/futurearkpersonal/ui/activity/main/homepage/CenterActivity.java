/*
 * Shows the name, meter number, address and company linked to one gas card or meter of the current
 * account. On start it fetches every bound card into cardList. It then picks the card flagged
 * default, or the first card when none is flagged, and requests that meter's details to fill four
 * TextViews. The title bar's right button offers binding when fewer than two cards exist, and
 * otherwise opens ChangedCardActivity with the list. A binding result (request 1) reloads the
 * whole list; a switch result (request 2) reloads only the details.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.GetInfoByMeter;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.center.ChangedCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.circle.CircleDialog;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends BaseActivity {
    private TextView host_name_tv, card_number_tv, position_tv, company_tv;
    /**
     * Filled only by cardData, so it stays empty until the card response arrives and the title
     * button's checks see zero cards before then.
     */
    private ArrayList<GetAllGasCard> cardList;      // 所有的卡表

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_center;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    @SuppressLint("SetTextI18n")
    private void initInfo() {
        host_name_tv = (TextView) findViewById(R.id.host_name_tv);
        card_number_tv = (TextView) findViewById(R.id.card_number_tv);
        position_tv = (TextView) findViewById(R.id.position_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        cardList = new ArrayList<>();
        // Must run after the views and list exist, because its response appends to cardList and
        // later writes into these TextViews.
        getAllCard();       // 获取所有的卡表信息
    }

    /**
     * 获取当前账户下所有的气表
     */
    private void getAllCard() {
        // Asynchronous; success passes the raw JSON array string to cardData, while failure only
        // shows a toast and leaves cardList as it was.
        CardSubscribe.getAllGasCard( new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {
                cardData(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * 将获取的list集合变成对象数组
     * @param result
     */
    private void cardData(String result) {
        // Each array element becomes one GetAllGasCard with five copied fields. A missing key
        // throws JSONException, which is only printed; cards parsed before the failing element
        // stay in cardList and later elements are skipped.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length() ; i++) {
                GetAllGasCard card = new GetAllGasCard();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                card.setGasCardId(jsonObject.getString("gasCardId"));
                card.setGasMasterNumber(jsonObject.getString("gasMasterNumber"));
                card.setCompanyName(jsonObject.getString("companyName"));
                card.setIsDefault(jsonObject.getInt("isDefault"));      // 是否默认
                card.setSign(jsonObject.getInt("sign"));
                cardList.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list, including one left empty by a parse failure, offers binding; request code
        // 1 lets onActivityResult reload the list afterwards.
        if (cardList.size() == 0) {
            new CircleDialog.Builder(CenterActivity.this)
                    .setText("当前账户没有绑定卡/表哦")
                    .setWidth(0.7f)
                    .setPositive("去绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //  为空的话跳转到绑定界面
                            Intent intent = new Intent(CenterActivity.this, AddCardActivity.class);
                            //  为了回来更新从此为空的页面
                            startActivityForResult(intent, 1);
                        }
                    })
                    .setNegative("暂不绑定", null)
                    .show();
        }
        // 遍历，找到默认气表
        boolean isDefaultEntry = false;     // 默认无
        // Every card whose isDefault is 1 starts its own detail request, and each response
        // overwrites the views. Example: flags 0,1,0 request only the second card's meter number.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getIsDefault() == 1) {
                isDefaultEntry = true;      // 找到默认
                // 找到默认气表请求获取数据分析
                String defaultMasterNumber = cardList.get(i).getGasMasterNumber();
                getCardInfo(defaultMasterNumber);
            }
        }
        // 没有默认卡表，走这
        if (cardList.size() > 0 && !isDefaultEntry) {
            String defaultMasterNumber = cardList.get(0).getGasMasterNumber();
            getCardInfo(defaultMasterNumber);
        }
    }

    /**
     * 通过卡表号获取信息，渲染页面
     * @param defaultMasterNumber
     */
    private void getCardInfo(String defaultMasterNumber) {
        // The first argument is an empty string, so only the meter number identifies the lookup.
        CardSubscribe.byMeterNumber( "", defaultMasterNumber,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {
                getInfoByMeterNumber(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    /**
     * 跟据气表号获取信息
     * @param result
     */
    @SuppressLint("SetTextI18n")
    private void getInfoByMeterNumber(String result) {
        // The list only records whether an element was parsed, and just the first array element is
        // read.
        ArrayList<GetInfoByMeter> infoByMeterList = new ArrayList<>();      // 保存信息对象数组
        GetInfoByMeter meterInfo = null;
        try {
            JSONArray jsonArray = new JSONArray(result);
            // 防止报错，需要判断长度大于0
            if (jsonArray.length() > 0) {
                meterInfo = new GetInfoByMeter();
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                meterInfo.setRealName(jsonObject.getString("realName"));
                meterInfo.setPhone(jsonObject.getString("phone"));
                meterInfo.setCompanyId(jsonObject.getLong("companyId"));
                meterInfo.setCompanyName(jsonObject.getString("companyName"));
                meterInfo.setDetailLocation(jsonObject.getString("detailLocation"));
                meterInfo.setId(jsonObject.getString("id"));
                meterInfo.setGasMasterNumber(jsonObject.getString("gasMasterNumber"));
                infoByMeterList.add(meterInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 防止报错，长度不够退出来，不走以下渲染
        if (infoByMeterList.size() == 0) {
            // Reached when the array is empty or parsing failed before the add; the views keep
            // whatever they showed before.
            return;
        }
        String realName = meterInfo.getRealName();
        String companyName = meterInfo.getCompanyName();
        String gasMasterNumber = meterInfo.getGasMasterNumber();
        String detailLocation = meterInfo.getDetailLocation();
        // 渲染
        host_name_tv.setText(realName);
        card_number_tv.setText(gasMasterNumber);    // 卡表号
        position_tv.setText(detailLocation);
        company_tv.setText(companyName);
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
        // 切换卡表
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOrJump();
            }
        });
    }

    /**
     * Chooses by card count. Zero cards shows the bind prompt, and exactly one shows a prompt
     * saying there is nothing to switch to; both prompts use request code 1. Two or more cards
     * open the switch screen with request code 2.
     */
    private void dialogOrJump() {
        if (cardList.size() == 0) {
            new CircleDialog.Builder(this)
                .setText("当前账户没有绑定卡/表哦")
                .setWidth(0.7f)
                .setPositive("去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CenterActivity.this, AddCardActivity.class);
                        //  为了回来更新从此为空的页面
                        startActivityForResult(intent, 1);
                    }
                })
                .setNegative("暂不绑定", null)
                .show();
        }else if (cardList.size() == 1) {
            new CircleDialog.Builder(this)
                    .setText("当前账户只绑定了一张卡/表，无法切换燃气卡哦")
                    .setWidth(0.7f)
                    .setPositive("去绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CenterActivity.this, AddCardActivity.class);
                            //  为了回来更新从此为空的页面
                            startActivityForResult(intent, 1);
                        }
                    })
                    .setNegative("暂不绑定", null)
                    .show();
        } else {
            Intent intent = new Intent(this, ChangedCardActivity.class);
            // The card list is handed over as a parcelable list extra.
            intent.putParcelableArrayListExtra("cardList", cardList);
            startActivityForResult(intent, 2);
        }
    }

    // 从绑定跳过来更新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches expect the custom result code 4, not RESULT_OK. The list is cleared before
        // refetching because cardData only appends; without the clear, every existing card would
        // appear twice.
        if (requestCode == 1 && resultCode == 4) {
            cardList.clear();
            getAllCard();
        }else if (requestCode == 2 && resultCode == 4) {
            // The chosen meter number arrives in the gasMasterNumber extra, and only its details
            // are fetched; cardList and its default flags stay unchanged.
            String gasMasterNumber = data.getStringExtra("gasMasterNumber");
            getCardInfo(gasMasterNumber);
        }
    }
}
