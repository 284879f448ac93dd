/*
 * Shows a list of ModifyRecord messages in a RecyclerView, with a hint text when the list is
 * empty. Records passed to setModifyRecords are copied into the fragment's own list. If the view
 * is already built they are shown at once; otherwise onPrepare shows them after it attaches the
 * adapter. Subclasses change only the hint, through emptyText.
 */
package com.master.familytree.trunk.relatives.tree.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.trunk.relatives.tree.adapter.AuditMessageAdapter;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族审核页的一栏：待处理的修改消息，点一条看详情
 */
public class ProcessedFragment extends FamilyBaseFragment {

    private final AuditMessageAdapter auditMessageAdapter = new AuditMessageAdapter();
    /**
     * Holds the latest records even while the view is not built yet; each setModifyRecords call
     * replaces the contents rather than adding to them.
     */
    private final List<ModifyRecord> modifyRecords = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_message;
    }

    @Override
    protected void onPrepare() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(auditMessageAdapter);
        ((TextView) findViewById(R.id.emptyTv)).setText(emptyText());
        show();
    }

    /**
     * 没有消息时的提示
     */
    protected String emptyText() {
        return "没有待处理的消息";
    }

    @Override
    protected void onFirstVisibility() {
    }

    @Override
    protected void onVisibility() {
    }

    /**
     * 设置要显示的消息，页面还没建好时先记下
     */
    public void setModifyRecords(List<ModifyRecord> records) {
        // records must not be null, because addAll throws NullPointerException on it.
        modifyRecords.clear();
        modifyRecords.addAll(records);
        if (rootView != null) {
            show();
        }
    }

    private void show() {
        auditMessageAdapter.setModifyRecords(modifyRecords);
        findViewById(R.id.emptyTv).setVisibility(modifyRecords.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
