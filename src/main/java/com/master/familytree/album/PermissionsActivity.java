/*
 * Screen for choosing one of four visibility modes (1 to 4), optionally narrowed to families and
 * individual users. Launch extras give the starting mode, prior selections and a type flag. Row
 * clicks route through changeView, which switches mode and expands or collapses the list for mode
 * 3 or 4. Picking users opens AllPersionaActivity, whose result refreshes the user label.
 * Confirming returns mode, families and users with result code 1000. lastMode, selectUser and the
 * single adapter are shared state that all these paths read and overwrite.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.album.adapter.PermissionsFamilyListAdapter;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.widgit.MyListView;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.onlyMeCheck)
    ImageView onlyMeCheck;
    @BindView(R.id.partNotLook)
    RelativeLayout partNotLook;
    @BindView(R.id.all)
    LinearLayout all;
    @BindView(R.id.familyList2)
    MyListView familyList2;
    @BindView(R.id.onlyMe)
    LinearLayout onlyMe;
    @BindView(R.id.partLook)
    RelativeLayout partLook;
    @BindView(R.id.partLookUserTv)
    TextView partLookUserTv;
    @BindView(R.id.partLookUserView)
    LinearLayout partLookUserView;
    @BindView(R.id.partNotLookCheck)
    ImageView partNotLookCheck;
    @BindView(R.id.partNotLookUserTv)
    TextView partNotLookUserTv;
    @BindView(R.id.familyList1)
    MyListView familyList1;
    @BindView(R.id.partNotLookUserView)
    LinearLayout partNotLookUserView;
    @BindView(R.id.familyList1Line)
    View familyList1Line;
    @BindView(R.id.familyList2Line)
    View familyList2Line;
    @BindView(R.id.partLookIcon)
    ImageView partLookIcon;
    @BindView(R.id.partNotLookIcon)
    ImageView partNotLookIcon;
    @BindView(R.id.allCheck)
    ImageView allCheck;
    @BindView(R.id.partLookCheck)
    ImageView partLookCheck;
    @BindView(R.id.onlyMeUnderLine)
    View onlyMeUnderLine;
    private PermissionsFamilyListAdapter permissionsFamilyListAdapter;
    /**
     * Current mode; changeView compares against it to decide whether earlier selections must be
     * discarded.
     */
    int lastMode = 1;
    private List<FamilyTreeUser> selectUser = new ArrayList<>();

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void init() {
        int type = 0;
        try {
            // getExtras() is null when no extras were sent, and the resulting exception is
            // swallowed so type stays 0.
            type = getIntent().getExtras().getInt("type", 0);
        } catch (RuntimeException e) {
        }
        if (type == 1) {
            // Type 1 hides the first mode row and its divider, so mode 1 cannot be chosen by
            // click.
            onlyMe.setVisibility(View.GONE);
            onlyMeUnderLine.setVisibility(View.GONE);
        }
        permissionsFamilyListAdapter = new PermissionsFamilyListAdapter(this);
        // Both lists share one adapter, so a family selection made under mode 3 shows the same
        // checked state under mode 4.
        familyList1.setAdapter(permissionsFamilyListAdapter);
        familyList2.setAdapter(permissionsFamilyListAdapter);
        RxUtil.click(onlyMe).subscribe(o -> changeView(1));
        RxUtil.click(all).subscribe(o -> changeView(2));
        RxUtil.click(partLook).subscribe(o -> changeView(3));
        RxUtil.click(partNotLook).subscribe(o -> changeView(4));
        RxUtil.click(partLookUserView).subscribe(o -> startActivityForResult(new Intent(this, AllPersionaActivity.class).putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser), 1000));
        // Unlike the other row, this launch passes no current selection to the picker.
        RxUtil.click(partNotLookUserView).subscribe(o -> startActivityForResult(new Intent(this, AllPersionaActivity.class), 1000));
        try {
            lastMode = getIntent().getExtras().getInt("lastMode", 1);
            // lastMode already equals the value passed, so changeView keeps selections and only
            // sets checks and expands the list for mode 3 or 4.
            changeView(lastMode);
        } catch (NullPointerException e) {
        }
        try {
            // Restoring selections after changeView keeps them intact; a missing extra throws
            // inside the try and is ignored.
            permissionsFamilyListAdapter.setSelectFamily(getIntent().getParcelableArrayListExtra("family"));
        } catch (NullPointerException e) {
        }
        try {
            // addAll(null) throws, so refreshUser runs only when a user list was passed in.
            selectUser.addAll(getIntent().getParcelableArrayListExtra("selectUser"));
            refreshUser();
        } catch (NullPointerException e) {
        }
    }

    private void changeView(int type) {
        // Switching modes resets both labels, family checks and chosen users; clicking the current
        // mode's row again keeps them.
        if (type != lastMode) {
            partLookUserTv.setText("选择人员");
            partNotLookUserTv.setText("选择人员");
            permissionsFamilyListAdapter.reset();
            selectUser.clear();
        }
        lastMode = type;
        onlyMeCheck.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        allCheck.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        partLookCheck.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
        partNotLookCheck.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
        // Both arrows are reset first, so only the branch for mode 3 or 4 can show the up arrow.
        partLookIcon.setImageResource(R.drawable.down_icon);
        partNotLookIcon.setImageResource(R.drawable.down_icon);
        if (type == 3) {
            // Toggles: an already-expanded list collapses on a repeat click, otherwise it expands
            // with its user row and divider.
            if (familyList1.getVisibility() == View.VISIBLE) {
                partLookIcon.setImageResource(R.drawable.down_icon);
                partLookUserView.setVisibility(View.GONE);
                familyList1.setVisibility(View.GONE);
                familyList1Line.setVisibility(View.GONE);
            } else {
                partLookIcon.setImageResource(R.drawable.up_icon);
                partLookUserView.setVisibility(View.VISIBLE);
                familyList1.setVisibility(View.VISIBLE);
                familyList1Line.setVisibility(View.VISIBLE);
            }
            // Expanding one group always collapses the other group's list, user row and divider.
            partNotLookIcon.setImageResource(R.drawable.down_icon);
            partNotLookUserView.setVisibility(View.GONE);
            familyList2.setVisibility(View.GONE);
            familyList2Line.setVisibility(View.GONE);
        } else if (type == 4) {
            if (familyList2.getVisibility() == View.VISIBLE) {
                partNotLookIcon.setImageResource(R.drawable.down_icon);
                partNotLookUserView.setVisibility(View.GONE);
                familyList2.setVisibility(View.GONE);
                familyList2Line.setVisibility(View.GONE);
            } else {
                partNotLookIcon.setImageResource(R.drawable.up_icon);
                partNotLookUserView.setVisibility(View.VISIBLE);
                familyList2.setVisibility(View.VISIBLE);
                familyList2Line.setVisibility(View.VISIBLE);
            }
            partLookIcon.setImageResource(R.drawable.down_icon);
            partLookUserView.setVisibility(View.GONE);
            familyList1.setVisibility(View.GONE);
            familyList1Line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickTitleRight() {
        // Only mode 3 requires at least one user or family; mode 4 may be confirmed with nothing
        // selected.
        if (lastMode == 3 && selectUser.size() <= 0 && permissionsFamilyListAdapter.getSelectFamily().size() <= 0) {
            RxToast.error("至少选择一个可见对象！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lastMode", lastMode);
        intent.putParcelableArrayListExtra("family", (ArrayList<? extends Parcelable>) permissionsFamilyListAdapter.getSelectFamily());
        intent.putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser);
        // Callers match on result code 1000, the same value used as the picker request code.
        setResult(1000, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permissions;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("权限设置");
        setTitleLeftBack();
        setTitleRight("完成", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any return carrying data replaces the whole user selection
        // with its "result" list.
        if (requestCode == 1000 && data != null) {
            selectUser.clear();
            selectUser.addAll(data.getParcelableArrayListExtra("result"));
            refreshUser();
        }
    }

    private void refreshUser() {
        // An empty selection restores the placeholder text on both labels rather than showing an
        // empty string.
        if (selectUser.size() == 0) {
            partLookUserTv.setText("选择人员");
            partNotLookUserTv.setText("选择人员");
            return;
        }
        // Shows at most three names. With A, B, C, D the loop gives "A," then "A,B," then appends
        // C and, since the size is above 3, gives "A,B,C...". With exactly three it ends as
        // "A,B,C".
        String text = "";
        if (selectUser.size() == 1) {
            text += selectUser.get(0).getName();
        } else if (selectUser.size() == 2) {
            text += selectUser.get(0).getName();
            text += "," + selectUser.get(1).getName();
        } else {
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
        }
        (lastMode == 4 ? partNotLookUserTv : partLookUserTv).setText(text);
    }
}
