/*
 * Shows the user's install and change progress records in a vertical list fetched from the server.
 * initRecycler creates the list view, an empty adapter and the two empty-state views, and getList
 * attaches that adapter and requests the records. On success, fillList parses the JSON, swaps in a
 * new adapter over the returned list, adds the slide touch helper and toggles the empty-state
 * views. getList must run after initRecycler, since it uses the recycler and adapter that method
 * creates.
 */
package com.belmevia.futurearkpersonal.ui.activity.main;

import android.os.Bundle;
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
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页--安装/变更进度
 */


public class ProgressActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private View empty_icon;
    private View empty_tv;
    private ProgressAdapter adapter;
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

    @Override
    public int intiLayout() {
        return R.layout.activity_progress;
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow in the title bar closes this screen.
                finish();
            }
        });
    }

    private void getList() {
        // Attaches the empty adapter so the list has one while the request is pending; the
        // response replaces it.
        recyclerView.setAdapter(adapter);
        // Only the first page of up to 100 records is requested, and no later page is fetched.
        int pageNo = 1;
        int pageSize = 100;
        CardSubscribe.getInstallProgress(pageNo, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // On failure the list keeps the empty adapter and the empty-state views are left
                // unchanged.
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        empty_icon = findViewById(R.id.empty_icon);
        empty_tv = findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(ProgressActivity.this));
        list = new ArrayList<>();
        adapter = new ProgressAdapter(ProgressActivity.this, list);
    }

    private void fillList(String result) {
        ProgressBean bean = JSONUtils.fromJson(result, ProgressBean.class);
        list = bean.getList();
        // A fresh adapter is built over the parsed list instead of refreshing the first one, which
        // still points to the original empty list.
        adapter = new ProgressAdapter(ProgressActivity.this, list);
        recyclerView.setAdapter(adapter);
        PlusItemSlideCallback callback = new PlusItemSlideCallback();
        WItemTouchHelperPlus helper = new WItemTouchHelperPlus(callback);
        helper.attachToRecyclerView(recyclerView);
        // Zero records shows the empty icon and text; any records hide them again.
        if (list.size() == 0) {
            empty_icon.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.VISIBLE);
        } else {
            empty_icon.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
        }
    }
}
