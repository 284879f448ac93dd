/*
 * Lists a family's modification records in two tabs: pending records with status 1, and processed
 * records with any other status. init finds the title views, builds the pager with both fragments,
 * reads "familyId" from the extras, fetches all records for that family and subscribes to RxBus
 * Msg events. The fetch callback splits the records by status and hands each list to its fragment,
 * so the fragments must exist before the request returns. The most recent Msg is stored, and on
 * each resume a Msg whose code equals StateCode.EDITOR_TREE_USER_INFO triggers a new fetch.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.funeral.FuneralViewPagerAdapter;
import com.master.familytree.funeral.MapScrollViewPager;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;
import com.master.familytree.trunk.relatives.tree.fragment.CompleteFragment;
import com.master.familytree.trunk.relatives.tree.fragment.ProcessedFragment;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamillyAuditActivity extends BaseFamilyBarActivity {

    private ImageButton titleBack;
    private SlidingTabLayout tabLayout;
    private MapScrollViewPager viewPager;
    private FuneralViewPagerAdapter viewPagerAdapter;

    private CompleteFragment completeFragment;
    private ProcessedFragment processedFragment;

    private List<ModifyRecord> modifyRecords = new ArrayList<>();

    private Disposable disposable;
    private Msg msg;

    private String familyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_audit;
    }

    @Override
    protected void init() {
        titleBack = (ImageButton) findViewById(R.id.title_back_ib);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        viewPager = (MapScrollViewPager) findViewById(R.id.funeral_main_view_pager);


        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initView runs before getModifyList so both fragments exist when the response callback
        // passes lists to them.
        initView();
        // familyId must be read before the fetch because it is the family_id request parameter.
        familyId = getIntent().getExtras().getString("familyId");
        getModifyList();
        rxBusReceive();
    }

    private void rxBusReceive() {
        // Keeps a single subscription even if this method is reached again.
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // Only the latest message is kept; msg is never cleared here, so as long
                        // as it carries the matching code, every later resume refetches.
                        FamillyAuditActivity.this.msg = msg;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription so events stop reaching this finished activity.
        if (disposable != null) {
            RxBus.getInstance()
                    .unRegister(disposable);
        }
    }


    private void getModifyList() {
        Map<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        // GET on the MODIFY_RECORD path plus "/all", tagged with this activity and filtered by
        // family_id.
        OkGo.<FamilyResponse<List<ModifyRecord>>>get(HttpPathJava.MODIFY_RECORD + "/all")
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<ModifyRecord>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ModifyRecord>>> response) {
                        // Clearing first makes each reload replace the earlier results rather than
                        // append to them.
                        modifyRecords.clear();
                        modifyRecords.addAll(response.body().data);
                        List<ModifyRecord> processed = new ArrayList<>();
                        List<ModifyRecord> complete = new ArrayList<>();
                        for (ModifyRecord modifyRecord : modifyRecords) {
                            // Status 1 means pending; for example statuses [1, 2, 1, 3] give two
                            // pending and two processed records.
                            if (modifyRecord.getStatus() == 1) {
                                processed.add(modifyRecord);
                            } else {
                                complete.add(modifyRecord);
                            }
                        }
                        processedFragment.setModifyRecords(processed);
                        completeFragment.setModifyRecords(complete);
                    }
                });
    }

    private void initView() {
        completeFragment = new CompleteFragment();
        processedFragment = new ProcessedFragment();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // List order fixes tab order: index 0 is the pending tab and index 1 the processed tab,
        // matching the titles below.
        fragmentList.add(processedFragment);
        fragmentList.add(completeFragment);

        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("待处理消息");
        tabTitles.add("已处理消息");
        viewPagerAdapter = new FuneralViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The enum's code is an Integer, so intValue() compares it by value with the int msg.code.
        if (msg != null && msg.code == StateCode.EDITOR_TREE_USER_INFO.code.intValue()) {
            getModifyList();
        }
    }
}
