/*
 * Shows a paged list of news items for one company in a RecyclerView, with pull-to-refresh and
 * load-more. initPrepare reads the company id and sets up the list. getData then requests one page
 * using the current pageNumber and pageSize, and listFill appends the parsed items to mData, the
 * list that the adapter and the click handler share. Refresh clears mData and resets pageNumber to
 * 1, while load-more increments it, so pageNumber must match the page whose response will be
 * appended. Tapping an item opens a detail screen with that item's fields.
 */
package com.belmevia.futurearkpersonal.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.news.NewsAdapter;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.NewsBean;
import com.belmevia.futurearkpersonal.constants.Constant;
import com.belmevia.futurearkpersonal.httpservice.bean.news.NewsListBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.newspage.NewsSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.news.NewsInfoActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseLazyFragment {

    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<NewsBean> mData;
    private NewsAdapter adapter;
    /**
     * Page index, starting at 1. Together with pageSize it also decides in listFill whether more
     * pages remain.
     */
    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    private String companyId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field because initPrepare and initRecycler find their
        // children through it, so onCreateView must run before them.
        view = inflater.inflate(R.layout.fragment_main_news, container, false);

        initView();
        return view;
    }

    @Override
    protected void initPrepare() {
        // Reads the stored COMPANYID, using the default company id when none is stored. Every page
        // request uses this value.
        companyId = SharedPreferencesUtil.getInstance().getString("COMPANYID", Constant.DEFAULTCOMPANYID);
        initRecycler();
        TextView title_textView = view.findViewById(R.id.title_tv);
        // Makes the status bar translucent with alpha 0 and uses the title view as the view to
        // offset below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, title_textView);
    }

    private void initView() {

    }

    private void initRecycler() {
        //初始化recycler
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mData is created once, and this same list is handed to the adapter, so clearing it or
        // appending to it changes what the adapter shows after a notify or update call.
        mData = new ArrayList<>();
        // Starts the request for the first page. Its items are appended to mData later, in
        // listFill, when the callback runs.
        getData();
        adapter = new NewsAdapter(getActivity(), mData);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //设置数据
                mData.clear();
                adapter.notifyDataSetChanged();
                // Resetting to 1 makes the reload fetch the first page again. The list was already
                // emptied above, so page 1 does not appear twice.
                pageNumber = 1;
                getData();
                // The refresh indicator ends right after the request is sent, not when its
                // response arrives.
                refreshlayout.finishRefresh();
            }

        });
        // Load-more starts off, and listFill turns it on only when total exceeds the number of
        // items the loaded pages can hold.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //页码 +1
                pageNumber++;
                // pageNumber was advanced first, so this request fetches the next page, and
                // listFill appends it after the items already shown.
                getData();
                refreshlayout.finishLoadMore();
            }

        });

        //点击事件
        onClick();

    }

    @Override
    protected void initData() {

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Each call requests one page for the current companyId, pageNumber and pageSize, with the
        // third argument fixed at 1. On success the JSON string goes to listFill; on failure the
        // error message is shown and hideLoading is called.
        NewsSubscribe.getNewsList(companyId, pageNumber, 1, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                listFill(result);
            }

            @Override
            public void onFault(int errorType, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));
    }

    private void listFill(String result){
        // Each entry is copied into a NewsBean, in server order and with false as the last
        // constructor argument, then appended to mData, so earlier pages stay above newer ones.
        NewsListBean newsListBean = JSONUtils.fromJson(result, NewsListBean.class);
        int total = newsListBean.getTotal();
        List<NewsListBean.ListBean> newsList = newsListBean.getList();
        for (int i = 0; i < newsList.size(); i++) {
            String time = newsList.get(i).getPubTime();
            String title = newsList.get(i).getTitle();
            String id = newsList.get(i).getId();
            String pictureUrl = newsList.get(i).getCoverPic();
            mData.add(new NewsBean(id, title, time, pictureUrl, false));
        }
        // The same mData list, now with the new items appended, is passed back to the adapter.
        adapter.updateList(mData);
        // Disables load-more once the loaded pages cover the total. With pageSize 10 and total 25,
        // pages 1 and 2 keep it on (25 <= 10 and 25 <= 20 are false) and page 3 turns it off (25 <=
        // 30). With total 20, page 2 turns it off.
        if(total <= (pageNumber * pageSize)){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }

    }

    /**
     * 点击事件
     */
    private void onClick() {
        adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
                // position indexes mData directly, the list the adapter shows. The four values
                // travel as extras named id, title, time and pictureUrl.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("time", mData.get(position).getTime());
                intent.putExtra("pictureUrl", mData.get(position).getPictureUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onInvisible() {

    }
}
