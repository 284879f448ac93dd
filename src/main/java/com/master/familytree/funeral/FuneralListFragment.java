/*
 * Lists funeral services for the city stored in a private preferences file, filtered by a service
 * type picked from a popup. onViewCreated wires the city and type pickers, requests the province's
 * cities for the city popup and runs the first query. Every later change of city or type reruns
 * getFuneralItems, which reads the city code back from preferences and the type from a field. The
 * static query and preference helpers are public and are also used by the map and search screens,
 * so all three follow the same saved city.
 */
package com.master.familytree.funeral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.funeral.adapter.FuneralAdapter;
import com.master.familytree.funeral.data.City;
import com.master.familytree.funeral.data.FuneralItem;
import com.master.familytree.funeral.popuwin.CitysPopuWind;
import com.master.familytree.funeral.popuwin.ModelPopuWind;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：殡葬服务列表：按所选城市（区县）和类型（全部、殡仪服务、墓园）列出服务机构
 */
public class FuneralListFragment extends Fragment {

    /** 服务所在省份（四川）的行政区划代码 */
    public static final String PROVINCE_CODE = "51";
    /**
     * Preference file and keys holding the selected city's name and code, read back through
     * getCityName and getCityCode.
     */
    private static final String SP_NAME = "funeral";
    private static final String SP_FUNERAL_CITY = "sp_funeral_city";
    private static final String SP_FUNERAL_CITY_CODE = "sp_funeral_city_code";

    private TextView cityTv, modelTv, emptyTv;
    private View line;
    private FuneralAdapter funeralAdapter;
    /**
     * Filled asynchronously by getCitys. The city popup receives this same list object, so it is
     * still empty if the popup opens before the request returns.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Type filter sent with every query. The initial 0 means all types; otherwise it holds a
     * FuneralItem TYPE_ constant.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_funeral_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityTv = view.findViewById(R.id.funeral_city);
        modelTv = view.findViewById(R.id.funeral_model);
        emptyTv = view.findViewById(R.id.funeral_empty);
        line = view.findViewById(R.id.funeral_line);
        RecyclerView list = view.findViewById(R.id.funeral_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        funeralAdapter = new FuneralAdapter();
        list.setAdapter(funeralAdapter);
        cityTv.setText(getCityName(getContext()));
        // A new popup is built on every tap and given the current saved city name and the cached
        // city list.
        RxUtil.click(cityTv).subscribe(o -> new CitysPopuWind(getActivity(), line, "", "", getCityName(getContext()), cityList,
                (city, cityCode) -> {
                    // The city is saved before querying because getFuneralItems reads the code
                    // from preferences, not from this callback.
                    saveCity(getContext(), city, cityCode);
                    cityTv.setText(city);
                    getFuneralItems();
                }));
        // Each menu choice stores its type and label, then reloads the list.
        RxUtil.click(modelTv).subscribe(o -> new ModelPopuWind(getActivity(), line, new ModelPopuWind.OnModelPopuWindListener() {
            @Override
            public void allModel() {
                setType(0, "全部类型");
            }

            @Override
            public void onlyUndertaker() {
                setType(FuneralItem.TYPE_UNDERTAKER, "殡仪服务");
            }

            @Override
            public void onlyCemetery() {
                setType(FuneralItem.TYPE_CEMETERY, "墓园");
            }
        }));
        // Both requests start together, and the list query does not wait for the city list.
        getCitys();
        getFuneralItems();
    }

    private void setType(int type, String text) {
        // The field must be set before reloading, since the query reads the type from it.
        this.type = type;
        modelTv.setText(text);
        getFuneralItems();
    }

    /**
     * 功能描述：省内的市，供城市选择弹窗使用
     */
    private void getCitys() {
        OkGo.<FamilyResponse<List<City>>>get(HttpPathJava.AREA + "/" + PROVINCE_CODE).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<City>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<City>>> response) {
                        // Clearing before adding keeps a repeated request from duplicating cities.
                        cityList.clear();
                        cityList.addAll(response.body().data);
                    }
                });
    }

    private void getFuneralItems() {
        // The adapter and the empty hint are updated together from the same result, and the name
        // keyword is left empty.
        getFuneralItems(getActivity(), getCityCode(getContext()), type, "", new OnFuneralItemsListener() {
            @Override
            public void onFuneralItems(List<FuneralItem> items) {
                funeralAdapter.setFuneralItems(items);
                emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Called only from onSuccess with the parsed item list; nothing here calls it when a request
     * fails.
     */
    public interface OnFuneralItemsListener {
        void onFuneralItems(List<FuneralItem> items);
    }

    /**
     * 功能描述：按区域编码、类型（0 为全部）、名称关键字获取殡葬服务机构
     */
    public static void getFuneralItems(Activity activity, String code, int type, String name, OnFuneralItemsListener listener) {
        // Requests are tagged with the activity so they can be cancelled by that tag. Code, type
        // and name are sent as query parameters of a GET.
        OkGo.<FamilyResponse<List<FuneralItem>>>get(HttpPathJava.FUNERAL_ITEM).tag(activity)
                .params("code", code)
                .params("type", type)
                .params("name", name)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FuneralItem>>>(activity) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FuneralItem>>> response) {
                        listener.onFuneralItems(response.body().data);
                    }
                });
    }

    /** 功能描述：已选城市名称，未选时为全省 */
    public static String getCityName(Context context) {
        return prefs(context).getString(SP_FUNERAL_CITY, "四川省");
    }

    /** 功能描述：已选城市的区划代码，未选时为全省 */
    public static String getCityCode(Context context) {
        return prefs(context).getString(SP_FUNERAL_CITY_CODE, PROVINCE_CODE);
    }

    /**
     * Name and code are written in one edit so the pair always changes together.
     */
    private static void saveCity(Context context, String city, String code) {
        prefs(context).edit().putString(SP_FUNERAL_CITY, city).putString(SP_FUNERAL_CITY_CODE, code).apply();
    }

    /**
     * Every helper reads and writes the same private file named by SP_NAME.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
