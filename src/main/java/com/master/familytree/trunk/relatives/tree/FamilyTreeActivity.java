/*
 * Shows one family's tree centred on a chosen member and turns the actions picked on that tree
 * into server requests and other screens. init reads the family and centre ids from the launching
 * intent, wires the clicks and the tree view's callbacks, then loads the tree. getFamilyTree sends
 * the centre and family ids, rewrites the tree view's local store from the reply and redraws
 * around the centre. The genealogy_id field is that shared centre: many handlers set it before
 * reloading, and "0" means centre on the signed-in user's own entry. RxBus messages are only
 * stored when they arrive; onResume acts on them.
 */
package com.master.familytree.trunk.relatives.tree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;
import com.master.familytree.trunk.relatives.tree.listener.OnUserOperationItemClickListener;
import com.master.familytree.trunk.relatives.tree.popuwind.UserOperationPopuWind;
import com.master.familytree.trunk.relatives.tree.widget.FamilyAllTreeView;
import com.master.familytree.trunk.relatives.tree.widget.FamilyDBHelper;
import com.master.familytree.trunk.relatives.tree.widget.OnFamilySelectListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.http.CallBackException;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyTreeActivity extends BaseFamilyBarActivity implements OnUserOperationItemClickListener{

    @BindView(R.id.fl_title_left)
    FrameLayout flTitleLeft;
    @BindView(R.id.fl_title_middle)
    TextView flTitleMiddle;
    @BindView(R.id.fl_title_right)
    FrameLayout flTitleRight;
    @BindView(R.id.ftv_tree)
    FamilyAllTreeView ftv_tree;
    @BindView(R.id.infnPopu)
    LinearLayout infnPopu;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.boxView)
    RelativeLayout boxView;
    @BindView(R.id.auditMessage)
    RelativeLayout auditMessage;
    @BindView(R.id.tableView)
    TextView tableView;
    @BindView(R.id.treeInfo)
    TextView treeInfo;
    @BindView(R.id.setPermissions)
    TextView setPermissions;
    @BindView(R.id.deleteFamily)
    TextView deleteFamily;
    @BindView(R.id.backMe)
    TextView backMe;
    @BindView(R.id.deleteFamilyLine)
    View deleteFamilyLine;
    @BindView(R.id.setPermissionsLine)
    View setPermissionsLine;
    private String familyId;
    private String familyName, createFamilyId, familyCoverImg;
    /**
     * Local store that belongs to the tree view. getFamilyTree empties and refills it on every
     * load, so lookups elsewhere read whatever the last load saved.
     */
    private FamilyDBHelper dbHelper;
    /**
     * Member last tapped in the tree. onResume uses it to pick a new centre after a delete or edit
     * message, and sometimes clears it.
     */
    private FamilyTreeUser selectTreeUser;
    @BindView(R.id.auditMessageCount)
    TextView auditMessageCount;
    /**
     * Centre node id for the next load. "0" makes getFamilyTree search the reply for the signed-in
     * user's own entry.
     */
    private String genealogy_id = "0";
    /**
     * Latest RxBus message, kept until onResume can act on it. A newer message replaces one that
     * has not been handled yet.
     */
    private Msg msg;
    /**
     * RxBus subscription, created once in rxBusReceive and unregistered in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_tree;
    }

    @BindView(R.id.titleBarView)
    LinearLayout titleBarView;
    @BindView(R.id.blindedUp)
    View blindedUp;
    @BindView(R.id.blindedDown)
    View blindedDown;
    @BindView(R.id.titleLine)
    ImageView titleLine;

    @Override
    protected void init() {
        // The launching intent must carry extras. Keys that are absent leave these fields null.
        familyId = getIntent().getExtras().getString("familyId");
        familyName = getIntent().getExtras().getString("familyName");
        createFamilyId = getIntent().getExtras().getString("createFamilyId");
        familyCoverImg = getIntent().getExtras().getString("familyCoverImg");
        // If genealogy_id is missing, the value falls back to "0". A runtime failure while reading
        // it also leaves the initial "0" in place.
        try {
            genealogy_id = getIntent().getExtras().getString("genealogy_id", "0");
        } catch (RuntimeException e) {
        }
        // Concatenating with "" shows the text "null" when no name was passed.
        flTitleMiddle.setText(familyName + "");

        // Only the family's creator keeps the permissions and delete entries and their divider
        // lines. For anyone else these are hidden and the table entry gets the rounded-bottom
        // background instead.
        if (!CommonParametersUtils.getUid(this).equals(createFamilyId)) {
            setPermissionsLine.setVisibility(View.GONE);
            setPermissions.setVisibility(View.GONE);
            tableView.setBackgroundResource(R.drawable.bottom_rounded_white_bg);
            deleteFamily.setVisibility(View.GONE);
            deleteFamilyLine.setVisibility(View.GONE);
        }
        // The right title button opens and closes the menu panel. A click on boxView or on the
        // panel itself closes it.
        RxUtil.click(flTitleRight).subscribe(o -> popuVisibility());
        RxUtil.click(flTitleLeft).subscribe(o -> onBackPressed());
        RxUtil.click(boxView).subscribe(o -> infnPopu.setVisibility(View.GONE));
        RxUtil.click(infnPopu).subscribe(o -> infnPopu.setVisibility(View.GONE));
        RxUtil.click(auditMessage).subscribe(o -> {
            startActivity(new Intent(FamilyTreeActivity.this, FamillyAuditActivity.class).putExtra("familyName", familyName + "").putExtra("familyId", familyId + ""));
        });
        RxUtil.click(tableView).subscribe(o -> {
            startActivity(new Intent(FamilyTreeActivity.this, FamliyTableActivty.class).putExtra("familyName", familyName + "").putExtra("familyId", familyId + ""));
            infnPopu.setVisibility(View.GONE);
        });
        RxUtil.click(treeInfo).subscribe(o -> {
            startActivity(new Intent(FamilyTreeActivity.this, FamilyDetailsActivity.class).putExtra("familyId", familyId).putExtra("createFamilyId", createFamilyId));
            infnPopu.setVisibility(View.GONE);
        });
        RxUtil.click(setPermissions).subscribe(o -> {
            startActivity(new Intent(FamilyTreeActivity.this, TreePermissionsActivity.class).putExtra("familyId", familyId + "").putExtra("createId", createFamilyId + ""));
            infnPopu.setVisibility(View.GONE);
        });
        RxUtil.click(deleteFamily).subscribe(o -> {
            deleteFamily();
        });
        // Setting the centre back to "0" makes the reload centre on the signed-in user again.
        RxUtil.click(backMe).subscribe(o -> {
            genealogy_id = "0";
            getFamilyTree();
        });
        // The helper is taken from the tree view before the first load because getFamilyTree
        // writes through it.
        dbHelper = ftv_tree.getDBHelper();
        ftv_tree.setmOnFamilySelectListener(new OnFamilySelectListener() {
            @Override
            public void onFamilySelect(FamilyTreeUser currentUser) {
                selectTreeUser = currentUser;
                // Opens the member action popup with this activity as its listener, so the choices
                // come back through onRelation, onInvite and onInviteRelative.
                new UserOperationPopuWind(FamilyTreeActivity.this, titleBarView, currentUser, selectTreeUser.getFamily_id(), createFamilyId, FamilyTreeActivity.this);
            }

            @Override
            public void onFamilyAddFather(String genealogy_id) {
                // A placeholder user that carries only the clicked node's id is sent as treeUser.
                // Type 1 is used here and 2 in the mother callback. Request code 1000 makes
                // onActivityResult reload the tree.
                FamilyTreeUser selectTreeUser = new FamilyTreeUser();
                selectTreeUser.setGenealogy_id(genealogy_id);
                startActivityForResult(new Intent(FamilyTreeActivity.this, AddUserActivity.class).putExtra("type", 1).putExtra("familyId", familyId + "").putExtra("treeUser", selectTreeUser), 1000);
            }

            @Override
            public void onFamilyAddMother(String genealogy_id) {
                FamilyTreeUser selectTreeUser = new FamilyTreeUser();
                selectTreeUser.setGenealogy_id(genealogy_id);
                startActivityForResult(new Intent(FamilyTreeActivity.this, AddUserActivity.class).putExtra("type", 2).putExtra("familyId", familyId + "").putExtra("treeUser", selectTreeUser), 1000);
            }

            @Override
            public void onFamilyMove(View selectNode, float maxX) {
                // Positions two masks around the dragged node. Example: node rect top 500 and
                // bottom 600, measured height 100, tree top 200, and 80 from
                // getStatusBarHeightUserTitle. blindedDown then gets top margin 600-100+80 = 580
                // and blindedUp gets height 500-200-80 = 220.
                Rect locationOnScreen = new Rect();
                selectNode.getGlobalVisibleRect(locationOnScreen);
                Rect vgLocationOnScreen = new Rect();
                ftv_tree.getGlobalVisibleRect(vgLocationOnScreen);

                ((RelativeLayout.LayoutParams) blindedDown.getLayoutParams()).topMargin =
                        locationOnScreen.bottom - selectNode.getMeasuredHeight() + getStatusBarHeightUserTitle();
                blindedDown.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) blindedUp.getLayoutParams()).height =
                        locationOnScreen.top - vgLocationOnScreen.top - getStatusBarHeightUserTitle();
                blindedUp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFamilyMoveEnd() {
                // Both masks are hidden when the drag ends.
                blindedDown.setVisibility(View.GONE);
                blindedUp.setVisibility(View.GONE);
            }

            @Override
            public void onFamilySort(List<FamilyTreeUser> sortList) {
                // Joins the new order into one comma-separated string with no trailing comma.
                // Example: ids a, b, c give "a,b,c", because a comma follows each item except the
                // last index.
                String ids = "";
                for (int i = 0; i < sortList.size(); i++) {
                    if (sortList.get(i) instanceof FamilyTreeUser) {
                        ids = ids + sortList.get(i).getGenealogy_id();
                        if (i != sortList.size() - 1) {
                            ids = ids + ",";
                        }
                    }
                }
                sorting(ids);
            }
        });
        getFamilyTree();
        rxBusReceive();
    }

    private void sorting(String ids) {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("ids", ids + "");
        // Posts the new ordering to the family's ranking path.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.FAMILY + "/" + familyId + "/genealogy/ranking").tag(this).params(maps).
                execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // After the order is saved, the tree reloads around the member now
                        // selected in the view. It passes false as isOpera, where the other loads
                        // pass true.
                        genealogy_id = ftv_tree.getSelectUserInfo().getGenealogy_id();
                        getFamilyTree(false);
                    }
                });
    }

    private void deleteFamily() {
        // Asks for confirmation first. delete runs only from the positive button; the negative
        // button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除" + familyName + "？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    private void delete() {
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.FAMILY + "/" + familyId).tag(this).
                execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Posts DELETE_TREE with this family's id on RxBus, then leaves the
                        // screen.
                        RxBus.getInstance().post(StateCode.DELETE_TREE.code, familyId);
                        onBackPressed();
                    }
                });
    }

    private void rxBusReceive() {
        // Guards against a second subscription if this is called again.
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                FamilyTreeActivity.this.msg = msg;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the creator's view refreshes the pending-audit badge, and it does so on every
        // resume.
        if (CommonParametersUtils.getUid(this).equals(createFamilyId)) {
            getModifyList();
        }
        if (msg != null) {
            // Messages for a family that is not in the local store are skipped. This return also
            // leaves msg set, so a later resume checks it again.
            if (!dbHelper.haveFamilyId((String) msg.other)) {
                return;
            }
            if (msg.code == StateCode.UN_BIND_USER.code) {
                genealogy_id = "0";
                getFamilyTree();
            } else if (msg.code == StateCode.DELETE_TREE_USER.code) {
                // If the deleted member belonged to this family and was the current centre, the
                // centre moves to the selected member's pid. Example: centre "42" and deleted "42"
                // give selectTreeUser.getPid() as the new centre.
                if (((String) msg.other).equals(familyId) && genealogy_id.equals((String) msg.object)) {
                    genealogy_id = selectTreeUser.getPid();
                }
                getFamilyTree();
            } else if (msg.code == StateCode.OUT_USER.code) {
                onBackPressed();
            } else if (msg.code == StateCode.ADD_TREE_USER.code) {
                // After an add, both the family and the centre come from the message, and the
                // stale selection is dropped.
                genealogy_id = (String) msg.object;
                familyId = (String) msg.other;
                selectTreeUser = null;
                getFamilyTree();
            } else if (msg.code == StateCode.EDITOR_TREE_USER_INFO.code) {
                // An edited member becomes the centre only if a selection exists and it belongs to
                // the family being shown.
                if (selectTreeUser != null&&selectTreeUser.getFamily_id().equals(familyId)) {
                    genealogy_id = selectTreeUser.getGenealogy_id();
                    selectTreeUser = null;
                }
                getFamilyTree();
            }
            // Cleared so each handled message acts only once.
            msg = null;
        }
    }

    private void getModifyList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("family_id", familyId);
        OkGo.<FamilyResponse<List<ModifyRecord>>>get(HttpPathJava.MODIFY_RECORD + "/all").tag(this).params(maps).
                execute(new FamilyDialogCallback<FamilyResponse<List<ModifyRecord>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ModifyRecord>>> response) {
                        List<ModifyRecord> familyTreeUserList = new ArrayList<>();
                        familyTreeUserList.addAll(response.body().data);
                        // Counts records with status 1 for the badge. Example: 3 such records show
                        // "3", and 12 show "9+". With none, the badge row is hidden.
                        int status = 0;
                        for (ModifyRecord record : familyTreeUserList) {
                            if (record.getStatus() == 1) {
                                status = status + 1;
                            }
                        }
                        if (status > 0) {
                            auditMessageCount.setText(status + "");
                            if (status > 9) {
                                auditMessageCount.setText(9 + "+");
                            }
                            auditMessage.setVisibility(View.VISIBLE);
                        } else {
                            auditMessage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from request 1000 that carries data triggers a reload, whatever resultCode
        // is.
        if (requestCode == 1000&&data != null) {
            getFamilyTree();
        }
    }

    private void getFamilyTree() {
        getFamilyTree(true);
    }

    /**
     * isOpera is passed straight to drawFamilyTree. The no-argument overload uses true.
     */
    private void getFamilyTree(boolean isOpera) {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("genealogy_id", genealogy_id);
        maps.put("family_id", familyId + "");
        OkGo.<FamilyResponse<List<FamilyTreeUser>>>post(HttpPath.GET_FIVE_GENERATION).tag(this).params(maps).
                execute(new FamilyDialogCallback<FamilyResponse<List<FamilyTreeUser>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FamilyTreeUser>>> response) {
                        List<FamilyTreeUser> familyTreeUserList = response.body().data;
                        // The store is emptied before saving so nodes from the previous load do
                        // not remain. A null list leaves it empty, and then nothing is drawn.
                        dbHelper.deleteTable();
                        if (familyTreeUserList != null) {
                            dbHelper.save(familyTreeUserList);
                        }
                        // With centre "0", the first entry whose user_id matches the signed-in uid
                        // is drawn from its stored copy. If no entry matches, the view is not
                        // redrawn.
                        if (genealogy_id.equals("0")) {
                            if (familyTreeUserList != null) {
                                for (FamilyTreeUser familyTreeUser : familyTreeUserList) {
                                    if (familyTreeUser.getUser_id().equals(CommonParametersUtils.getUid(FamilyTreeActivity.this))) {
                                        FamilyTreeUser treeUser = dbHelper.findFamilyById(familyTreeUser.getGenealogy_id());
                                        if (treeUser != null && ftv_tree != null) {
                                            ftv_tree.drawFamilyTree(treeUser, isOpera);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            FamilyTreeUser treeUser = dbHelper.findFamilyById(genealogy_id);
                            if (treeUser != null && ftv_tree != null) {
                                ftv_tree.drawFamilyTree(treeUser, isOpera);
                            }
                        }
                        // The menu button is shown once a non-empty reply arrives and is not
                        // hidden again here.
                        if (familyTreeUserList != null && familyTreeUserList.size()> 0) {
                            flTitleRight.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<FamilyResponse<List<FamilyTreeUser>>> response) {
                        super.onError(response);
                        try {
                            // A CallBackException whose error object has code 115 posts OUT_USER
                            // with the response and this family id, then finishes. Runtime
                            // failures while checking, such as a failed cast, are ignored.
                            if (response.getException() instanceof CallBackException && ((FamilyResponse) ((CallBackException) response.getException()).errObject).code == 115) {
                                RxBus.getInstance().post(StateCode.OUT_USER.code, response, familyId);
                                finish();
                            }
                        } catch (RuntimeException e) {
                        }

                    }

                });
    }

    private void popuVisibility() {
        // Toggles the menu panel between visible and gone.
        infnPopu.setVisibility(infnPopu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the RxBus subscription and cancels every request tagged with this activity.
        // Every request here uses that tag.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRelation(FamilyTreeUser model) {
        // A spouse node ("1") looks up the families it links to. For a node from another family,
        // its mother, or failing that its father (pid), is checked in the local store: if that
        // parent is a spouse, the lookup runs for the parent with the node as the centre to open.
        // Nodes from this family just recentre the tree.
        if (model.getIs_spouse().equals("1")) {
            getInviteLogList(familyId, model.getGenealogy_id());
        } else {
            if (!familyId.equals(model.getFamily_id())) {
                FamilyTreeUser mother = dbHelper.findFamilyById(model.getMother_id());
                FamilyTreeUser pid = dbHelper.findFamilyById(model.getPid());
                genealogy_id = model.getGenealogy_id();
                if (mother != null && mother.getIs_spouse().equals("1")) {
                    getInviteLogList(familyId, mother.getGenealogy_id(), genealogy_id);
                } else if (pid != null && pid.getIs_spouse().equals("1")) {
                    getInviteLogList(familyId, pid.getGenealogy_id(), genealogy_id);
                }
            } else {
                genealogy_id = model.getGenealogy_id();
                getFamilyTree();
            }
        }
    }

    @Override
    public void onInvite(final FamilyTreeUser treeUser) {
        // Asks the server for an invite link. params has the form
        // user_id=U&family_id=F&genealogy_id=G, where U is the signed-in uid and G is the invited
        // node.
        Map<String, String> data = new ArrayMap<>();
        data.put("types", "invite");
        data.put("params", "user_id=" + CommonParametersUtils.getUid(this) + "&family_id=" + familyId + "&" +
                "genealogy_id=" + treeUser.getGenealogy_id());
        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENERATE).tag(this)
                .params(data).execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                // The returned link is used as the title link, site URL and share URL, and the
                // family cover is the image.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("“" + CommonParametersUtils.getName(FamilyTreeActivity.this) + "”邀请“" + treeUser.getName() + "”完善个人信息，并加入一起完善家谱树！");
                sp.setTitleUrl(response.body().data);  // 标题的超链接
                sp.setText("《" + familyName + "》");
                sp.setComment("《" + familyName + "》");
                sp.setImageUrl(familyCoverImg);
                sp.setSiteUrl(response.body().data);
                sp.setUrl(response.body().data);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                ShareDialog.showDialog(getFragmentManager(), sp, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {

                    }

                    @Override
                    public void onSms(Platform.ShareParams sp) {
                        ToolsUtils.sendSmsWithBody(FamilyTreeActivity.this, "", "[家族社交]“" + CommonParametersUtils.getName(FamilyTreeActivity.this) + "”邀请“" + treeUser.getName() + "”完善个人" +
                                "信息，并加入一起完善家谱树！" + response.body().data);
                    }

                    @Override
                    public void onAlbum(Platform.ShareParams sp) {

                    }
                });
            }

        });
    }

    @Override
    public void onInviteRelative(FamilyTreeUser treeUser) {
        // The tapped member is not used. The list screen gets only the family's id, name and
        // cover.
        startActivity(new Intent(this, FamilyUserListActivity.class).
                putExtra("familyId", familyId + "").
                putExtra("familyName", familyName + "").
                putExtra("familyCoverImg", familyCoverImg + ""));
    }

    private void getInviteLogList(String familyId, String genealogy_id) {
        getInviteLogList(familyId, genealogy_id, "");
    }

    /**
     * The parameters shadow the familyId and genealogy_id fields, so the callback reads the values
     * passed in. An empty reply opens family creation. A single result opens this same screen for
     * that family. Several results open a list to choose from.
     */
    private void getInviteLogList(String familyId, String genealogy_id, String genealogy_idInCenter) {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("family_id", familyId);
        maps.put("genealogy_id", genealogy_id);
        OkGo.<FamilyResponse<List<InlawsData>>>post(HttpPath.GET_GENEALOG_IN_LAWS_LIST).tag(this).
                params(maps).execute(new FamilyDialogCallback<FamilyResponse<List<InlawsData>>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<InlawsData>>> response) {
                List<InlawsData> familyList = response.body().data;
                if (familyList.size() <= 0) {
                    toCreat(familyId, genealogy_id);
                } else if (familyList.size() == 1) {
                    InlawsData data = familyList.get(0);
                    String selected_id = data.getGenealogy_id() + "";
                    // A non-empty centre from the caller overrides the id returned by the server.
                    // Example: from onRelation it is the child node, not the spouse parent.
                    if (!StringUtils.isEmpty(genealogy_idInCenter)) {
                        selected_id = genealogy_idInCenter;
                    }
                    startActivity(new Intent(FamilyTreeActivity.this, FamilyTreeActivity.class).
                            putExtra("familyId", data.getFamily_id() + "").
                            putExtra("familyName", data.getFamily_name() + "").
                            putExtra("createFamilyId", data.getCreate_user_id() + "").
                            putExtra("familyCoverImg", data.getFamily_cover_img() + "").
                            putExtra("genealogy_id", selected_id + ""));
                } else {
                    startActivity(new Intent(FamilyTreeActivity.this, UserFamilyListActivity.class).
                            putParcelableArrayListExtra("familys", (ArrayList<InlawsData>) familyList));
                }
            }

        });
    }

    private void toCreat(String familyId, String genealogy_id) {
        // Opens family creation with pageType 1. The node id travels under the key genealogyId
        // here, not genealogy_id.
        Intent intent = new Intent();
        intent.setClass(this, FamilyCreatActivity.class);
        intent.putExtra("pageType", 1);
        intent.putExtra("familyId", familyId);
        intent.putExtra("genealogyId", genealogy_id);
        startActivity(intent);
    }

}
