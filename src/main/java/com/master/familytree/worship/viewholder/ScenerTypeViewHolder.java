/*
 * Tab for a scene type that shows its name and highlights the currently selected type.
 */
package com.master.familytree.worship.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.data.ScenerType;
import com.master.toolslibrary.base.BaseViewHolder;

public class ScenerTypeViewHolder extends BaseViewHolder {
    private TextView typeName   =  findViewById(R.id.typeName);
    public ScenerTypeViewHolder(  ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_scener_type,parent,false));
    }
    public void setData(ScenerType scenerType,ScenerType selectType){
        typeName.setText(""+scenerType.getName());
        // Types are matched by id; the selected one gets the highlight text color, every other one
        // white, and selectType must not be null.
        if(selectType.getId()==scenerType.getId()){
            typeName.setTextColor(Color.parseColor("#811C1F"));
        }else {
            typeName.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
