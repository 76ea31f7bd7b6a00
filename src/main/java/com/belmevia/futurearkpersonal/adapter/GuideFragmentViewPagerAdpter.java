package com.belmevia.futurearkpersonal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belmevia.futurearkpersonal.ui.fragment.guide.GuideFourFragment;
import com.belmevia.futurearkpersonal.ui.fragment.guide.GuideOneFragment;
import com.belmevia.futurearkpersonal.ui.fragment.guide.GuideThreeFragment;
import com.belmevia.futurearkpersonal.ui.fragment.guide.GuideTwoFragment;

/**
 * 引导页的四个页面
 */
public class GuideFragmentViewPagerAdpter extends FragmentPagerAdapter {

    public GuideFragmentViewPagerAdpter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new GuideOneFragment();
            case 1:
                return new GuideTwoFragment();
            case 2:
                return new GuideThreeFragment();
            default:
                return new GuideFourFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
