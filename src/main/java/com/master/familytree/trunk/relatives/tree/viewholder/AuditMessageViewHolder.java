/*
 * Renders one audit-log row: converts the record's modification time from seconds to a yyyy-MM-dd
 * date and builds a single sentence that names who changed which field of which genealogy.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;
import com.master.toolslibrary.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditMessageViewHolder extends BaseViewHolder {
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tv;

    public AuditMessageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_audit_message, parent, false));
        tv = (TextView) findViewById(R.id.tv);
    }

    public void setData(ModifyRecord modifyRecord) {
        // The value is cast to long before multiplying by 1000 so it cannot overflow int; for
        // example, 1600000000 seconds becomes 1600000000000 ms. The date is formatted in the
        // device's default time zone.
        String time = formatter.format(new Date(((long) modifyRecord.getModifyTime()) * 1000));
        tv.setText(modifyRecord.getModifyUserName()+"于"+time+"对"+modifyRecord.getGenealogyName()+"的"+modifyRecord.getTargetText()+"进行了修改");
    }
}
