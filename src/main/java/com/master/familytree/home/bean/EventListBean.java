/*
 * One page of the event list: rows holds that page's events and pageInfo holds the paging
 * counters. Comparing page with total_page shows whether more pages remain; page 2 with total_page
 * 2 is the last one.
 */
package com.master.familytree.home.bean;

import java.util.List;

/**
 * 功能描述：家族记事列表的一页
 */
public class EventListBean {

    private PageInfo pageInfo;
    /**
     * Has no default, so it is null until set.
     */
    private List<EventBen> rows;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<EventBen> getRows() {
        return rows;
    }

    public void setRows(List<EventBen> rows) {
        this.rows = rows;
    }

    /**
     * 功能描述：分页信息
     */
    public static class PageInfo {
        /** 当前页，从 1 开始 */
        private int page;
        private int total_page;
        private int total;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
