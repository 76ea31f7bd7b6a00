/*
 * Hosts the register, password-login and code-login pages in a ViewPager tied to a TabLayout, and
 * opens on the password-login page. Each tab gets an inflated custom view, and the tab listener
 * keeps the pager in step with the selected tab. initData stores a preference flag. The back key
 * needs two presses within two seconds to close the activity and end the process.
 */
package com.belmevia.futurearkpersonal.ui.activity.login;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.MyPagerAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginCodeFragment;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginFragment;
import com.belmevia.futurearkpersonal.ui.fragment.login.RegisterFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    private ArrayList<Fragment> fragmentList;
    public ViewPager viewpager;
    private TabLayout tabLayout;
    private String[] tabText = {"注册", "登录"};
    private Context mContext = this;
    private ArrayList<String> list_Title;
    /**
     * Time in ms of the last back press that showed the exit toast. A value of 0 means no press
     * yet.
     */
    private long firstTime = 0;


    @Override
    public void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        initTabAndViewPager();
    }

    private void initTabAndViewPager() {

        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        fragmentList.add(new RegisterFragment());
        fragmentList.add(new LoginFragment());
        // Page order fixes the tab positions: 0 is register, 1 is password login, 2 is code login.
        // The title list is filled in step, with one empty title per page.
        fragmentList.add(new LoginCodeFragment());
        list_Title.add("");
        list_Title.add("");
        list_Title.add("");
        MyPagerAdapter myAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragmentList, list_Title);
        viewpager.setAdapter(myAdapter);
        // Index 1 opens the password-login page. This must come before the tab loop, which reads
        // the current item to style the matching tab.
        viewpager.setCurrentItem(1);
        //绑定
        tabLayout.setupWithViewPager(viewpager);
        //设置自定义View
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                // Only the tab that matches the current page, index 1 here, is marked selected,
                // set to size 20 and given the tab style.
                if (i == viewpager.getCurrentItem()) {
                    tab.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(20);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextAppearance(this, R.style.TabLayoutTextStyle);

                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextSize(22);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.black20));
                    // The style is applied after size and colour, so any size or colour it defines
                    // replaces the values just set.
                    tv.setTextAppearance(LoginActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextSize(18);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.black20));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {
        // Stores true under this key each time the login screen's data is initialised.
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERGUIDE-KEY", true);

    }


    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        // position must be a valid index into list_Title. Each of the three titles here is empty.
        tv.setText(list_Title.get(position));
        return view;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at 10,000 ms, with firstTime at 0, shows the toast and stores
            // 10,000. A second press at 11,500 ms falls within 2,000 ms, so the activity finishes
            // and System.exit ends the process.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出未来方周", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not also close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
