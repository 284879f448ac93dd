/*
 * Same audit message list as ProcessedFragment; only the hint shown for an empty list differs.
 */
package com.master.familytree.trunk.relatives.tree.fragment;

/**
 * 功能描述：家族审核页的一栏：已处理（已确认或已撤销）的修改消息，点一条看详情
 */
public class CompleteFragment extends ProcessedFragment {

    @Override
    protected String emptyText() {
        return "没有已处理的消息";
    }
}
