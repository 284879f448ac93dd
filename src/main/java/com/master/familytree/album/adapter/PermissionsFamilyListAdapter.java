/*
 * Lists the user's families with a radio button each. The family list is read from
 * CommonParametersUtils when the adapter is built. The selection is a separate list owned by the
 * adapter and matched by family id. A tap toggles a family in or out of that list. reset and
 * setSelectFamily replace the whole selection and redraw.
 */
package com.master.familytree.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsFamilyListAdapter extends BaseAdapter {
    private List<InlawsData> familyDes;
    /**
     * Owned by the adapter. getSelectFamily exposes the live list, so the caller sees later taps.
     */
    private List<InlawsData> selectFamily = new ArrayList<>();
    private Context mContext;

    public PermissionsFamilyListAdapter(Context context) {
        // Loaded once. Families added elsewhere later appear only in a new adapter.
        this.familyDes = CommonParametersUtils.getFamilys(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return familyDes.size();
    }

    @Override
    public Object getItem(int position) {
        return familyDes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_permission_family_list, null);
            holder.familyCheck = (RadioButton) view.findViewById(R.id.familyCheck);
            holder.familyName = (TextView) view.findViewById(R.id.familyName);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.familyName.setText("" + familyDes.get(position).getFamily_name());

        //初始化选中状态
        holder.familyCheck.setChecked(false);
        // The button is cleared first, then checked if any selected family has this row's family
        // id, because recycled rows keep their old state.
        for (int i = 0; i < selectFamily.size(); i++) {
            if (familyDes.get(position).getFamily_id() == selectFamily.get(i).getFamily_id()) {
                holder.familyCheck.setChecked(true);
                break;
            }
        }

        // A new listener is attached on each bind to capture this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(view, position);
            }
        });

        return view;
    }

    /**
     * Clears every selection and redraws so all buttons show unchecked.
     */
    public void reset() {
        selectFamily.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Toggles by family id. A match is removed and the button unchecked; otherwise the family is
     * added and the button checked. Only the tapped view is updated.
     */
    public void selectPosition(View selectView, int postion) {
        InlawsData data = familyDes.get(postion);
        boolean isSelect = false;
        for (int i = 0; i < selectFamily.size(); i++) {
            if (data.getFamily_id() == (selectFamily.get(i).getFamily_id())) {
                selectFamily.remove(i);
                isSelect = true;
                break;
            }
        }
        ((RadioButton) selectView.findViewById(R.id.familyCheck)).setChecked(!isSelect);
        if (!isSelect) {
            selectFamily.add(data);
        }
    }

    public List<InlawsData> getSelectFamily() {
        return selectFamily;
    }

    /**
     * Copies the given entries into the adapter's own list, so the caller's list is not kept. A
     * null argument throws from addAll.
     */
    public void setSelectFamily(List<InlawsData> selectFamily) {
        this.selectFamily .clear();
        this.selectFamily.addAll(selectFamily);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        RadioButton familyCheck;
        TextView familyName;

    }
}
