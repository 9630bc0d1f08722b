/*
 * Gives TabLayout.OnTabSelectedListener bodies that do nothing for select, unselect and reselect,
 * so an anonymous subclass compiles with a single override.
 */
package com.x.android.seanaughty.util;

import android.support.design.widget.TabLayout;

/**
 * OnTabSelectedListener的空实现, 只需覆盖关心的方法
 */
public class SimpleOnTabselectListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
