/*
 * Shows the "add pedigree" entry at the end of the list; a click opens the pedigree creation
 * screen, but only when ToolsUtils.isJoinFamily says the user is in a family.
 */
package com.master.familytree.pedigree.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.master.familytree.R;
import com.master.familytree.pedigree.CreatEPedgreeActivity;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;

/**
 * 功能描述：族谱列表最后的“添加族谱”，点击去创建族谱
 */
public class ViewHolderAdd extends BaseViewHolder {

    public ViewHolderAdd(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pedigree_add, parent, false));
        RxUtil.click(itemView).subscribe(o -> {
            // When the check fails, nothing else happens in this handler.
            if (ToolsUtils.isJoinFamily(getContext()))
                getContext().startActivity(new Intent(getContext(), CreatEPedgreeActivity.class));
        });
    }
}
