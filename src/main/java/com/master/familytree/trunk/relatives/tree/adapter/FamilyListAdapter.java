/*
 * Builds a sectioned family list for a RecyclerView from a FamilyListJson. String entries act as
 * section headers (view type 1, LaberViewHolder) and InlawsData entries as family rows (view type
 * 0, FamilyViewHolder). setFamilyDes flattens the response into one mixed list: a first header and
 * the user's own families, then, if any remain, a second header and the other families not already
 * among them. The hide flag and click listener are read only when a family holder is created, so
 * set them before the list is first shown.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.data.FamilyListJson;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.trunk.relatives.tree.listener.OnFamliyListItemClickListener;
import com.master.familytree.trunk.relatives.tree.viewholder.FamilyViewHolder;
import com.master.familytree.trunk.relatives.tree.viewholder.LaberViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds header Strings and InlawsData rows together. getItemViewType and onBindViewHolder tell
     * them apart by runtime type.
     */
    private List<Object> familyDes = new ArrayList<>();
    private boolean isHide;
    private OnFamliyListItemClickListener onFamliyListItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LaberViewHolder(parent);
        }
        // isHide and the listener are handed over once, at creation, so later changes reach only
        // holders created afterward.
        return new FamilyViewHolder(parent,isHide,onFamliyListItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LaberViewHolder) {
            ((LaberViewHolder) holder).setData((String)familyDes.get(position));
        }
        if (holder instanceof FamilyViewHolder) {
            ((FamilyViewHolder) holder).setData((InlawsData) familyDes.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return familyDes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (familyDes.get(position) instanceof String) {
            return 1;
        }
        return 0;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setOnFamliyListItemClickListener(OnFamliyListItemClickListener onFamliyListItemClickListener) {
        this.onFamliyListItemClickListener = onFamliyListItemClickListener;
    }

    public void setFamilyDes(FamilyListJson familyListJson) {
        // A null response keeps the current list and skips the refresh.
        if (familyListJson == null) {
            return;
        }
        familyDes.clear();
        List<InlawsData> my_family = familyListJson.getMy_family();
        List<InlawsData> other_family = familyListJson.getOther_family();
        // The first header is added even when my_family is empty. my_family must not be null,
        // because addAll and the inner loop both iterate it.
        familyDes.add("我的家族");
        familyDes.addAll(my_family);

        if (other_family != null && other_family.size() > 0) {
            List<InlawsData> inLaws = new ArrayList<>();
            for (InlawsData inlawsData : other_family) {
                boolean has = false;
                // Drops any other family whose family_id matches one of the user's own families,
                // so no family shows in both sections. Example: own ids {3, 7} and other ids {7,
                // 9} leave only 9 under the second header. The scan makes own-count times
                // other-count comparisons.
                for (InlawsData data : my_family) {
                    if (inlawsData.getFamily_id() == data.getFamily_id()) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    inLaws.add(inlawsData);
                }
            }
            // The second header is added only when at least one family survives the filter.
            if (inLaws.size() >0 ) {
                familyDes.add("我创建的家族");
                familyDes.addAll(inLaws);
            }
        }
        notifyDataSetChanged();
    }
}
