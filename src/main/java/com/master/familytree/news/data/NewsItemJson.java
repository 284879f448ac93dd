/*
 * Holds one page of a news list: the items on that page and the paging data that places the page
 * within the whole list.
 */
package com.master.familytree.news.data;

import com.master.familytree.home.bean.InformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：新闻列表的一页：rows 本页新闻，pageInfo 分页信息
 */
public class NewsItemJson {

    /**
     * Starts as an empty list, so a page with no rows reads as empty rather than null unless
     * setRows is given null.
     */
    private List<InformationBean> rows = new ArrayList<>();
    private PageInfo pageInfo;

    public NewsItemJson() {
    }

    public List<InformationBean> getRows() {
        return rows;
    }

    public void setRows(List<InformationBean> rows) {
        this.rows = rows;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 功能描述：分页信息：page 当前页，total_page 总页数，total 总条数
     */
    public static class PageInfo {
        /**
         * PageInfo offers only getters, so code outside this class cannot assign page, total_page
         * or total, and a fresh instance reports 0 for all three.
         */
        private int page;
        private int total_page;
        private int total;

        public int getPage() {
            return page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public int getTotal() {
            return total;
        }
    }

}
