/*
 * Stand-in for the SmartRefreshLayout UI library 1.x (com.scwang.smartrefresh.layout): the type a
 * refresh listener receives.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
