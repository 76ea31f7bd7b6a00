/*
 * Shows the user's bill messages as a paged list with pull-to-refresh and load-more, and clears
 * the unread bill-message mark when the screen opens. initView clears the unread state, then
 * initRecycler wires up the list and sends the first page request. getData asks for the current
 * pageNumber, and listFill appends the parsed rows to mData, hands them to the adapter, and sets
 * load-more and the empty view from the reply. The refresh listener and getData share the
 * refreshes counter so that a reply to a request sent before the latest refresh is dropped.
 * Tapping a row opens one of two screens, chosen by the row's status.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.message;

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
import com.belmevia.futurearkpersonal.adapter.main.message.BillMessageAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.message.BillMessageBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.message.MsgBillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.bill.BillInfoActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.EventBusUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillMessageEvent;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BillMessageActivity extends BaseActivity {

    /**
     * Page to request next, starting at 1; a refresh resets it, load-more raises it, and a failed
     * later page lowers it back.
     */
    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    /**
     * Rows shown so far, in arrival order; the adapter is given this same list, and each page is
     * appended to it.
     */
    private ArrayList<BillMessageBean.ListBean> mData;
    private BillMessageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View empty_ll;
    /** Counts the refreshes: a reply to a request sent before the latest one belongs to the old list. */
    private int refreshes;

    @Override
    public void initView() {
        initTitle();
        initRecycler();
        clearUnRead();//清除未读数
    }

    /**
     * Posts the event telling listeners the bill messages are read, then stores a false unread
     * flag and an unread count of 0, so the mark stays off on the next read of the preferences.
     */
    private void clearUnRead(){
        EventBusUtil.sendEvent(new Event<>(1118481,new BillMessageEvent(false)));//通知首页点亮消息红点 false
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY",false);
        SharedPreferencesUtil.getInstance().putInt("FUTURE-UNREAD-BILL-MESSAGE-UNM-KEY",0);//清除未读数
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        empty_ll = findViewById(R.id.empty_ll);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The request goes out before the adapter is built; listFill runs only when the reply
        // comes back through the callback.
        getData();

        adapter = new BillMessageAdapter(this, mData);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied and shown empty before the counter moves on, so rows from
                // page 1 of the new list never mix with old ones.
                mData.clear();
                adapter.updateList(mData);
                refreshes++;

                pageNumber = 1;

                getData();

                // The spinner closes as soon as the request is sent, not when the reply arrives;
                // the same holds for load-more below.
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Asks for the page after the last one requested; if that request fails, onFault
                // lowers the number again.
                pageNumber++;

                getData();

                refreshlayout.finishLoadMore();
            }
        });

        adapterClick(adapter);

    }

    private void adapterClick(BillMessageAdapter adapter) {
        adapter.setOnItemClickListener(new BillMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Status 1 opens HomeBillActivity with the row's type, status 2 opens
                // BillInfoActivity with the row's id, and any other status does nothing.
                if(mData.get(position).getStatus() == 1) {
                    Intent intent = new Intent(BillMessageActivity.this, HomeBillActivity.class);
                    intent.putExtra("type", mData.get(position).getType());
                    startActivity(intent);
                }else if (mData.get(position).getStatus() == 2){
                    Intent intent = new Intent(BillMessageActivity.this, BillInfoActivity.class);
                    intent.putExtra("id", mData.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void getData() {
        // Snapshot of the refresh counter when the request is sent. Example: page 2 is pending,
        // the user refreshes, and refreshes goes from 0 to 1, so the page 2 reply sees sent 0 and
        // is dropped.
        final int sent = refreshes;
        MsgBillSubscribe.msgBill(pageNumber, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                if (sent == refreshes) {
                    listFill(result);
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                // A page that did not come is asked for again by the next load-more.
                if (sent == refreshes && pageNumber > 1) {
                    pageNumber--;
                }
            }
        }));
    }

    private void listFill(String result) {
        BillMessageBean bean = JSONUtils.fromJson(result, BillMessageBean.class);

        int total = bean.getTotal();
        List<BillMessageBean.ListBean> list = bean.getList();

        // Each row is copied into a new ListBean built from its id, creation time, status and
        // type, so only these four fields reach the adapter.
        for (int i = 0; i < list.size(); i++ ){
            String time = list.get(i).getCreateTime();
            String id = list.get(i).getId();
            int status = list.get(i).getStatus();
            int type = list.get(i).getType();
            mData.add(new BillMessageBean.ListBean(id, time, status, type));
        }

        adapter.updateList(mData);

        // With total 25 and pageSize 10, page 2 gives 25 <= 20, which is false, so load more stays
        // on. Page 3 gives 25 <= 30, so it turns off. With a total of 20, page 2 turns it off.
        if (total <= pageNumber * pageSize){
            refreshLayout.setEnableLoadMore(false);
        }else {
            refreshLayout.setEnableLoadMore(true);
        }

        // The empty view shows only when the first page has no rows; a short or empty later page
        // keeps the rows already on screen.
        if (pageNumber == 1 && list.size() == 0){
            empty_ll.setVisibility(View.VISIBLE);
        }else {
            empty_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    private void initTitle() {
        TitleBar title = (TitleBar) findViewById(R.id.titleBar);

        title.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main_message_bill;
    }
}
