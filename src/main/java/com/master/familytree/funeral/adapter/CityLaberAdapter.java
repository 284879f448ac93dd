/*
 * Feeds a list of City objects to a ListView, one text row per city showing its name. The list
 * passed in is held, not copied, so rows show its current contents when redrawn; CitysPopuWind
 * uses this adapter for both its city list and its district list.
 */
package com.master.familytree.funeral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.funeral.data.City;

import java.util.List;

public class CityLaberAdapter extends BaseAdapter {


    Context mContext;
    List<City> cityList;
    public CityLaberAdapter(Context context,List<City> cityList){
         this.mContext = context;
         this.cityList = cityList;
    }
    @Override
    public int getCount() {
        return cityList.size();
    }
    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderViewChildren mHolderViewChildren ;
        if (convertView==null){
            mHolderViewChildren= new HolderViewChildren();
            // Inflating with a null parent drops the root layout parameters from the XML, so the
            // row takes the list's default sizing.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.city_laber_item,null);
            mHolderViewChildren.cityName = (TextView)convertView.findViewById(R.id.cityName);

            convertView.setTag(mHolderViewChildren);
        }else {
            mHolderViewChildren = (HolderViewChildren)convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, so a reused row never keeps the previous city's
        // name.
        mHolderViewChildren.cityName.setText(cityList.get(position).getName());
        return convertView;
    }

    class HolderViewChildren{
        TextView cityName;

    }
}
