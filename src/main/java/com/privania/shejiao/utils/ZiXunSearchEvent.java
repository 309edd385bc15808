/*
 * Carries one search string, set in the constructor and read back through getSearch.
 */
package com.privania.shejiao.utils;

/**
 * 科普资讯搜索的文字，由 ZiXunFragment 发出。
 */
public class ZiXunSearchEvent {
    private String search;

    public ZiXunSearchEvent(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }
}
