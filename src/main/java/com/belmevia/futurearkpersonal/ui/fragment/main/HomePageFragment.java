/*
 * Drives the home tab: two image carousels loaded from the server, an eight-icon shortcut grid
 * that opens activities by matching the tapped title, and a panel showing the default gas card's
 * holder, number and balances. Pulling the title refresh layout fetches the default card. saveData
 * posts the reply as a HomeInfoEvent, which this same fragment receives in getHomeInfos, then
 * requests a shop token that is kept in shared preferences. mCardListBean, assigned only from that
 * event, is the state the charge button and the CouponRecordEvent path need before opening
 * CostInfoActivity. The init methods look views up through the root stored by onCreateView, so
 * initPrepare must run after it.
 */
package com.belmevia.futurearkpersonal.ui.fragment.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.InsideNoticeAdapter;
import com.belmevia.futurearkpersonal.adapter.main.homepage.LittleModuleAdapter;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.BannerBean;
import com.belmevia.futurearkpersonal.bean.IconTitleModel;
import com.belmevia.futurearkpersonal.bean.NewsBean;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.bean.ShopTokenBean;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.newspage.NewsSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.CostListActivity;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.BankPayWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.EcharsWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.InstallOrChangeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.ProgressActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.ComplaintActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.CouponActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.FireActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewCenterActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.RemoveActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.UpRepairActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.banner.BannerOneActivity;
import com.belmevia.futurearkpersonal.utils.DataManager;
import com.belmevia.futurearkpersonal.utils.GlideImageLoader;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.TimeUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.Utils;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.CouponRecordEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.Home2ShopEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeDefaultEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeInfoEvent;
import com.belmevia.futurearkpersonal.weight.HomeGridDecoration;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseLazyFragment {
	@BindView(R.id.yqfx_ll)
	LinearLayout mYqfxLl;
	@BindView(R.id.xx_ll)
	LinearLayout mXxLl;
	@BindView(R.id.kf_ll)
	LinearLayout mKfLl;
	@BindView(R.id.sys_ll)
	LinearLayout mSysLl;
	@BindView(R.id.banner2)
	Banner mBanner2;
	@BindView(R.id.inside_notice_recycler)
	RecyclerView mInsideNoticeRecycler;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.banner)
	Banner mBanner;
	@BindView(R.id.NestedScrollView)
	NestedScrollView mNestedScrollView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.title_ll)
	LinearLayout mTitleLl;
	@BindView(R.id.title_rl)
	RelativeLayout mTitleRl;
	@BindView(R.id.dw2_iv)
	ImageView mDw2Iv;
	@BindView(R.id.location_tv)
	TextView mLocationTv;
	@BindView(R.id.type_tv)
	TextView mTypeTv;
	@BindView(R.id.fhmoney1_tv)
	TextView mFhmoney1Tv;
	@BindView(R.id.name1_tv)
	TextView mName1Tv;
	@BindView(R.id.card_tv)
	TextView mCardTv;
	@BindView(R.id.ye_tv_last)
	TextView mYeTvLast;
	@BindView(R.id.money1_tv)
	TextView mMoney1Tv;
	@BindView(R.id.fhye_tv)
	TextView mFhyeTv;
	@BindView(R.id.gocost_iv)
	ImageView mGocostIv;
	@BindView(R.id.gocost_rl)
	RelativeLayout mGocostRl;
	@BindView(R.id.first_rl)
	LinearLayout mFirstRl;
	@BindView(R.id.info_rl)
	RelativeLayout mInfoRl;
	@BindView(R.id.two_rl)
	LinearLayout mTwoRl;
	@BindView(R.id.money2_tv)
	TextView mMoney2Tv;
	@BindView(R.id.name2_tv)
	TextView mName2Tv;
	@BindView(R.id.user_tv)
	TextView mUserTv;
	@BindView(R.id.canuse_tv)
	TextView mCanuseTv;
	@BindView(R.id.hzname_tv)
	TextView mHznameTv;
	@BindView(R.id.ye_tv)
	TextView mYeTv;
	@BindView(R.id.canuse2_tv)
	TextView mCanuse2Tv;
	@BindView(R.id.ye2_tv)
	TextView mYe2Tv;
	@BindView(R.id.info2_rl)
	RelativeLayout mInfo2Rl;
	@BindView(R.id.line_tv)
	TextView mLineTv;
	@BindView(R.id.bzyhq_ll)
	LinearLayout mBzyhqLl;
	@BindView(R.id.wdzd_ll)
	LinearLayout mWdzdLl;
	@BindView(R.id.no_inside_notice_tips)
	TextView mNoInsideNoticeTips;
	/**
	 * mImgUrl is the prefix put in front of every banner image path; it is read before the banner
	 * requests so their callbacks can use it.
	 */
	private ArrayList<NewsBean> mData;
	private String mImgUrl;
	private Integer pageNumber = 1;
	private Integer pageSize = 10;
	/**
	 * Last card received through HomeInfoEvent; null until one arrives or after a reply that could
	 * not be parsed, and read by openCostInfoActivity and selfPay.
	 */
	private CardListBean mCardListBean;
	private Dialog dialog;
	private SmartRefreshLayout title_refreshLayout;
	private ArrayList<GetAllGasCard> cardList;
	private String companyId;
	private RecyclerView inside_notice_recycler;
	private InsideNoticeAdapter insideNoticeAdapter;
	private SmartRefreshLayout refreshLayout;
	private Banner banner;
	/**
	 * Root of the inflated layout, kept so the init methods and banner callbacks can call
	 * findViewById on it.
	 */
	private View view;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root must be assigned before anything uses it, because initTitleRec, initModule and
		// the banner setters all look views up through this field.
		view = inflater.inflate(R.layout.fragment_main_homepage, container, false);
		initView();
		// Binding here fills the @BindView fields from this fragment's own layout; settitle needs
		// mTitleRl, so it runs only after the bind.
		ButterKnife.bind(this, view);
		settitle();
		return view;
	}

	private void settitle() {
		StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, mTitleRl);
	}

	private void initView() {
		ButterKnife.bind(getActivity());
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	/**
	 * The method calls below read views through view, so this hook depends on onCreateView having
	 * already inflated the layout.
	 */
	@Override
	protected void initPrepare() {
		// Starts both banner requests; the carousels fill in later, when the network replies
		// arrive.
		initBanner();
		initModule();
		initTitleRec();
		cardList = new ArrayList();

	}

	/**
	 * Sets up the pull-to-refresh on the title area: refresh only, no load-more, and each pull
	 * re-fetches the default card.
	 */
	private void initTitleRec() {
		title_refreshLayout = view.findViewById(R.id.title_refreshLayout);
		title_refreshLayout.setEnableLoadMore(false);
		title_refreshLayout.setEnableRefresh(true);
		title_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// getDefaultCardInfo ends the refresh on both success and failure, so the spinner
				// always stops.
				getDefaultCardInfo(refreshlayout);
			}
		});
	}


	/**
	 * Builds the shortcut grid. Each entry pairs an icon with a title, and that title is also the
	 * key whichItemClickForInside uses for navigation.
	 */
	private void initModule() {
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setFocusable(false);
		// Four columns, so the eight entries below fill two rows.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(Utils.getContext(), 4);
		HomeGridDecoration homeGridDecoration = new HomeGridDecoration(12f);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(homeGridDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		List<IconTitleModel> iconTitleModels = new ArrayList<>();
		iconTitleModels.add(new IconTitleModel(R.drawable.wyjf, "燃气充值"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_repair, "新装换表"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_new_install, "申请进度"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_center, "切换表号"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_up_repair, "报修处理"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_fire, "点火通气"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_remove, "拆除申请"));
		iconTitleModels.add(new IconTitleModel(R.drawable.homepage_complaint, "意见反馈"));
		LittleModuleAdapter littleModuleAdapter = new LittleModuleAdapter(R.layout.view_icon_title, iconTitleModels);
		recyclerView.setAdapter(littleModuleAdapter);
		// The lambda captures the local list, so the clicked position indexes the same entries the
		// adapter shows.
		littleModuleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				whichItemClickForInside(iconTitleModels, position);
			}
		});

	}

	/**
	 * Dispatch is by exact title text, not by position. If a title string in initModule is changed
	 * without changing the matching case here, the tap falls through to default and nothing opens.
	 */
	private void whichItemClickForInside(List<IconTitleModel> iconTitleModels, int position) {
		switch (iconTitleModels.get(position).getTitle()) {
			case "报修处理":
				startActivity(new Intent(getActivity(), UpRepairActivity.class));
				break;
			case "点火通气":
				startActivity(new Intent(getActivity(), FireActivity.class));
				break;
			case "拆除申请":
				startActivity(new Intent(getActivity(), RemoveActivity.class));
				break;
			case "新装换表":
				// This is the host activity's startActivityForResult, not the fragment's, so the
				// result for request code 1 reaches the activity's onActivityResult rather than
				// this fragment's.
				getActivity().startActivityForResult(new Intent(getActivity(), InstallOrChangeActivity.class), 1);
				break;
			case "我的账单":
				startActivity(new Intent(getActivity(), HomeBillActivity.class));
				break;
			case "燃气充值":
				startActivity(new Intent(getActivity(), CostListActivity.class));
				break;
			case "切换表号":
				startActivity(new Intent(getActivity(), NewCenterActivity.class));
				break;
			case "申请进度":
				startActivity(new Intent(getActivity(), ProgressActivity.class));
				break;
			case "卡券领取":
				startActivity(new Intent(getActivity(), CouponActivity.class));
				break;
			case "意见反馈":
				startActivity(new Intent(getActivity(), ComplaintActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {


	}


	/**
	 * 初始化轮播
	 */
	private void initBanner() {
		// Reads the image base URL from preferences before the requests go out. Each image path is
		// later appended to it, so prefix P and path a.png give Pa.png.
		mImgUrl = SharedPreferencesUtil.getInstance().getString("FUTURE-IMG-BASE-URL-KEY", "");
		// The two requests differ only in their last argument. This reply fills the view with id
		// banner.
		NewsSubscribe.getBanner(1, 100, 1, 1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result, String msg) {
				setFirstBannerData(result);
			}

			@Override
			public void onFault(int errorCode, String errorMsg) {
				ToastUtil.toastShort(errorMsg);
			}
		}));
		// This reply fills the view with id banner2. Each request reports its failure with its own
		// toast, independently of the other.
		NewsSubscribe.getBanner(1, 100, 1, 2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result, String msg) {
				setSecondBannerData(result);
			}

			@Override
			public void onFault(int errorCode, String errorMsg) {
				ToastUtil.toastShort(errorMsg);
			}
		}));
	}

	/**
	 * Turns the reply into image URLs for banner2 and wires clicks back to the parsed list. A
	 * reply that does not parse, or one with an empty list, leaves the carousel untouched.
	 */
	private void setSecondBannerData(String json) {
		List<String> images = new ArrayList<>();
		BannerBean bannerBean = JSONUtils.fromJson(json, BannerBean.class);
		if (bannerBean == null) {
			return;
		}
		List<BannerBean.ListBean> bannerList = bannerBean.getList();
		if (bannerList.size() == 0) {
			return;
		}
		// The images list is built in the same order as bannerList, so the click position can
		// index bannerList directly.
		for (int i = 0; i < bannerList.size(); i++) {
			String img = bannerList.get(i).getImg();
			images.add(mImgUrl + img);
		}
		Banner bannerView = view.findViewById(R.id.banner2);
		bannerView.setBannerStyle(1)
				.setImageLoader(new GlideImageLoader())
				.setImages(images)
				.setBannerAnimation(Transformer.Default)
				.isAutoPlay(true)
				.setDelayTime(5000)
				.setIndicatorGravity(6)
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
						// position comes from the carousel and matches an index in bannerList,
						// because both lists were built from the same entries.
						BannerBean.ListBean listBean = bannerList.get(position);
						int jumpType = listBean.getJumpType();
						// On this carousel jump type 1 does nothing. On the first carousel the
						// same type opens EcharsWebViewAty.
						if (jumpType == 1) {
							return;
						} else if (jumpType == 2) { //跳转商城
							String url = listBean.getUrl();
							// Stores the loadUrlFlag before switching tabs and posting the URL, so
							// the shop side can find the flag when the Home2ShopEvent arrives.
							SharedPreferencesUtil.getInstance().putInt("loadUrlFlag", 1);
							// Switches MainActivity's pager to page 2; see toFragment.
							toFragment(2);
							Home2ShopEvent home2ShopEvent = new Home2ShopEvent(url, 1);
							EventBus.getDefault().post(home2ShopEvent);
						} else { //跳转详情
							String content = listBean.getContent();
							Intent intent = new Intent(getActivity(), BannerOneActivity.class);
							intent.putExtra("content", content);
							startActivity(intent);
						}
					}
				})
				.start();
	}

	/**
	 * Same flow as setSecondBannerData but for the view with id banner. The only difference is
	 * jump type 1, which here opens EcharsWebViewAty.
	 */
	private void setFirstBannerData(String json) {
		List<String> images = new ArrayList<>();
		BannerBean bannerBean = JSONUtils.fromJson(json, BannerBean.class);
		if (bannerBean == null) {
			return;
		}
		List<BannerBean.ListBean> bannerList = bannerBean.getList();
		if (bannerList.size() == 0) {
			return;
		}
		for (int i = 0; i < bannerList.size(); i++) {
			String img = bannerList.get(i).getImg();
			images.add(mImgUrl + img);
		}
		Banner bannerView = view.findViewById(R.id.banner);
		bannerView.setBannerStyle(1)
				.setImageLoader(new GlideImageLoader())
				.setImages(images)
				.setBannerAnimation(Transformer.Default)
				.isAutoPlay(true)
				.setDelayTime(5000)
				.setIndicatorGravity(6)
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
						BannerBean.ListBean listBean = bannerList.get(position);
						int jumpType = listBean.getJumpType();
						if (jumpType == 1) {//跳转内部h5页面
							startActivity(new Intent(getActivity(), EcharsWebViewAty.class));
						} else if (jumpType == 2) { //跳转商城
							String url = listBean.getUrl();
							SharedPreferencesUtil.getInstance().putInt("loadUrlFlag", 1);
							toFragment(2);
							Home2ShopEvent home2ShopEvent = new Home2ShopEvent(url, 1);
							EventBus.getDefault().post(home2ShopEvent);
						} else { //跳转内部文本内容页
							String content = listBean.getContent();
							Intent intent = new Intent(getActivity(), BannerOneActivity.class);
							intent.putExtra("content", content);
							startActivity(intent);
						}
					}
				})
				.start();
	}

	/**
	 * 获取卡片信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getHomeInfos(HomeInfoEvent homeInfoEvent) {
		// Runs on the main thread. The event can come from saveData in this fragment, and a null
		// bean in it resets the panel to placeholders.
		mCardListBean = homeInfoEvent.getCardListBean();
		if (mCardListBean == null) {
			// The action label acts as state here: onClick checks for the recharge text to decide
			// between opening the payment screen and the card query screen.
			mTypeTv.setText("去绑卡");
			mMoney1Tv.setText("**");
			mFhmoney1Tv.setText("**");
			mName1Tv.setText("**");
			mCardTv.setText("**");
		} else {
			String realName = mCardListBean.getRealName();
			String balance = mCardListBean.getBalance();
			String yue = mCardListBean.getYue();
			String gasNum = mCardListBean.getGasNum();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			// The cutoff line shows the date TimeUtil.getCurrentDate(-1) returns, formatted as
			// year, month and day, followed by a fixed end-of-day time. It is only updated when a
			// card is present.
			mYeTvLast.setText("数据截止至:" + formatter.format(TimeUtil.getCurrentDate(-1)) + " 23:59:59");
			// TextUtils.isEmpty is true for both null and "", so each missing field shows "**"
			// instead of an empty view.
			mMoney1Tv.setText(TextUtils.isEmpty(yue) ? "**" : yue);
			mFhmoney1Tv.setText(TextUtils.isEmpty(balance) ? "**" : balance);
			mName1Tv.setText(TextUtils.isEmpty(realName) ? "**" : realName);
			mCardTv.setText(TextUtils.isEmpty(gasNum) ? "**" : gasNum);
			mTypeTv.setText("去充值");
			// Keeps the card's service phone in the DataManager singleton so other screens can
			// read it.
			DataManager.getInstance().setServicePhone(mCardListBean.getServicePhone());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getCoupnRecordos(CouponRecordEvent couponRecordEvent) {
		Log.d("getCoupnRecordos", "=====================================");
		// openCostInfoActivity shows a toast instead of navigating when no card has been received
		// yet.
		openCostInfoActivity();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setDefaultInfo(HomeDefaultEvent homeDefaultEvent) {
		// The panel and the shop-token preferences are cleared only when the event asks for a
		// refresh; otherwise the event is ignored.
		boolean needRefresh = homeDefaultEvent.isNeedRefresh();
		if (needRefresh) {
			setDefaultInfo();
		}
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void receiveEvent(Event event) {
		if (event.getCode() == 3355443) {
			// Dismisses the dialog only if it exists and is showing, so repeated events are
			// harmless.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@OnClick({2131296991, 2131297006, 2131296343, 2131296484})
	public void onClick(View view) {
		// One handler serves the clickable areas listed in the annotation, dispatching on the
		// clicked view's id.
		switch (view.getId()) {
			case R.id.bzyhq_ll:
				startActivity(new Intent(getActivity(), CouponActivity.class));
				break;
			case R.id.gocost_rl:
				// The label set by getHomeInfos or setDefaultInfo decides the branch. With a card
				// present, the coupon held in DataManager is cleared first so that a stale coupon
				// is not carried into the new payment screen.
				if (mTypeTv.getText().toString().equals("去充值")) {
					DataManager.getInstance().setCouponBean(null);
					openCostInfoActivity();
				} else {
					startActivity(new Intent(getActivity(), QueryCardActivity.class));
				}
				break;
			case R.id.wdzd_ll:
				startActivity(new Intent(getActivity(), HomeBillActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Guard shared by the charge button and the CouponRecordEvent path: selfPay dereferences
	 * mCardListBean, so it runs only after a card has arrived.
	 */
	private void openCostInfoActivity() {
		if (mCardListBean == null) {
			ToastUtil.toastShort("未获取到气表详情,请刷新重试");
			return;
		}
		selfPay();
	}


	/**
	 * Passes the current card to CostInfoActivity as extras; the card's address goes under the key
	 * classification.
	 */
	private void selfPay() {

		Intent intent = new Intent(getActivity(), CostInfoActivity.class);
		intent.putExtra("isDefault", mCardListBean.getIsDefault());
		intent.putExtra("sign", mCardListBean.getSign());
		intent.putExtra("cardId", mCardListBean.getId());
		intent.putExtra("cardNumber", mCardListBean.getGasNum());
		intent.putExtra("classification", mCardListBean.getAddress());
		intent.putExtra("realName", mCardListBean.getRealName());
		intent.putExtra("updateTime", mCardListBean.getUpdateTime());
		// String.valueOf turns a null balance into the text "null" rather than leaving the extra
		// null.
		intent.putExtra("balance", String.valueOf(mCardListBean.getBalance()));
		startActivity(intent);
	}


	private void backGdH5Pay() {
		BillSubscribe.gdH5PayQuery(mCardListBean.getSerial(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result, String msg) {
				Intent intent = new Intent(getActivity(), BankPayWebViewAty.class);
				intent.putExtra("url", result);
				startActivity(intent);
			}

			@Override
			public void onFault(int errorCode, String errorMsg) {
				ToastUtil.toastShort(errorMsg);
			}
		}));
	}


	/**
	 * The host activity must be a MainActivity, since the cast throws otherwise. The pager change
	 * is handed over as a callback and then forSkip is called.
	 */
	private void toFragment(int position) {
		MainActivity activity = (MainActivity) getActivity();
		activity.setFragment2Fragment(pager -> pager.setCurrentItem(position));
		activity.forSkip();
	}

	/**
	 * 获取默认卡
	 */
	public void getDefaultCardInfo(RefreshLayout refreshLayout) {
		// Fetches the default card from the server; on success the reply is handed to saveData,
		// and on failure the panel falls back to placeholders.
		CardSubscribe.getDefaultCardInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result, String msg) {
				// The refresh indicator is finished before the reply is processed, so a slow or
				// failing save does not leave the spinner running.
				refreshLayout.finishRefresh();
				saveData(result);
			}

			@Override
			public void onFault(int errorCode, String errorMsg) {
				ToastUtil.toastShort(errorMsg);
				refreshLayout.finishRefresh();
				// A failed fetch also clears the stored shop token and its time, through
				// setDefaultInfo.
				setDefaultInfo();
			}
		}));
	}

	/**
	 * 设置默认信息
	 */
	private void setDefaultInfo() {
		// Resets the card panel to placeholders and the bind-card label. It also empties the shop
		// token and its time, so nothing from a previous card remains.
		mMoney1Tv.setText("**");
		mFhmoney1Tv.setText("**");
		mName1Tv.setText("**");
		mCardTv.setText("**");
		mTypeTv.setText("去绑卡");
		SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", "");
		SharedPreferencesUtil.getInstance().putString("SHOPTIME", "");
	}

	/**
	 * 保存默认表号信息
	 */
	private void saveData(String result) {
		// The server's text "null" means no default card; the static flag records that for other
		// screens before the reply is parsed.
		UserInfo.hasDefault = !result.equals("null");
		// fromJson may return null. That null is still posted, and getHomeInfos then shows the
		// placeholder state.
		CardListBean cardListInfo = JSONUtils.fromJson(result, CardListBean.class);
		HomeInfoEvent homeInfoEvent = new HomeInfoEvent(cardListInfo);
		// Posting rather than calling getHomeInfos directly lets every subscriber, this fragment
		// included, receive the same card on the main thread.
		EventBus.getDefault().post(homeInfoEvent);
		if (cardListInfo != null) {
			// The shop token is requested only for a parsed card, because its id is needed for the
			// request.
			getShopToken(cardListInfo.getId());
		}
	}


	/**
	 * Exchanges the card id for a shop token. It stores the token and its expiry time on success,
	 * stores empty strings on failure, and hides the loading state in both cases.
	 */
	private void getShopToken(String cardId) {
		LoginSubscribe.GetShopToken(cardId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result, String msg) {
				ShopTokenBean bean = JSONUtils.fromJson(result, ShopTokenBean.class);
				SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", bean.getToken());
				SharedPreferencesUtil.getInstance().putString("SHOPTIME", bean.getExpiresTime());
				hideLoading();
			}

			@Override
			public void onFault(int errorCode, String errorMsg) {
				// On failure both preference values are set to empty strings, so a token from an
				// earlier card is not reused.
				ToastUtil.toastShort("未绑定燃气卡,将无法浏览商城");
				SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", "");
				SharedPreferencesUtil.getInstance().putString("SHOPTIME", "");
				hideLoading();
			}
		}));
	}


}
