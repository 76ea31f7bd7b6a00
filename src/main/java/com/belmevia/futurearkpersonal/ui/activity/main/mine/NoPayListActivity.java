/*
 * Loads unpaid orders from the card service into a list and opens the purchase screen for a tapped
 * one. initView sets up the title, the RecyclerView and an adapter over an empty list, and
 * initData then fetches up to 100 records in one request. fillList replaces the list and adapter
 * with the reply, attaches swipe handling and switches the empty views. A purchase screen that
 * returns result 3 closes this screen as well.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.ProgressAdapter;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.PlusItemSlideCallback;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.WItemTouchHelperPlus;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.Homepage.ProgressBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付列表
 * <p>
 * Lists unpaid orders. Tapping one opens the purchase screen with its order and record ids.
 */
public class NoPayListActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_no_pay_list;
    }

    private RecyclerView recyclerView;
    private ProgressAdapter adapter;

    private View empty_tv;
    private View empty_icon;

    /**
     * Replaced as a whole by each reply in fillList; the click handler reads rows from it by
     * position.
     */
    private List<ProgressBean.ListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initTitle();
        initRecycler();
    }

    @Override
    public void initData() {
        getList();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(view -> finish());
    }

    /**
     * 获取列表
     */
    private void getList() {
        // The adapter over the empty list built in initRecycler is attached first, so the view is
        // bound while the request runs.
        recyclerView.setAdapter(adapter);
        showLoading();
        // A single call for page 1 with size 100; no later pages are requested.
        CardSubscribe.getNoPayProgress(1, 100, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                fillList(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        empty_icon = findViewById(R.id.empty_icon);
        empty_tv = findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(NoPayListActivity.this));
        list = new ArrayList<>();
        adapter = new ProgressAdapter(NoPayListActivity.this, list);
    }

    /**
     * 填充列表
     *
     * @param result
     */
    private void fillList(String result) {
        ProgressBean progressBean = JSONUtils.fromJson(result, ProgressBean.class);
        // The reply's list replaces the field and gets a fresh adapter, so the earlier empty
        // adapter is dropped.
        list = progressBean.getList();
        adapter = new ProgressAdapter(this, list);
        recyclerView.setAdapter(adapter);

        //先创建Callback
        PlusItemSlideCallback plusItemSlideCallback = new PlusItemSlideCallback();
        //再将callback传进itemHelper
        WItemTouchHelperPlus wItemTouchHelperPlus = new WItemTouchHelperPlus(plusItemSlideCallback);
        //再将RecyclerView传进itemHelper
        wItemTouchHelperPlus.attachToRecyclerView(recyclerView);

        // Both empty views are shown together, and only when the reply has no rows.
        if (list.size() == 0) {
            empty_icon.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.VISIBLE);
        } else {
            empty_icon.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(new ProgressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<ProgressBean.ListBean> listBeans) {
                Intent intent = new Intent(NoPayListActivity.this, BuyMealActivity.class);
                // The order id and record id of the tapped row go to BuyMealActivity as orderId
                // and gongdanId, with request code 1.
                String orderId = list.get(position).getOrderId();
                String id = list.get(position).getId();
                intent.putExtra("orderId", orderId);
                intent.putExtra("gongdanId", id);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result 3 from the purchase screen closes this list too, whatever the request code.
        if (resultCode == 3) {
            finish();
        }


    }
}
