/*
 * Hosts the first-run guide: a ViewPager showing Fragment1, Fragment2 and Fragment3 in that order.
 * initView hands the adapter the fragments' class names, and the adapter creates each page from
 * its name when the pager first needs it. The guide ends through Fragment3's button, which starts
 * MainActivity and finishes this activity.
 */
package com.welmenix.android.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Window;

import com.valtarex.student.R;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ArrayList<String> fragmentNames;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature must be requested after super.onCreate but before setContentView
        // adds content.
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 引入首次登陆时的引导页
        setContentView(R.layout.guide);
        viewPager = (ViewPager) findViewById(R.id.guidePages);

        initView();
    }

    /**
     * 初始化引导页界面
     */
    private void initView()
    {

        fragmentNames = new ArrayList<String>();
        fragmentNames.add(Fragment1.class.getName());
        fragmentNames.add(Fragment2.class.getName());
        fragmentNames.add(Fragment3.class.getName());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentNames);
        // 0 dp converts to 0 px, so pages sit edge to edge.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        viewPager.setPageMargin(distance);
        // A limit of 3 with 3 pages keeps every page attached, so no page's view is destroyed when
        // the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragmentNames.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private ArrayList<String> fragments;

        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> fragments)
        {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet; each page is built from its class name with no arguments.
            return Fragment.instantiate(getApplicationContext(), fragments.get(position));
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }
}
