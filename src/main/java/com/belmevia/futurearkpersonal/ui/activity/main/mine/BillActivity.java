/*
 * Shows the user's payment history as a paged list with pull-to-refresh and load-more.
 * initRecycler sends the first request and wires up the listeners. getData asks for pageNumber,
 * and listFilt turns each reply row into a BillBean with readable type and payment labels, appends
 * it to mData, and sets load-more and the empty view. The refresh listener and getData share the
 * refreshes counter, so replies to requests sent before the latest refresh are dropped. Tapping a
 * row opens NewBillInfoActivity with that row's BillBean.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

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
import com.belmevia.futurearkpersonal.adapter.main.mine.bill.NewBillAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.BillBean;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.billHistory.BillHistory;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.bill.NewBillInfoActivity;
import com.belmevia.futurearkpersonal.utils.BasisTimesUtils;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity {

    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    /**
     * Rows built from every page received since the last refresh; the adapter holds this list and
     * is told to update after each page.
     */
    private ArrayList<BillBean> mData;
    private NewBillAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View empty_ll;
    /** Counts the refreshes: a reply to a request sent before the latest one belongs to the old list. */
    private int refreshes;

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
        getData();

        // The adapter gets the same list object that later pages are appended to; the third
        // argument is passed as 0.
        adapter = new NewBillAdapter(this, mData, 0);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mData.clear();
                adapter.updateList(mData);
                // Raised after the list is cleared, so any page still in flight from before the
                // refresh is ignored when it arrives.
                refreshes++;

                pageNumber = 1;

                getData();

                // The refresh and load-more spinners close right after the request is sent, not
                // when the server answers.
                refreshlayout.finishRefresh();
            }
        });

        // Load-more starts on; listFilt switches it off once the reply's total is covered by the
        // pages fetched.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNumber++;

                getData();

                refreshlayout.finishLoadMore();
            }
        });

        adapter.setOnItemClickListener(new NewBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<BillBean> data) {
                Intent intent = new Intent(BillActivity.this, NewBillInfoActivity.class);
                // The tapped row's BillBean is passed whole under the key bean, taken from the
                // list the adapter hands back.
                intent.putExtra("bean",data.get(position));
                startActivity(intent);
            }
        });

        // Head clicks are accepted and ignored.
        adapter.setOnHeadClickListener(new NewBillAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(int position, ArrayList<BillBean> data) {
            }
        });
    }

    private void getData() {
        // Captures the refresh count at send time; onSuccess fills the list, and onFault steps
        // pageNumber back only if no refresh has happened since. Example: load-more raises
        // pageNumber to 3 and the request fails, so pageNumber returns to 2, and the next
        // load-more asks for page 3 again.
        final int sent = refreshes;
        BillSubscribe.billHistory(pageNumber, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                if (sent == refreshes) {
                    listFilt(result);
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

    private void listFilt(String result) {
        BillHistory bean = JSONUtils.fromJson(result, BillHistory.class);

        long total = bean.getTotal();
        List<BillHistory.ListBean> list = bean.getList();

        for (int i = 0; i < list.size(); i++ ) {

            String id = list.get(i).getId();
            int type = list.get(i).getType();//1充值  2返现
            // typeName stays null for any type other than 1 or 2.
            String typeName = null;
            if (type == 1){
                typeName = "充值";
            }else if (type == 2){
                typeName = "返现";
            }

            String amount = list.get(i).getAmount();
            int pay_type = list.get(i).getPayType();//支付类型  1微信支付  2支付宝支付
            // Starts as the fallback label; pay codes 1, 2, 8, 10 and 11 each replace it, and any
            // other code keeps it.
            String payType = "未知";
            if (pay_type == 1){
                payType = "微信支付";
            }else if (pay_type == 2){
                payType = "支付宝支付";
            }else if (pay_type == 8){
                payType = "返现";
            }else if (pay_type == 10){
                payType = "现金";
            }else if (pay_type == 11){
                payType = "银联";
            }

            String payTime = list.get(i).getPayTime();
            String gasNum = list.get(i).getGasNum();
            String companyName = list.get(i).getCompanyName();
            String orderId = list.get(i).getOrderId();
            String discount = list.get(i).getDiscount();

            // Only these nine values reach the adapter, in the order the BillBean constructor
            // takes them.
            mData.add(new BillBean(id, typeName, amount, payType, payTime, gasNum, companyName, orderId, discount));
        }

        adapter.updateList(mData);

        // total is a long and the product is an int. With total 25 and pageSize 10, page 2 gives
        // 25 <= 20, which is false, so load more stays on. Page 3 gives 25 <= 30, so it turns off.
        if (total <= pageNumber * pageSize){
            refreshLayout.setEnableLoadMore(false);
        }else {
            refreshLayout.setEnableLoadMore(true);
        }

        // The empty view depends on the first page only; an empty later page leaves it hidden.
        if (pageNumber == 1 && list.size() == 0){
            empty_ll.setVisibility(View.VISIBLE);
        }else {
            empty_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds today's year, month and day as strings with three SimpleDateFormat patterns, converts
     * them to ints (a month of "05" becomes 5), and opens a date picker starting on that date with
     * the day column hidden. Confirming shows the picked year and month in a toast, and cancelling
     * does nothing.
     */
    private void yearAndMonthPick() {
        long date = System.currentTimeMillis();
        SimpleDateFormat sdfy = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfm = new SimpleDateFormat("MM");
        SimpleDateFormat sdfd = new SimpleDateFormat("dd");

        String y = sdfy.format(date);
        String m = sdfm.format(date);
        String d = sdfd.format(date);


        BasisTimesUtils.showDatePickerDialog(this, true, "", Integer.valueOf(y),
                Integer.valueOf(m), Integer.valueOf(d), new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        ToastUtil.toastShort(year +"-"+ month);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setDayGone();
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
        return R.layout.activity_main_mine_bill;
    }
}
