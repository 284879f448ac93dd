/*
 * Shows the logged-in user's family genealogy as a scalable tree view and lets the user re-centre
 * it or delete members. On first visibility it checks login, titles the screen with the first
 * family's name, subscribes to the event bus and posts a request for all members. A successful
 * fetch replaces a local table with the members and hands the view the entry looked up by the
 * first member's genealogy id. Taps and long-presses on nodes come back through the select
 * listener: taps re-read the local table, and confirmed deletes post to the server and then
 * refetch. The table helper and bus subscription are released in onDestroy.
 */
package com.master.familytree.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.family.db.FamilyGenealogLiteOrm;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.family.view.GenealogScaleView2;
import com.master.familytree.family.view.OnGenealogSelectListener;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.Family;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FamilyTreeFragment extends FamilyBaseFragment {

    @BindView(R.id.ftv_tree)
    GenealogScaleView2 ftvTree;
    @BindView(R.id.fragment_basic_title)
    TextView fragmentBasicTitle;
    @BindView(R.id.fragment_basic_takephoto)
    ImageView fragmentBasicTakephoto;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Families of the stored user, refreshed by upFamily; only the first entry is read, for the
     * title.
     */
    private List<Family> families;
    /**
     * Event-bus subscription; a non-null value means rxBusReceive has already subscribed.
     */
    private Disposable disposable;
    /**
     * Last fetched members, cleared and refilled by every getData; setData reads index 0, so it
     * must hold at least one entry before setData runs.
     */
    private List<GenealogyMember> list = new ArrayList<>();

    /**
     * Arguments bundle is empty; the fragment takes no parameters.
     */
    public static FamilyTreeFragment newInstance() {
        Bundle args = new Bundle();
        FamilyTreeFragment fragment = new FamilyTreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_tree;
    }

    @Override
    protected void onPrepare() {
        // Each click on the title icon opens a FamilyEditPopu anchored to the title layout.
        RxUtil.click(fragmentBasicTakephoto).subscribe(o -> new FamilyEditPopu(getContext(), titleLayout));
    }

    @Override
    protected void onFirstVisibility() {
        // Without a login, outLoging is called and nothing is loaded or subscribed.
        if (!ToolsUtils.isLogin(getContext())) {
            FamilyApplication.outLoging();
            return;
        }
        families = CommonParametersUtils.getUser(getContext()).getFamilies();
        // Null or empty family lists leave the title text unchanged.
        if (families != null && families.size() > 0) {
            fragmentBasicTitle.setText("" + families.get(0).getFamily_name());
        }
        // The subscription is made before the first fetch, so bus messages sent while it runs also
        // trigger a reload.
        rxBusReceive();
        getData();
    }

    @Override
    protected void onVisibility() {
        // Later visibilities only repeat the login check; data is refreshed by bus messages or
        // deletes, not here.
        if (!ToolsUtils.isLogin(getContext())) {
            FamilyApplication.outLoging();
            return;
        }
    }

    /**
     * Created in setData, so it stays null until a fetch returns at least one member; the select
     * listener uses it, but that listener is only attached in setData.
     */
    FamilyGenealogLiteOrm familyGenealogLiteOrm;

    private void getData() {
        // No parameters are added; the request relies on whatever the shared HTTP setup sends.
        Map<String, String> params = new ArrayMap<>();
        OkGo.<FamilyResponse<List<GenealogyMember>>>post(HttpPath.FAMILY_GET_MEMBER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<GenealogyMember>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<GenealogyMember>>> response) {
                        // Clearing first drops stale members; null data counts as an empty result
                        // and shows the empty view.
                        list.clear();
                        if (response.body().data != null) {
                            list.addAll(response.body().data);
                        }
                        if (list.size() <= 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                            // Reached only with a non-empty list, which setData's get(0) requires.
                            setData();
                        }
                    }
                });
    }

    private void setData() {
        familyGenealogLiteOrm = new FamilyGenealogLiteOrm(getContext());
        // Dropping the table before saving makes the local copy match exactly the fetched list
        // rather than accumulating old rows.
        familyGenealogLiteOrm.deleteTable();
        familyGenealogLiteOrm.save(list);

        // The tree is looked up by the first fetched member's id; a null result leaves the view
        // showing its previous member.
        GenealogyMember member = familyGenealogLiteOrm.getFamilyTreeById(list.get(0).getGenealogy_id());
        if (member != null) {
            ftvTree.setFamilyMember(member);
        }
        // Taps and long-presses are handled only after a successful non-empty load, because the
        // listener is attached here.
        ftvTree.setOnFamilySelectListener(familySelect);
    }

    private OnGenealogSelectListener familySelect = new OnGenealogSelectListener() {
        @Override
        public void onFamilySelect(GenealogyMember genealogyMember) {
            // An already selected node is ignored; any other node is re-read from the local table
            // by its id and shown.
            if (!genealogyMember.isSelect()) {
                String genealogy_id = genealogyMember.getGenealogy_id();
                GenealogyMember member = familyGenealogLiteOrm.getFamilyTreeById(genealogy_id);
                if (member != null) {
                    ftvTree.setFamilyMember(member);
                }
            }
        }

        @Override
        public void onFamilyLongClickListener(GenealogyMember genealogyMember) {
            // Long-press opens UserEditPopu; its delete callback asks for confirmation, warning
            // that the member and all descendants will be removed.
            new UserEditPopu(getContext(), titleLayout, genealogyMember, new UserEditPopu.OnDeleteFamilyUserListener() {
                @Override
                public void onDelet(GenealogyMember genealogyMember) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle("删除确认")
                            .setMessage("你确认删除该成员吗？这将删除他和他以下的所有后代成员全部删除。")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request is sent only on confirm; the negative
                                    // button has no listener and just dismisses.
                                    deletUser(genealogyMember);
                                }
                            }).setNegativeButton("取消", null).create();
                    dialog.show();
                    // Buttons are recoloured after show(), since AlertDialog creates its buttons
                    // only once the dialog is shown.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
                }
            });
        }
    };

    private void deletUser(GenealogyMember genealogyMember) {
        Map<String, String> params = new ArrayMap<>();
        // The member's genealogy id is the only parameter sent.
        params.put("genealogy_id", genealogyMember.getGenealogy_id());
        OkGo.<FamilyResponse<List<GenealogyMember>>>post(HttpPath.DELETE_GENEALOGY_MEMBER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<GenealogyMember>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<GenealogyMember>>> response) {
                        // The response body is ignored; the whole member list is fetched again and
                        // the tree rebuilt.
                        getData();
                    }
                });
    }

    private void rxBusReceive() {
        // Returning early prevents a second subscription and duplicate reloads per message.
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                // Code 1472 reloads members and user info; 1473 reloads only members; other codes
                // are ignored.
                if (msg.code == 1472) {
                    getData();
                    upFamily();
                }
                if (msg.code == 1473) {
                    getData();
                }
            }
        });
    }

    private void upFamily() {
        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPath.GET_USERINFO)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                        LoginUserInfo loginUserInfo = response.body().data;
                        // The stored user id and access token are copied onto the fresh info
                        // before saving, so the saved user keeps them.
                        loginUserInfo.setUser_id(CommonParametersUtils.getUser(getContext()).getUser_id());
                        loginUserInfo.setAccess_token(CommonParametersUtils.getUser(getContext()).getAccess_token());
                        CommonParametersUtils.setUser(getContext(), loginUserInfo);
                        // Updates the cached families and title the same way onFirstVisibility
                        // does.
                        families = loginUserInfo.getFamilies();
                        if (families != null && families.size() > 0) {
                            fragmentBasicTitle.setText("" + families.get(0).getFamily_name());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; no result is acted on.
        Log.e("lgr", requestCode + " " + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created: the helper after a non-empty load, the
        // subscription after first visibility.
        if (familyGenealogLiteOrm != null) {
            familyGenealogLiteOrm.closeDB();
        }
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }
}
