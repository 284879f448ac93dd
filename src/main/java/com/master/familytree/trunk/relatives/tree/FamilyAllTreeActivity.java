/*
 * Loads one family's genealogy from the server, keeps it in the tree view's local database and
 * draws it centred on either the signed-in user or a chosen relative. `init` reads the `FamilyDes`
 * extra, wires the title bar, the info popup and the tree listener, then fetches with
 * `genealogy_id` "0" and subscribes to RxBus events. `genealogy_id` is state shared by every path
 * that calls `getFamilyTree`: the "back to me" button, the bus events, activity results and
 * `onRelation`. Each of those reloads whichever node that field last named. `onInvite` builds a
 * WeChat web-page share on a background thread.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.FamilyDes;
import com.master.familytree.trunk.relatives.tree.listener.OnUserOperationItemClickListener;
import com.master.familytree.trunk.relatives.tree.widget.FamilyAllTreeView;
import com.master.familytree.trunk.relatives.tree.widget.FamilyDBHelper;
import com.master.familytree.trunk.relatives.tree.widget.OnFamilySelectListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.WeixinUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FamilyAllTreeActivity extends BaseFamilyBarActivity implements OnUserOperationItemClickListener {


    @BindView(R.id.ftv_tree)
    FamilyAllTreeView ftv_tree;
    @BindView(R.id.fl_title_left)
    FrameLayout flTitleLeft;
    @BindView(R.id.fl_title_middle)
    TextView flTitleMiddle;
    @BindView(R.id.fl_title_right)
    FrameLayout flTitleRight;
    @BindView(R.id.boxView)
    RelativeLayout boxView;
    @BindView(R.id.infnPopu)
    LinearLayout infnPopu;
    @BindView(R.id.tableView)
    TextView tableView;
    @BindView(R.id.treeInfo)
    TextView treeInfo;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.blindedDown)
    View blindedDown;
    @BindView(R.id.blindedUp)
    View blindedUp;
    @BindView(R.id.backMe)
    TextView backMe;
    @BindView(R.id.titleLine)
    ImageView titleLine;
    @BindView(R.id.titleBarView)
    LinearLayout titleBarView;

    /**
     * Required: `init` reads the name and family id from it at once, so starting this screen
     * without the "familyDes" extra fails there.
     */
    private FamilyDes familyDes;

    /**
     * "0" asks for the tree centred on the signed-in user. Any other value is the genealogy id of
     * the node to centre on after the next fetch.
     */
    private String genealogy_id;

    /**
     * Holds the one RxBus subscription. It is non-null after the first `rxBusReceive` and is
     * released in `onDestroy`.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_all_tree;
    }


    @Override
    protected void init() {
        familyDes = getIntent().getParcelableExtra("familyDes");

        flTitleMiddle.setText(familyDes.getName() + "");

        // The right title button toggles the info popup. Tapping the backdrop or the popup itself
        // hides it again.
        RxUtil.click(flTitleRight).subscribe(o -> popuVisibility());

        RxUtil.click(flTitleLeft).subscribe(o -> onBackPressed());

        RxUtil.click(boxView).subscribe(o -> infnPopu.setVisibility(View.GONE));

        RxUtil.click(infnPopu).subscribe(o -> infnPopu.setVisibility(View.GONE));

        RxUtil.click(tableView).subscribe(o -> {
            // Both ids are sent as strings through "" concatenation, so a null name arrives as the
            // text "null" rather than a missing extra.
            startActivity(new Intent(this, FamliyTableActivty.class)
                    .putExtra("familyName", "" + familyDes.getName())
                    .putExtra("familyId", "" + familyDes.getFamily_id()));
            infnPopu.setVisibility(View.GONE);
        });

        RxUtil.click(treeInfo).subscribe(o -> {
            startActivity(new Intent(this, FamilyDetailsActivity.class)
                    .putExtra("familyDes", familyDes));
            infnPopu.setVisibility(View.GONE);
        });


        // Resets to "0" so the refetch re-centres on the signed-in user instead of the last viewed
        // relative.
        RxUtil.click(backMe).subscribe(o -> {
            genealogy_id = "0";
            getFamilyTree();
        });

        // Selecting a node redraws from the already stored data without a network call. Here the
        // flag is false, while fresh fetches pass true.
        ftv_tree.setmOnFamilySelectListener(new OnFamilySelectListener() {
            @Override
            public void onFamilySelect(FamilyTreeUser treeUser) {
                ftv_tree.drawFamilyTree(treeUser, false);
            }

            @Override
            public void onFamilySort(List<FamilyTreeUser> data) {

            }

            @Override
            public void onFamilyAddFather(String familyTreeUser) {

            }

            @Override
            public void onFamilyAddMother(String familyTreeUser) {

            }

            @Override
            public void onFamilyMove(View view, float visibleScaleSize) {
                // Stretches the `blindedDown` overlay down to the current top of the moved view
                // and makes it visible.
                RelativeLayout.LayoutParams blindedDownParams = (RelativeLayout.LayoutParams) blindedDown.getLayoutParams();
                blindedDownParams.height = view.getTop();
                blindedDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFamilyMoveEnd() {

            }
        });

        // First load is always centred on the signed-in user.
        genealogy_id = "0";
        getFamilyTree();

        rxBusReceive();
    }

    /**
     * Returns early when already subscribed, so calling it again never stacks a second listener.
     */
    private void rxBusReceive() {
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // The two checks are independent. Edit and unbind events refetch with the
                        // current `genealogy_id`, while the out-user event closes the screen.
                        if (msg.code == StateCode.EDITOR_TREE_USER_INFO.code.intValue() || msg.code == StateCode.UN_BIND_USER.code.intValue()) {
                            getFamilyTree();
                        }

                        if (msg.code == StateCode.OUT_USER.code.intValue()) {
                            onBackPressed();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with a non-null result intent triggers a reload; the result code
        // itself is not checked.
        if (requestCode == 1000) {
            if (data != null)
                getFamilyTree();
        }
    }

    /**
     * Posts `genealogy_id` and `family_id` to the server, rewrites the local tree table from the
     * reply and redraws around the node that `genealogy_id` selects.
     */
    private void getFamilyTree() {
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyDes.getFamily_id() + "");
        // Tagged with this activity so the request can be looked up or cancelled by that tag.
        OkGo.<FamilyResponse<List<FamilyTreeUser>>>post(HttpPath.GET_FIVE_GENERATION)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FamilyTreeUser>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FamilyTreeUser>>> response) {
                        List<FamilyTreeUser> treeUsers = response.body().data;

                        FamilyDBHelper dbHelper = ftv_tree.getDBHelper();
                        // Clears before saving, so the table holds exactly the latest response and
                        // no nodes from an earlier centre remain.
                        dbHelper.deleteTable();
                        dbHelper.save(treeUsers);

                        // With "0" every returned user is scanned for the signed-in uid, and the
                        // stored row is fetched by that entry's genealogy id. The loop does not
                        // stop at the first hit, so if two entries carry the same uid both are
                        // drawn and the later one stays on screen.
                        if (genealogy_id.equals("0")) {
                            FamilyTreeUser self = null;
                            for (FamilyTreeUser treeUser : treeUsers) {
                                if (treeUser.getUser_id().equals(CommonParametersUtils.getUid(FamilyAllTreeActivity.this))) {
                                    self = dbHelper.findFamilyById(treeUser.getGenealogy_id());
                                    if (self != null) {
                                        ftv_tree.drawFamilyTree(self, true);
                                    }

                                }
                            }
                        } else {
                            // If the requested node is not in the reply, nothing is drawn and the
                            // previous drawing stays.
                            FamilyTreeUser another = dbHelper.findFamilyById(genealogy_id);
                            if (another != null) {
                                ftv_tree.drawFamilyTree(another, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<FamilyResponse<List<FamilyTreeUser>>> response) {
                        super.onError(response);
                        try {
                            // Server code 115 broadcasts the out-user event with this family's id
                            // and then leaves the screen. A null body or other runtime failure
                            // while reading the code is swallowed, so only the base class's error
                            // handling applies.
                            if (response.body().code == 115) {
                                RxBus.getInstance()
                                        .post(StateCode.OUT_USER.code.intValue(), response, "" + familyDes.getFamily_id());
                                onBackPressed();
                            }
                        } catch (RuntimeException e) {

                        }

                    }
                });
    }

    private void popuVisibility() {
        // A VISIBLE popup becomes GONE; GONE or INVISIBLE becomes VISIBLE.
        final int visibility = infnPopu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        infnPopu.setVisibility(visibility);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because the view binding may be absent if the activity is destroyed before
        // binding completes.
        if (ftv_tree != null) {
            ftv_tree.destroyView();
        }
        if (disposable != null) {
            RxBus.getInstance()
                    .unRegister(disposable);
        }
    }

    @Override
    public void onRelation(FamilyTreeUser treeUser) {
        // Switches the centre to the chosen relative and refetches, so later bus-triggered reloads
        // also stay on this relative.
        this.genealogy_id = treeUser.getGenealogy_id();
        getFamilyTree();
    }

    @Override
    public void onInvite(final FamilyTreeUser treeUser) {
        // A background thread is needed because the cover image is downloaded with a blocking
        // stream, which Android forbids on the main thread.
        new Thread() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link carries the inviter's uid, the family id and the invited node's
                // genealogy id as query parameters.
                webpage.webpageUrl = HttpPath.BASEHOST + "registerShare?user_id=" + CommonParametersUtils.getUid(FamilyAllTreeActivity.this) + "&family_id=" + familyDes.getFamily_id() + "&genealogy_id=" + treeUser.getGenealogy_id();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "\"" + CommonParametersUtils.getName(FamilyAllTreeActivity.this) + "\"邀请你完善个人信息，并加入一起完善家谱树！";
                msg.description = "《" + familyDes.getName() + "》";

                try {
                    //通过网络获取封面图作为缩略图
                    Bitmap bmp = BitmapFactory.decodeStream(new URL(familyDes.getCover_img()).openStream());
                    // `decodeStream` returns null for undecodable data. Turning that into an
                    // `IOException` sends it down the same failure path as a network error, so no
                    // share is sent.
                    if (bmp == null) {
                        throw new IOException("cover image could not be decoded");
                    }
                    // Scaled to a fixed 150x150 thumbnail with filtering. The full-size bitmap is
                    // recycled right after, since only the thumbnail is used.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    bmp.recycle();
                    msg.thumbData = WeixinUtils.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WeixinUtils.buildTransaction("webpage");
                    req.message = msg;
                    // `WXSceneSession` targets a one-to-one or group chat rather than the moments
                    // timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    IWXAPI api = WXAPIFactory.createWXAPI(FamilyAllTreeActivity.this, WeixinUtils.AppID);
                    api.sendReq(req);
                } catch (IOException e) {
                    e.printStackTrace();
                    RxToast.error("分享失败");
                }
            }
        }.start();
    }

    @Override
    public void onInviteRelative(FamilyTreeUser treeUser) {

    }
}
