/*
 * Shows a scalable family tree: once the base class reports permission success, it posts to the
 * family-tree endpoint and copies the returned member list into a local FamilyLiteOrm table. It
 * then hands the current user's tree to the tree view. Tapping a member either toasts its name or
 * re-roots the view on that member's tree, read back from the table. One click listener serves
 * zoom, back and a drop-down menu that opens member management or tree information. Returning from
 * any started activity reloads everything.
 */
package com.master.familytree.family.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.family.adapter.InstrumentAdapter;
import com.master.familytree.family.db.FamilyLiteOrm;
import com.master.familytree.family.model.FamilyBean;
import com.master.familytree.family.model.FamilyBeanList;
import com.master.familytree.family.view.FamilyTreeKhScaleView2;
import com.master.familytree.family.view.OnFamilySelectListener;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyHttpCallback;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家谱
 */

public class FamilyTreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound first so the tree view and listeners exist before any data arrives;
        // permissions and the refusal hint are filled in before setPermissions uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_tree_kh);

        initView();

        // The app name replaces %1$s in the refusal hint, which tells the user where in settings
        // to enable storage access.
        String string = getString(R.string.app_name);
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };


        refuseTips = new String[]{
                String.format("在设置-应用-%1$s-权限中开启存储权限，以正常使用该功能", string),
        };

        setPermissions();

    }

    /**
     * Closes the database opened by the latest setData; it is still null if no load has completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) mDatabase.closeDB();
    }

    @Override
    public void onPermissionSuccess() {
        // Loading starts only here, so without the storage permission the tree stays empty.
        getData();
    }

    public static final String HAVE_FOSTER_PARENT = "have_foster_parent";

    private static final String MY_ID = "5b57e1418b7f981a1cf48520";

    private Button btnEnlarge; // 放大
    private Button btnShrinkDown; // 缩小
    private FamilyTreeKhScaleView2 ftvTree;

    private ImageView back;
    private TextView title;
    private TextView right;
    private View contentview;
    private ListView pop_list;
    private PopupWindow instrument_pop;

    /**
     * Only back and the menu icon get the listener here; the zoom buttons are wired in setData, so
     * they do nothing until data has loaded.
     */
    private void initView() {
        btnEnlarge = (Button) findViewById(R.id.btn_enlarge);
        btnShrinkDown = (Button) findViewById(R.id.btn_shrink_down);
        ftvTree = (FamilyTreeKhScaleView2) findViewById(R.id.ftv_tree);
        back = findViewById(R.id.back);
        title = findViewById(R.id.titleLayout_title_tv);
        right = findViewById(R.id.rightIcon_tv);
        right.setBackgroundResource(R.mipmap.icon_family_more);
        title.setText("家谱");

        back.setOnClickListener(click);
        right.setOnClickListener(click);
    }

    /**
     * Recreated on each setData and holds the latest server snapshot.
     */
    private FamilyLiteOrm mDatabase;
    private List<FamilyBean.ListBean> mList;

    private void getData() {

        // The request is tagged with this activity, the key OkGo uses when requests are cancelled
        // by tag.
        OkGo.<FamilyResponse<FamilyBean>>post(HttpPath.FAMILY_TREE)
                .tag(this)
                .execute(new FamilyHttpCallback<FamilyResponse<FamilyBean>>() {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyBean>> response) {
                        // The whole list replaces mList, and setData then rebuilds the local table
                        // from it.
                        mList = response.body().data.getList();
                        setData();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, whatever the request or result code, triggers a full reload, so the tree is
        // refreshed after returning from either activity opened from the menu.
        getData();
    }

    private void setData() {

        mDatabase = new FamilyLiteOrm(this);
        // deleteTable runs before save so the table holds only this response's members.
        mDatabase.deleteTable();
        mDatabase.save(mList);

        btnEnlarge.setOnClickListener(click);
        btnShrinkDown.setOnClickListener(click);

        // Looks up the tree for the logged-in user's uid; when none is found, the view keeps what
        // it already shows.
        final FamilyBeanList bean = mDatabase.getFamilyTreeById(CommonParametersUtils.getUid(this));
        if (bean != null) ftvTree.setFamilyMember(bean);
        // The listener is set only after the table is filled, because familySelect reads
        // mDatabase.
        ftvTree.setOnFamilySelectListener(familySelect);
    }

    private OnFamilySelectListener familySelect = new OnFamilySelectListener() {

        @Override
        public void onFamilySelect(FamilyBeanList bean) {

            // A member whose isSelect() is true only shows its name; for any other member, the
            // tree for its uid is looked up and replaces the view only if one is found.
            if (bean.isSelect()) {
                ToastUtils.showShort(bean.getName());
            } else {
                String uid = bean.getUid();
                FamilyBeanList myTree = mDatabase.getFamilyTreeById(uid);
                if (myTree != null) {
                    ftvTree.setFamilyMember(myTree);
                }
            }
        }
    };

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so the back arrow, the menu icon and both zoom buttons share
            // this one listener.
            switch (v.getId()) {
                case R.id.btn_enlarge:
                    ftvTree.doEnlarge();
                    break;
                case R.id.btn_shrink_down:
                    ftvTree.doShrinkDown();
                    break;

                case R.id.back:
                    FamilyTreeActivity.this.finish();

                    break;

                case R.id.rightIcon_tv:
                    setPopInstrument(v);

                    break;
            }
        }
    };

    private void setPopInstrument(View anchorView) {
        // The popup and its list are built once and reused; every call re-applies background and
        // focus, shows the popup under anchorView and reassigns the item listener.
        if (instrument_pop == null) {
            contentview = LayoutInflater.from(this).inflate(R.layout.pop_home_instrument, null);
            pop_list = (ListView) contentview.findViewById(R.id.pop_home_instrument);
            List<String> list = new ArrayList<>();
            list.add("添加亲人");
            list.add("人员管理");
            list.add("族谱信息");
            InstrumentAdapter adapter = new InstrumentAdapter(this, (ArrayList<String>) list);
            pop_list.setAdapter(adapter);
            // The width is display width / 2.5, for example 1080 px gives 432 px; the height wraps
            // the list.
            instrument_pop = new PopupWindow(contentview, (int) (((double) getWindowManager().getDefaultDisplay().getWidth()) / 2.5), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Setting a background drawable and making the popup focusable lets a touch outside it or
        // the back key dismiss it.
        instrument_pop.setBackgroundDrawable(new BitmapDrawable());
        instrument_pop.setFocusable(true);
        // The horizontal offset is display width / 16 with integer division, for example 1080 / 16
        // = 67 px.
        int pop = getWindowManager().getDefaultDisplay().getWidth() / 16;
        instrument_pop.showAsDropDown(anchorView, pop, 0);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is dismissed first for whichever item is tapped.
                if (instrument_pop != null) {
                    instrument_pop.dismiss();
                }

                // Positions follow the list order above: 1 is the second entry, 人员管理 (member
                // management), and opens MemberManageActivity.
                if (position == 1) {

                    startActivity(new Intent(FamilyTreeActivity.this, MemberManageActivity.class));

                }

                // Position 2 is 族谱信息 (genealogy information) and opens TreeInformationActivity.
                if (position == 2) {

                    startActivity(new Intent(FamilyTreeActivity.this, TreeInformationActivity.class));

                }

            }
        });
    }
}
