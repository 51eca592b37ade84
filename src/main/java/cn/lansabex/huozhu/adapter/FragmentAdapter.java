/*
 * Feeds a view pager its pages from a fragment list and their tab titles from a parallel title
 * list.
 */
package cn.lansabex.huozhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment 适配器
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments; // 每个Fragment对应一个Page
    private List<String> titles;
    private int startIndex=0 ;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles,int startIndex) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.startIndex=startIndex;
    }

    @Override
    public int getCount() {
        // Uses the shorter list so every position stays valid in both; 3 fragments with 2 titles
        // give 2 pages.
        return titles.size() >= fragments.size() ? fragments.size() : titles.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * With an empty body and no superclass call, fragments leaving the pager's range are neither
     * removed from the container nor have their state saved.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // 不销毁页面
    }
}
