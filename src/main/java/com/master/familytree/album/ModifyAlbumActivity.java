/*
 * Lets the user edit an existing album's name, description and visibility, then sends the changes
 * to the server. The album comes in as a Parcelable extra, and init fills the form from it. It
 * then fetches the album's server-side details, which reset lastMode and, for partial visibility,
 * fill selectUser and selectFamily. The permission row opens PermissionsActivity with those three
 * values, onActivityResult replaces them, and upPermiss turns them into the row's label.
 * Submitting runs creatAlbum, which sends a PUT; on success it updates the local album, posts it
 * on the RxBus and closes the screen.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.data.AlbumInfoJson;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.data.Privilege;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.albumName)
    EditText albumName;
    @BindView(R.id.permissions)
    TextView permissions;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.postCreat)
    Button postCreat;
    /**
     * Album being edited; its fields are overwritten only after the server accepts a change.
     */
    private MyAlbum album;
    /**
     * Audience for partial visibility: users here, families in selectFamily. onActivityResult
     * clears and refills both lists, while getAlbumInfo appends to whatever they already hold.
     */
    private List<FamilyTreeUser> selectUser = new ArrayList<>();
    private List<InlawsData> selectFamily = new ArrayList<>();
    /**
     * Screen-side visibility mode: 1 private, 2 public, 3 partial. The server's privilege value is
     * always this minus one.
     */
    private int lastMode;

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_album2;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("修改相册");
        setTitleLeftBack();
    }

    @Override
    protected void init() {
        // Precondition: the starting Intent must carry an "albumInfo" extra, or the following
        // lines dereference null.
        album = getIntent().getExtras().getParcelable("albumInfo");
        albumName.setText(album.getName() + "");
        describe.setText(StringUtils.isEmpty(album.getRemark()) ? "" : album.getRemark() + "");
        // Privilege 0 gives mode 1 and privilege 1 gives mode 2. Any other value gives mode 3 and
        // leaves the label as the layout set it until upPermiss runs after getAlbumInfo.
        if (album.getPrivilege() == 0) {
            permissions.setText("私密(仅自己可见)");
            lastMode = 1;
        } else if (album.getPrivilege() == 1) {
            permissions.setText("公开(所有亲人可见)");
            lastMode = 2;
        } else {
            // 部分可见
            lastMode = 3;
        }
        // Request code 1000 is the one onActivityResult checks. The casts hold because both lists
        // are created as ArrayList.
        RxUtil.click(permissions).subscribe(o -> startActivityForResult(new Intent(ModifyAlbumActivity.this, PermissionsActivity.class).putExtra("lastMode", lastMode).putParcelableArrayListExtra("family", (ArrayList<? extends Parcelable>) selectFamily).putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser), 1000));
        postCreat.setText("立即修改");
        RxUtil.click(postCreat).subscribe(o -> creatAlbum());
        // Runs after the handlers are set up; its response can replace the lastMode derived just
        // above.
        getAlbumInfo(album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data are checked; the result code is not.
        if (requestCode == 1000 && data != null) {
            // A missing "lastMode" extra falls back to 1, private.
            lastMode = data.getExtras().getInt("lastMode", 1);
            selectUser.clear();
            // Both lists are replaced whatever mode comes back, so creatAlbum sends them even for
            // private or public.
            selectUser.addAll(data.getParcelableArrayListExtra("selectUser"));
            selectFamily.clear();
            selectFamily.addAll(data.getParcelableArrayListExtra("family"));
            upPermiss();
        }
    }

    /**
     * For mode 3, user names take precedence: family names are shown only when no user is
     * selected. At most three names are listed, with "..." added when there are more than three;
     * users A,B,C,D give "A,B,C...". An empty result keeps the previous label.
     */
    private void upPermiss() {
        if (lastMode == 1) {
            permissions.setText("私密(仅自己可见)");
        } else if (lastMode == 2) {
            permissions.setText("公开(所有亲人可见)");
        } else if (lastMode == 3) {
            String text = "";
            if (selectUser.size() == 1) {
                text += selectUser.get(0).getName();
            } else if (selectUser.size() == 2) {
                text += selectUser.get(0).getName();
                text += "," + selectUser.get(1).getName();
            } else if (selectUser.size() >= 3) {
                // Indexes 0 and 1 append name plus comma; index 2 appends the third name, maybe
                // the ellipsis, and stops.
                for (int i = 0; i < selectUser.size(); i++) {
                    if (i >= 2) {
                        text += selectUser.get(i).getName();
                        if (selectUser.size() > 3) {
                            text += "...";
                        }
                        break;
                    } else {
                        text += selectUser.get(i).getName() + ",";
                    }
                }
            } else {
                text = addFamily(text);
            }
            if (!StringUtils.isEmpty(text)) {
                permissions.setText(text);
            }
        }
    }

    /**
     * Same three-name format as upPermiss, appended to the given text; with no families the text
     * comes back unchanged.
     */
    private String addFamily(String text) {
        if (selectFamily.size() == 1) {
            text += selectFamily.get(0).getFamily_name();
        } else if (selectFamily.size() == 2) {
            text += selectFamily.get(0).getFamily_name();
            text += "," + selectFamily.get(1).getFamily_name();
        } else if (selectFamily.size() >= 3) {
            for (int i = 0; i < selectFamily.size(); i++) {
                if (i >= 2) {
                    text += selectFamily.get(i).getFamily_name();
                    if (selectFamily.size() > 3) {
                        text += "...";
                    }
                    break;
                } else {
                    text += selectFamily.get(i).getFamily_name() + ",";
                }
            }
        }
        return text;
    }

    /**
     * Rejects an empty name, joins family ids and user genealogy ids into comma-separated strings,
     * and sends them with the form as a PUT. Families with ids 3 and 7 give "3,7"; an empty list
     * gives "".
     */
    private void creatAlbum() {
        String albumNameTv = albumName.getText().toString();
        if (StringUtils.isEmpty(albumNameTv)) {
            RxToast.error("相册名不能为空!");
            return;
        }
        String describeTv = describe.getText().toString();
        String allow_fids = "";
        for (int i = 0; i < selectFamily.size(); i++) {
            allow_fids += selectFamily.get(i).getFamily_id();
            if (i != selectFamily.size() - 1) {
                allow_fids += ",";
            }
        }
        String allow_pids = "";
        for (int i = 0; i < selectUser.size(); i++) {
            allow_pids += selectUser.get(i).getGenealogy_id();
            if (i != selectUser.size() - 1) {
                allow_pids += ",";
            }
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("name", albumNameTv);
        map.put("remark", describeTv);
        // Mode back to server privilege: partial (3) is sent as 2.
        map.put("privilege", lastMode - 1 + "");
        map.put("allow_fids", allow_fids + "");
        map.put("allow_pids", allow_pids + "");
        // Tagging with this activity lets OkGo cancel the request by tag.
        OkGo.<FamilyResponse<String>>put(HttpPathJava.UP_ABLUM + "/" + album.getId())
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // lastMode is read when the response arrives, not when the button was
                        // pressed.
                        album.setName(albumNameTv);
                        album.setRemark(describeTv);
                        album.setPrivilege(lastMode - 1);
                        RxToast.success("相册修改成功");
                        // Broadcasts the edited album so other screens listening for
                        // EDITOR_ALBUM_INFO can refresh.
                        RxBus.getInstance().post(StateCode.EDITOR_ALBUM_INFO.code, album);
                        onBackPressed();
                    }
                });

    }

    /**
     * Fetches the same album path with GET. The local album declared in the callback shadows the
     * field, so the field keeps the values from the Intent.
     */
    private void getAlbumInfo(MyAlbum album) {
        OkGo.<FamilyResponse<AlbumInfoJson>>get(HttpPathJava.UP_ABLUM + "/" + album.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<AlbumInfoJson>>(ModifyAlbumActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<AlbumInfoJson>> response) {
                        AlbumInfoJson albumInfoJson = response.body().data;
                        MyAlbum album = albumInfoJson.getAlbum();
                        // Server privilege 0, 1 or 2 maps to mode 1, 2 or 3.
                        lastMode = album.getPrivilege() + 1;
                        List<Privilege> privilegeList = albumInfoJson.getPrivilege();
                        // The list is read only for partial visibility. Type 0 entries become
                        // users keyed by genealogy id, type 1 entries become families, and other
                        // types are skipped.
                        if (album.getPrivilege() == 2 && privilegeList != null) {
                            for (Privilege privilege : privilegeList) {
                                if (privilege.getType() == 0) {
                                    FamilyTreeUser familyTreeUser = new FamilyTreeUser();
                                    familyTreeUser.setGenealogy_id(privilege.getId() + "");
                                    familyTreeUser.setName(privilege.getName());
                                    selectUser.add(familyTreeUser);
                                } else if (privilege.getType() == 1) {
                                    InlawsData inlawsData = new InlawsData();
                                    inlawsData.setFamily_id(privilege.getId());
                                    inlawsData.setFamily_name(privilege.getName());
                                    selectFamily.add(inlawsData);
                                }
                            }
                        }
                        // Refreshes the label now that the mode and lists reflect the server.
                        upPermiss();
                    }
                });

    }
}
