/*
 * Serves fragments to a view pager and pairs each with a tab title of the same index from two
 * lists held by reference. The page count comes from the title list, so the fragment list needs at
 * least as many entries as there are titles.
 */
package com.belmevia.futurearkpersonal.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> list_Title;
    private Context context;

    public MyPagerAdapter(FragmentManager fm, Context mContext, List<Fragment> fragmentList, List<String> list_Title) {
        super(fm);
        this.context = mContext;
        this.fragmentList = fragmentList;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The title list alone sets the count, so `getItem` is asked for indices 0 to titles-1.
        return list_Title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title.get(position);
    }

    /**
     * Out-of-range positions are ignored. `notifyDataSetChanged` makes the pager read the titles
     * again, so the new tab label shows.
     */
    public void setPageTitle(int position, String title) {
        if (position >= 0 && position < list_Title.size()) {
            list_Title.set(position, title);
            notifyDataSetChanged(); // 通知数据更新
        }
    }
}
