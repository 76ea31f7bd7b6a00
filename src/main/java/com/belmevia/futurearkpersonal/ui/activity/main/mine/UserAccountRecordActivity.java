/*
 * Shows a user's account records in a paged, pull-to-refresh list, with the amounts for pay status
 * 1 and 3 shown above it. Every fetch is a chain: getData asks for the amounts, userAccountFilt
 * shows them and then asks for page pageNumber, and listFilt appends that page to mData, which the
 * adapter also holds. pageNumber and the refreshes counter are shared by these steps. refreshData
 * clears the list, bumps the counter and restarts at page 1, so replies tagged with an older count
 * are dropped. Tapping a status 1 record asks for a payee account, stores it and submits payment,
 * after which the list reloads.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.useracount.UserAcountRecordAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.UserAccountBean;
import com.belmevia.futurearkpersonal.bean.main.UserMeterAccountBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.CouponSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.BasisTimesUtils;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserAccountRecordActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private UserAcountRecordAdapter adapter;
    /**
     * Rows shown so far, in page order. refreshData clears this list, and listFilt appends each
     * page to it and passes it to the adapter again.
     */
    private ArrayList<UserAccountBean.ListBean> mData;
    /**
     * Made visible only when page 1 comes back with no rows.
     */
    private View empty_ll;

    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and load-more adds one before
     * fetching and takes it back if the page does not come.
     */
    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    /**
     * Both amount views are written only by userAccountFilt, for pay status 1 and 3 respectively.
     */
    private TextView none_account_tv;
    private TextView success_account_tv;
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
        none_account_tv = findViewById(R.id.none_account_tv);
        success_account_tv = findViewById(R.id.success_account_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before the first fetch and before the adapter, so listFilt and the adapter work
        // on this one list.
        mData = new ArrayList<>();
        getData();
        adapter = new UserAcountRecordAdapter(this, mData);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // Load-more starts enabled; listFilt switches it off once the server total has been
        // requested.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber += 1;
                getData();
                // The loading indicator is closed right after the request is issued, not from the
                // reply callback; the new rows appear when listFilt runs.
                refreshLayout.finishLoadMore();
            }
        });
        adapter.setOnItemClickListener(new UserAcountRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<UserAccountBean.ListBean> data) {
                UserAccountBean.ListBean record = data.get(position);

                // Only records with pay status 1 open the payee dialog; taps on other records do
                // nothing.
                if (record.getPayStatus() == 1) {
                    // The last confirmed payee account is kept in shared preferences under
                    // WXACCOUNT and offered again in the input field.
                    String cachedWxAccount = SharedPreferencesUtil.getInstance().getString("WXACCOUNT", "");
                    final EditText inputWxServer = new EditText(UserAccountRecordActivity.this);
                    inputWxServer.setHint(R.string.useraccount_input_wx);
                    if (!StringUtils.isEmpty(cachedWxAccount)) {//已存在收款微信号，回填
                        inputWxServer.setText(cachedWxAccount);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserAccountRecordActivity.this);
                    // The negative button only closes the dialog; nothing is stored or sent.
                    builder.setTitle("确认收款微信号").setIcon(android.R.drawable.ic_dialog_info).setView(inputWxServer)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String wxAccount = inputWxServer.getText().toString();
                            // An empty entry sends nothing and keeps the stored account, while the
                            // dialog still closes, since AlertDialog buttons dismiss it by
                            // default.
                            if (!StringUtils.isEmpty(wxAccount)) {
                                // The account is saved before the payment call, so it is
                                // remembered even if the payment fails.
                                SharedPreferencesUtil.getInstance().putString("WXACCOUNT", wxAccount);
                                payUserAccount(record.getId(), wxAccount);
                            }
                        }
                    });
                    builder.show();
                }


            }
        });

        adapter.setOnHeadClickListener(new UserAcountRecordAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(int position, ArrayList<UserAccountBean.ListBean> data) {
            }
        });


    }

    /**
     * Empties the list before reloading so old rows disappear at once, and bumps refreshes so any
     * reply still in flight is ignored. Example: page 2 is sent while refreshes is 0; a
     * pull-to-refresh raises it to 1, so that page's reply fails the sent == refreshes check and
     * is not appended.
     */
    private void refreshData() {
        mData.clear();
        adapter.updateList(mData);
        refreshes++;
        pageNumber = 1;
        getData();
        refreshLayout.finishRefresh();
    }

    private void getData() {
        // The counter value at send time tags both callbacks below.
        final int sent = refreshes;
        CouponSubscribe.userMeterAccount(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String info) {
                // A reply from before the latest refresh is dropped, and with it the page request
                // it would have led to.
                if (sent == refreshes) {
                    userAccountFilt(result);
                }
            }

            @Override
            public void onFault(int apiResultCode, String errorMsg) {
                // When this request fails, no page is requested at all, because the page request
                // is sent only from userAccountFilt; page 1 is never stepped below 1.
                ToastUtil.toastShort(errorMsg);
                // A page that did not come is asked for again by the next load-more.
                if (sent == refreshes && pageNumber > 1) {
                    pageNumber--;
                }
            }
        }));
    }

    /**
     * The pay status 1 amount goes to none_account_tv and the status 3 amount to
     * success_account_tv; a status the reply lacks shows 0 元. Other statuses are ignored, and when
     * several records share a status the last one wins. The current page is requested afterwards.
     */
    private void userAccountFilt(String result) {

        ArrayList<UserMeterAccountBean> userMeterAccountBeans = JSONUtils.fromJsonList(result, UserMeterAccountBean.class);

        // Resetting before the loop is what keeps an amount from an earlier fetch from lingering
        // when this reply lacks that status.
        none_account_tv.setText("0 元");
        success_account_tv.setText("0 元");
        for (UserMeterAccountBean userAccountBean : userMeterAccountBeans
        ) {
            if (userAccountBean.getPayStatus() == 1) {
                none_account_tv.setText(userAccountBean.getAmount()+" 元");
            } else if (userAccountBean.getPayStatus() == 3) {
                success_account_tv.setText(userAccountBean.getAmount()+" 元");
            }
        }

        // Captured again for the page request, so a refresh that happens between the two requests
        // also drops the page reply.
        final int sent = refreshes;
        CouponSubscribe.userMeterlist(pageNumber, pageSize, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String info) {
                if (sent == refreshes) {
                    listFilt(result);
                }
            }

            @Override
            public void onFault(int apiResultCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                // The same rollback as for the amounts request, applied when the page itself
                // fails.
                if (sent == refreshes && pageNumber > 1) {
                    pageNumber--;
                }
            }
        }));

    }

    private void listFilt(String result) {
        UserAccountBean userAccountBean = JSONUtils.fromJson(result, UserAccountBean.class);
        long total = userAccountBean.getTotal();
        List<UserAccountBean.ListBean> list = userAccountBean.getList();
        // A reply without a list counts as an empty page, so it still updates the load-more switch
        // and the empty view.
        if (list == null) {
            list = new ArrayList<>();
        }

        // Rows are appended, never replaced; only refreshData empties the list.
        mData.addAll(list);

        adapter.updateList(mData);

        // Load-more stays on only while the server total exceeds the number of rows requested so
        // far. Example: a total of 25 with pageSize 10 turns it off on page 3 (25 <= 30). A total
        // of 20 turns it off after page 2.
        if (total <= (pageNumber * pageSize)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // The empty view depends on page 1 alone; an empty later page leaves it hidden.
        if (pageNumber == 1 && list.size() == 0) {
            empty_ll.setVisibility(View.VISIBLE);
        } else {
            empty_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date picker preset to today's year, month and day, formatted from the current time
     * in the device's default time zone, then calls setDayGone on it; confirming only shows the
     * chosen year and month in a toast.
     */
    private void yearAndMonthPick() {
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String year = yearFormat.format(nowTime);
        String month = monthFormat.format(nowTime);
        String day = dayFormat.format(nowTime);

        BasisTimesUtils.showDatePickerDialog(this, true, "",
                Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int monthOfYear, int dayOfMonth) {

                        ToastUtil.toastShort(year + "-" + monthOfYear);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setDayGone();

    }


    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_user_account;
    }


    private void initTitle() {
        TitleBar titleBar=findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Submits payment of record accountId to the given account. On success it toasts the server's
     * result text and reloads the whole list from page 1 through refreshData; on failure it only
     * shows the error.
     */
    public void payUserAccount(String accountId, String account) {
        CouponSubscribe.payUserAccount(accountId, account, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String info) {
                ToastUtil.toastShort(result);
                refreshData();
            }

            @Override
            public void onFault(int apiResultCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));

    }

    public void closeActivity() {
        finish();
    }
}
