package com.belmevia.futurearkpersonal.adapter.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页底部4个tab对应的页面
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> list;

    public MainPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
