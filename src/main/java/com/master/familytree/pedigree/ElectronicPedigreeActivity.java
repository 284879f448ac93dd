/*
 * Shows the family's electronic pedigrees in a list and reloads it after related changes made on
 * other screens. init wires the add button, attaches the adapter to a vertical RecyclerView,
 * fetches the list once and subscribes to the RxBus. The bus subscriber only stores the latest Msg
 * in a shared field, and onResume reads that field to decide whether to fetch again and then
 * clears it. onDestroy unregisters the subscription.
 */
package com.master.familytree.pedigree;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.pedigree.adapter.ElectronicPedigreeAdapter;
import com.master.familytree.pedigree.data.PedgreeItem;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ElectronicPedigreeActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.e_pdgreeRecyclerView)
    RecyclerView ePdgreeRecyclerView;
    @BindView(R.id.add)
    LinearLayout add;
    @BindView(R.id.ceratPedgree)
    LinearLayout ceratPedgree;

    private Disposable disposable;
    private Msg msg;
    private ElectronicPedigreeAdapter electronicPedigreeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_pedigree;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("电子族谱");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        // Opening the creation screen is gated by ToolsUtils.isJoinFamily; when it returns false
        // the click does nothing here.
        RxUtil.click(add).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(this))
                startActivity(new Intent(this, CreatEPedgreeActivity.class));
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ePdgreeRecyclerView.setLayoutManager(linearLayoutManager);
        electronicPedigreeAdapter = new ElectronicPedigreeAdapter();
        ePdgreeRecyclerView.setAdapter(electronicPedigreeAdapter);
        getEPedigree();
        rxBusReceive();
    }

    private void rxBusReceive() {
        // The guard keeps a repeated init from registering a second subscriber.
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                // Only the most recent message is kept, so an earlier one arriving before the next
                // onResume is overwritten and never checked.
                ElectronicPedigreeActivity.this.msg = msg;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored code equals CREAT_PEDIGREE, EDIT_E_GREE, EDIT_E_GREE_IMAGE
        // or TRANSFER_E_GREE_IMAGE; a message with any other code causes no request.
        if (msg != null && (msg.code == StateCode.CREAT_PEDIGREE.code
                || msg.code == StateCode.EDIT_E_GREE.code
                || msg.code == StateCode.EDIT_E_GREE_IMAGE.code
                || msg.code == StateCode.TRANSFER_E_GREE_IMAGE.code)) {
            getEPedigree();
        }
        // Clearing on every resume means each stored message triggers at most one reload, and a
        // non-matching message is simply discarded.
        msg = null;
    }

    private void getEPedigree() {
        // The request is tagged with this activity and runs through FamilyDialogCallback, which is
        // also given the activity.
        OkGo.<FamilyResponse<List<PedgreeItem>>>get(HttpPathJava.PEDIGREE_FAMILIES)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<PedgreeItem>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<PedgreeItem>>> response) {
                        // The adapter gets the data as it arrives; ceratPedgree is hidden only for
                        // a non-empty list, e.g. two items hide it while a null or empty list
                        // leaves its visibility unchanged.
                        electronicPedigreeAdapter.setPedgreeItems(response.body().data);
                        if (response.body().data != null && response.body().data.size() > 0 && ceratPedgree != null)
                            ceratPedgree.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends the bus subscription so later messages no longer reach this
        // activity's msg field.
        if (disposable != null) RxBus.getInstance().unRegister(disposable);
    }


}
