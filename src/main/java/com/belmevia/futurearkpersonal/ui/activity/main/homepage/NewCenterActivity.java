/*
 * Lists the user's gas cards with swipe support. initView builds the recycler and empty-state
 * views. Each onResume clears the shared list and requests all cards again, so returning from the
 * add-card screen refreshes the rows. getList shows the emptied list at once; fillList then parses
 * the JSON array reply into CardListBean rows, sets a new adapter and toggles the empty-state
 * views. Tapping add_new_card_tv opens QueryCardActivity.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.NewMyCardAdapter;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.PlusItemSlideCallback;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.WItemTouchHelperPlus;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCenterActivity extends BaseActivity implements View.OnClickListener {
    private int modifyPosition;
    private RecyclerView recyclerView;
    private View empty_icon;
    private View empty_tv;
    /**
     * Created in initRecycler and shared by every adapter, so onResume needs initView to have run
     * first.
     */
    private List<CardListBean> list;
    private NewMyCardAdapter adapter;
    /**
     * Kept after its first creation so the swipe helper is attached to the recycler only once,
     * even though getList and fillList both run repeatedly.
     */
    private WItemTouchHelperPlus itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_new_center;
    }

    @Override
    public void initView() {
        initTitle();
        initRecycler();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied before the request, so the rows disappear until the reply arrives;
        // the empty-state views are updated only after that.
        list.clear();
        getList();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        empty_icon = findViewById(R.id.empty_icon);
        empty_tv = findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new NewMyCardAdapter(this, list);
    }

    private void getList() {
        // A new adapter over the now-empty list replaces the old one, clearing the rows still on
        // screen.
        adapter = new NewMyCardAdapter(this, list);
        recyclerView.setAdapter(adapter);
        if (itemTouchHelper == null) {
            PlusItemSlideCallback callback = new PlusItemSlideCallback();
            itemTouchHelper = new WItemTouchHelperPlus(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        //获取我的所有表卡
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data, String message) {
                fillList(data);
            }

            @Override
            public void onFault(int errorType, String message) {
                ToastUtil.toastShort(message);
            }
        }));
    }

    private void fillList(String data) {
        // A reply replaces the rows, so two replies pending after two resumes list the cards once.
        list.clear();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                CardListBean bean = new CardListBean();
                JSONObject object = array.getJSONObject(i);
                bean.setGasNum(object.getString("gasNum"));
                // isIntEmpty chooses the fallbacks: an empty address becomes "", isDefault 0 and
                // balance "0.00". An isDefault of "1" becomes 1.
                bean.setAddress(StringUtils.isIntEmpty(object.getString("address")) ? "" : object.getString("address"));
                bean.setId(object.getString("id"));
                bean.setRealName(object.getString("realName"));
                bean.setIsDefault(StringUtils.isIntEmpty(object.getString("isDefault")) ? 0 : Integer.parseInt(object.getString("isDefault")));
                bean.setBalance(StringUtils.isIntEmpty(object.getString("balance")) ? "0.00" : object.getString("balance"));
                // getString and getInt throw on a missing key, which ends the loop: rows parsed
                // before the bad element stay, and the rest are dropped.
                bean.setSign(object.getInt("sign"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new NewMyCardAdapter(this, list);
        recyclerView.setAdapter(adapter);
        if (itemTouchHelper == null) {
            PlusItemSlideCallback callback = new PlusItemSlideCallback();
            itemTouchHelper = new WItemTouchHelperPlus(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        // The empty icon and text show when no rows were parsed, including when the reply is not a
        // JSON array or its first element fails.
        if (list.size() == 0) {
            empty_icon.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.VISIBLE);
        } else {
            empty_icon.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only add_new_card_tv is handled; clicks on other views are ignored.
        if (view.getId() == R.id.add_new_card_tv) {
            startActivity(new Intent(NewCenterActivity.this, QueryCardActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
