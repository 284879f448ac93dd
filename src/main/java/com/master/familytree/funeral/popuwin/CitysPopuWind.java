/*
 * Shows a city picker drop-down: a list of cities, a list of the selected city's districts fetched
 * from the server, and a row for the device's located city. The constructor builds and displays
 * the window at once, then wires the views; tapping a city calls getCitys, whose response replaces
 * the district list's adapter. Choosing a district, or the located city when that row is enabled,
 * dismisses the window and passes the chosen name and code to OnCitysListener.
 */
package com.master.familytree.funeral.popuwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.master.familytree.R;
import com.master.familytree.funeral.adapter.CityLaberAdapter;
import com.master.familytree.funeral.data.City;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 城市选择弹窗
 *
 */

public class CitysPopuWind extends PopupWindow {

    public interface  OnCitysListener{
        void  onCheckCity(String city,String cityCode);
    }

    public CitysPopuWind(Context context, View locationview, String currentCity, String cuurentCityCode,String sp_funeral_city ,List<City> cityList,final OnCitysListener onCitysListener){
        View view = View.inflate(context, R.layout.popu_funeral_citys,null);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // An empty bitmap drawable is still a non-null background, which PopupWindow needs for
        // outside touches to dismiss it on older Android releases.
        BitmapDrawable dw = new BitmapDrawable(context.getResources(), (Bitmap) null);
        setBackgroundDrawable(dw);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAsDropDown(locationview,0,0);
        update();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView  lactionTv = (TextView)view.findViewById(R.id.lactionTv);
        RelativeLayout locationView = (RelativeLayout)view.findViewById(R.id.locationView);
        CheckBox  checkLoctionCity = (CheckBox) view.findViewById(R.id.checkLoctionCity);
        ListView city =(ListView) view.findViewById(R.id.city);
        ListView county =(ListView) view.findViewById(R.id.county);
        LinearLayout empty = (LinearLayout) view.findViewById(R.id.empty);


        //定位城市编码以51开头时可直接选择定位城市
        if(!StringUtils.isEmpty(cuurentCityCode)&&cuurentCityCode.startsWith("51")){
            // The located city name is shown in both branches, with placeholder text when no
            // location is known; only this branch makes the row clickable.
            lactionTv.setText(StringUtils.isEmpty(currentCity)?"暂无定位信息":""+currentCity);
            if(!StringUtils.isEmpty(sp_funeral_city)){
                // The check mark appears only when the saved choice equals the located city name
                // exactly.
                if(sp_funeral_city.equals(currentCity)){
                    //已选城市与定位城市相同
                    checkLoctionCity.setChecked(true);
                }
            }
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onCitysListener.onCheckCity(currentCity,cuurentCityCode);

                }
            });

        }else{

            lactionTv.setText(StringUtils.isEmpty(currentCity)?"暂无定位信息":""+currentCity);

        }


        //绑定市级数据适配器
        city.setAdapter(new CityLaberAdapter(context,cityList));
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts a new request, and whichever response arrives last sets the
                // district list shown.
                getCitys(cityList.get(position).getCode(),cityList.get(position).getName(),county);
            }
        });

        county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The item comes from the district list's current adapter, so index 0 is the
                // all-areas entry carrying the parent city's code.
                onCitysListener.onCheckCity(((City)parent.getAdapter().getItem(position)).getName(),((City)parent.getAdapter().getItem(position)).getCode());
            }
        });
        //默认加载第一个市的区县数据
        if(cityList.size()>0){
            empty.setVisibility(View.GONE);
            getCitys(cityList.get(0).getCode(),cityList.get(0).getName(),county);
        }else{
            // With no cities, the empty placeholder shows and no district request is made.
            empty.setVisibility(View.VISIBLE);

        }



    }
    /**
     * 根据市级城市Code获取市下的区域
     * @param code
     */
 private  void getCitys(String code, final String cityName, final ListView county){
     ((GetRequest)OkGo.get(HttpPathJava.AREA+"/"+code).tag(this))
             .execute(new FamilyDialogCallback<FamilyResponse<List<City>>>((Activity) county.getContext()) {
                 // Runs after a successful response; the callback above casts the list's context
                 // to Activity, so the popup must be built from an Activity context.
                 @Override
                 public void onSuccess(Response<FamilyResponse<List<City>>> response) {
                        List<City> cityList=response.body().data;
                        City  cityAll = new City();
                     cityAll.setCode(code);
                     cityAll.setName(cityName+"全部区域");
                        // A synthetic entry with the parent city's own code and its name plus an
                        // all-areas suffix goes first, so the whole city can be picked; the list
                        // from the response body is changed in place.
                        cityList.add(0,cityAll);
                        county.setAdapter(new CityLaberAdapter(county.getContext(),cityList));
                 }
             });


    }

}
