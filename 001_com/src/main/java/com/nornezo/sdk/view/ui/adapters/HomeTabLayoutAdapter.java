/*
 * Binds a ViewPager to a list of columns. Each page's fragment is built from the column at its
 * position, and the tab title is that column's name. Calling notifyDataSetChanged starts a
 * countdown equal to the page count, and getItemPosition uses it up, so the pager discards that
 * many existing pages and rebuilds them from the current list. setPrimaryItem records the page in
 * front, and resolveIndex answers the same tab type for every position.
 */
package com.nornezo.sdk.view.ui.adapters;

import ui.divider.IndexResolver;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.view.ui.WasuHomePageFragment;

import java.util.List;

public class HomeTabLayoutAdapter extends FragmentStatePagerAdapter implements IndexResolver {

    public List<Column> columns ;
    public int tabType;

    public ViewPager viewPager;

    /** 需要刷新的项目数量 */
    public int pendingRefreshCount = 0;

    public HomeTabLayoutAdapter(FragmentManager fm, List<Column> mColumn, int tabPosition, ViewPager pager) {
        super(fm);
        columns=mColumn;
        tabType = tabPosition;
        viewPager = pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //先移除fragment，再调用基类实现
        Fragment fragment = (Fragment)object;
        // Removes the fragment in its own committed transaction before the base class detaches it
        // and saves its state. commitAllowingStateLoss lets this run even after the host has saved
        // its state.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Each item the pager asks about uses up one count. For example, with 4 columns the next 4
        // getItemPosition calls return POSITION_NONE and a fifth falls back to the base answer.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getName();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    public Fragment primaryFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Holds the page last reported as primary. It is null until the pager first calls this.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return WasuHomePageFragment.newInstance(columns.get(position));
    }

    @Override
    public int resolveIndex(int position) {
        // Ignores the position: every page resolves to the tab type given at construction.
        return tabType;
    }
}
