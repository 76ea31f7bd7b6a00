/*
 * Pages through the user's coupon records from the coupon service into a refreshable list, and
 * hands a tapped unused coupon back to the caller. initView builds the list and asks for page 1.
 * Pull-to-refresh clears the shared mData, bumps refreshes and starts again at page 1, while
 * load-more advances pageNumber. Each getData call captures refreshes, so only replies from the
 * current list generation reach listFilt. listFilt appends the page to mData, updates the adapter
 * and switches load-more and the empty view.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.coupon.CouponRecordAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.CouponBean;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.coupon.CouponHistory;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.CouponSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.BasisTimesUtils;
import com.belmevia.futurearkpersonal.utils.DataManager;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.CouponRecordEvent;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券
 * <p>
 * Lists coupon records page by page. Tapping an unused coupon hands it back through DataManager
 * and an EventBus event, then closes this screen.
 */
public class CouponRecordActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; listFilt appends each page to it and a refresh clears
     * it.
     */
    private ArrayList<CouponBean> mData;
    private CouponRecordAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * One-based page index sent with each request. Load-more raises it before asking, a failed
     * later page lowers it again, and listFilt compares it with the total.
     */
    private Integer pageNumber = 1;
    /**
     * Rows per page; together with pageNumber it sets how many records listFilt counts as already
     * covered.
     */
    private Integer pageSize = 10;
    /**
     * Placeholder that is shown only when page 1 comes back empty.
     */
    private View empty_ll;
    /** Counts the refreshes: a reply to a request sent before the latest one belongs to the old list. */
    private int refreshes;

    @Override
    public void initView() {
        initTitle();
        initRecycler();
    }

    /**
     * 初始化Rv
     */
    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        empty_ll = findViewById(R.id.empty_ll);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The first page is requested here, and its rows are added to mData when the reply reaches
        // listFilt.
        getData();
        adapter = new CouponRecordAdapter(this,mData);
        recyclerView.setAdapter(adapter);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the list and pushing the empty list before the new request makes the
                // old rows vanish at once, and the counter bump below makes any reply still in
                // flight for them be dropped.
                mData.clear();
                adapter.updateList(mData);
                refreshes++;
                pageNumber = 1;
                getData();
                // The refresh spinner closes right away rather than when the reply arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number rises before the request; if that page fails, onFault steps it
                // back so the next load-more asks for the same page again.
                pageNumber++;
                getData();
                // As with refresh, the footer closes without waiting for the reply.
                refreshlayout.finishLoadMore();
            }
        });
        //点击监听
        adapter.setOnItemClickListener(new CouponRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<CouponBean> bean) {
                // The position indexes the list the adapter passes in, not mData directly.
                CouponBean couponBean = bean.get(position);
                // Status 1 hands the coupon over through DataManager and the event, then closes.
                // Statuses 2 and 3 clear any held coupon and only show a toast, and any other
                // status does nothing.
                if (couponBean.getStatus() == 1) {//未使用
                    DataManager.getInstance().setCouponBean(couponBean);
                    EventBus.getDefault().post(new CouponRecordEvent(couponBean));
                    closeActivity();
                } else if (couponBean.getStatus() == 2) {//已使用
                    DataManager.getInstance().setCouponBean(null);
                    ToastUtil.toastShort("已使用");
                } else if (couponBean.getStatus() == 3) {//已过期
                    DataManager.getInstance().setCouponBean(null);
                    ToastUtil.toastShort("已过期");
                }
            }
        });

        //带月份的监听
        adapter.setOnHeadClickListener(new CouponRecordAdapter.OnHeadClickListener() {
            // Month header taps are accepted but do nothing.
            @Override
            public void onHeadClick(int position, ArrayList<CouponBean> multiple) {
            }
        });

    }


    /**
     * 获取 优惠券记录
     */
    private void getData() {
        // Refresh counter at send time, compared in both callbacks so that a reply from before a
        // later refresh neither adds rows nor rewinds the page.
        final int sent = refreshes;
        CouponSubscribe.couponlist(pageNumber,pageSize,"",new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result ,String msg) {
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

    /**
     * 处理列表数据
     * @param result
     */
    private void listFilt(String result) {

        // Parses the page reply; getTotal is the server's full record count, which is used below
        // for load-more.
        CouponHistory couponHistory = JSONUtils.fromJson(result,CouponHistory.class);
        long total = couponHistory.getTotal();
        List<CouponBean> list = couponHistory.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Pages are appended, so mData grows in request order; a null list counts as an empty
        // page.
        mData.addAll(list);
        adapter.updateList(mData);

        // Load-more stays on until the pages cover the total. Example with pageSize 10: total 25
        // on page 2 gives 25 <= 20, false, so it stays on. On page 3, 25 <= 30 turns it off. With a
        // total of exactly 20, page 2 turns it off.
        if (total <= pageNumber * pageSize) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The empty view is hidden first and shown only for an empty first page, so an empty later
        // page keeps the rows already shown.
        empty_ll.setVisibility(View.GONE);
        if(pageNumber == 1 && list.size() == 0) {
            empty_ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 年月选择
     */
    private void yearAndMonthPick() {

        // Today's year, month and day are formatted separately and parsed back to int to seed the
        // picker; for example a month string of 03 is passed as 3. Confirming only toasts the
        // year-month pair.
        long now = System.currentTimeMillis();

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        String format_year = yearFormat.format(now);
        String format_month = monthFormat.format(now);
        String format_day = dayFormat.format(now);

        BasisTimesUtils.OnDatePickerListener listener = new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int day) {
                ToastUtil.toastShort(year + "-" + month);
            }

            @Override
            public void onCancel() {
            }
        };
        BasisTimesUtils.showDatePickerDialog(this, true, "",
                Integer.valueOf(format_year), Integer.valueOf(format_month), Integer.valueOf(format_day), listener)
                .setDayGone();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_coupon;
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
    }

    /**
     * Also called from the item click once a coupon has been handed over.
     */
    public void closeActivity() {
        finish();
    }
}
