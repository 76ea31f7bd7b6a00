/*
 * Lets the user choose a gas unit from a server list loaded ten at a time and returns its id and
 * name. pageNumber and pageSize are shared by getData and both pull listeners: refresh clears
 * mData and starts again at page 1, while load more moves to the next page. Each successful
 * response is appended by listFill, which also turns load more on or off and shows or hides the
 * empty view. Tapping an item finishes with result code 2, carrying "id" and "name".
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.ChoiceUnitAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.GetAllGasUnit;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.newIstall.GetAllGasUnitSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChoiceUnitActivity extends BaseActivity {

    private ChoiceUnitAdapter adapter;
    /**
     * All pages loaded so far, in order; adapter positions index into it.
     */
    private ArrayList<GetAllGasUnit.ListBean> mData;
    /**
     * 1-based page number sent with the next getData call.
     */
    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    private SmartRefreshLayout refreshLayout;
    private View empty_ll;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_new_install_choice_unit;
    }

    @Override
    public void initView() {
        initTitle();

        initRecycler();
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        empty_ll = findViewById(R.id.empty_ll);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();

        // The response reaches mData later, through listFill in the success callback.
        getData();

        adapter = new ChoiceUnitAdapter(this,mData);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the reload keeps old rows from showing while page
                // 1 is fetched again.
                mData.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                getData();
                // finishRefresh runs right after the request is sent, so the refresh indicator
                // closes without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances one page; listFill appends that page after the rows already in mData.
                pageNumber+=1;
                getData();
                refreshLayout.finishLoadMore();
            }
        });

        adapterClick(adapter);
    }

    private void adapterClick(ChoiceUnitAdapter adapter) {
        adapter.setOnItemClickListener(new ChoiceUnitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mData, which holds the rows in the order they are displayed.
                String unitName = mData.get(pos).getName();
                String unitId = mData.get(pos).getId();
                Intent intent = new Intent();
                intent.putExtra("id",unitId);
                intent.putExtra("name",unitName);
                setResult(2,intent);
                finish();
            }
        });
    }

    private void getData(){
        // On failure only a toast appears; mData, pageNumber and the empty view are left
        // unchanged.
        GetAllGasUnitSubscribe.allGasUnit(pageNumber, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                listFill(result);
            }

            @Override
            public void onFault(int errorType, String msg) {
                ToastUtil.toastShort(msg);
            }
        }));
    }

    private void listFill(String result) {
        // total is the server's count of all units, used below to decide whether another page
        // exists.
        GetAllGasUnit getAllGasUnit = JSONUtils.fromJson(result,GetAllGasUnit.class);
        long total = getAllGasUnit.getTotal();
        List<GetAllGasUnit.ListBean> list = getAllGasUnit.getList();
        // Each item is copied field by field into a new ListBean, then appended to mData.
        for (int i = 0; i < list.size(); i++) {
            String createTime = list.get(i).getCreateTime();
            String id = list.get(i).getId();
            int isDelete = list.get(i).getIsDelete();
            String manageId = list.get(i).getManageId();
            String name = list.get(i).getName();
            String text = list.get(i).getText();
            String updateTime = list.get(i).getUpdateTime();

            mData.add(new GetAllGasUnit.ListBean(id,name,text,createTime,updateTime,isDelete,manageId));
        }
        // updateList gives the adapter the whole accumulated list, not just this page.
        adapter.updateList(mData);
        // Load more stays on while total > pageNumber*pageSize. With total 25: page 2 gives 25 <=
        // 20, false, so it stays enabled; page 3 gives 25 <= 30, so it is disabled. With total
        // exactly 20, page 2 disables it.
        if(total <= pageNumber*pageSize){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        // The empty view shows only when the first page itself comes back empty; an empty later
        // page keeps it hidden.
        if(pageNumber == 1 && list.size() == 0){
            empty_ll.setVisibility(View.VISIBLE);
        }else{
            empty_ll.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
