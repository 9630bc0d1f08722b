/*
 * Plain entity holding one saved search keyword for SearchHistoryDao.
 */
package com.x.android.seanaughty.dao.table;

/**
 * 搜索历史 以关键字为主键, 同一关键字只存一行
 */
public class SearchHistory {

    public String keyword;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }
}
