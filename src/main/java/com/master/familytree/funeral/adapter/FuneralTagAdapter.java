/*
 * Shows comma-separated tag text as RecyclerView items, one TextView per tag, with the text split
 * into an array in the constructor and again in setList.
 */
package com.master.familytree.funeral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.StringUtils;

public class FuneralTagAdapter extends RecyclerView.Adapter<FuneralTagAdapter.ViewHolder>{
    private Context mC;
    private String[] list;
    /**
     * Null or empty input becomes one empty tag, since splitting an empty string gives a single
     * element; "a,b," gives two tags because trailing empty parts are dropped.
     */
    public FuneralTagAdapter(Context c, String datas){
        if (StringUtils.isEmpty(datas))
            datas = "";
        this.list=datas.split(",");
        this.mC = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mC).inflate(R.layout.space_tags_item,null);
        return new ViewHolder(view);
    }
    public void setList(String datas){
        this.list=datas.split(",");
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the split array, whose length getItemCount reports.
        holder.tag.setText(list[position]);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tag;
        public ViewHolder(View itemView) {
            super(itemView);
            tag = (TextView)itemView.findViewById(R.id.item_space_item_tag);
        }
    }
}
