package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.MyPagerAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillBusFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillGasFragment;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;

/**
 * 我的账单: gas bills and other (business) bills in two tabs. The optional int extra "type" is a
 * bill message type: 1 gas opens the gas tab, 2 repair, 3 new install and 9 removal the other tab.
 */
public class HomeBillActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_home_bill;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(v -> finish());
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewpager = findViewById(R.id.viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new BillGasFragment());
        fragmentList.add(new BillBusFragment());
        ArrayList<String> list_Title = new ArrayList<>();
        list_Title.add("燃气账单");
        list_Title.add("其他账单");
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this, fragmentList, list_Title));
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(getIntent().getIntExtra("type", 1) == 1 ? 0 : 1);
    }

    @Override
    public void initData() {

    }
}
