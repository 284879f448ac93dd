/*
 * Drives an expandable list in which each group is a family and each child row is one of its
 * members, showing a name, a photo and a check box. Selection lives in two lists the caller passes
 * in and shares by reference. Members with a positive fid go in selectUser and are matched by gid
 * and fid together. All others go in otherUser and are matched by id. getChildView reads these
 * lists to tick each box, and a row click calls selectPosition, which removes a matching entry or
 * appends the member, so the caller sees every change directly.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.familytree.home.remind.ben.FamilyUsers;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ChooseFamilyUserAdapter extends BaseExpandableListAdapter {
    //上下文对象
    private Context context;
    //装填器对象
    private LayoutInflater mInflater;
    // view对象
    class HolderViewFather {
        /**
         * Kept on the inflated row with setTag, so a recycled convertView reuses these lookups
         * instead of calling findViewById again.
         */
        TextView groupName;
        ImageView partLookIcon;
        RoundedImageView roundedImageView;
    }

    class HolderViewChildren {
        CheckBox familyCheck;
        TextView userName;
        RoundedImageView roundedImageView;
    }

    private List<FamilyUsers> data_list; //分组列表
    /**
     * Selected members whose fid is greater than zero. This is the caller's own list object, so
     * adds and removes made here are visible to the caller.
     */
    private List<FamilyUser> selectUser;
    /**
     * Selected members whose fid is zero or less. These are matched by id rather than by gid and
     * fid.
     */
    private List<FamilyUser> otherUser;

    public ChooseFamilyUserAdapter(Context context, List<FamilyUsers> data_list, List<FamilyUser> selectUser, List<FamilyUser> otherUser) {
        this.context = context;
        //加载layout过程
        mInflater = LayoutInflater.from(context);
        this.data_list = data_list;
        this.selectUser = selectUser;
        this.otherUser = otherUser;

    }

    // 得到父类的个数
    @Override
    public int getGroupCount() {

        return data_list.size();
    }

    // 得到子类中的个数
    @Override
    public int getChildrenCount(int groupPosition) {

        // Requires each group's getUsers() list to be non-null, because its size is the row count
        // the list view asks for.
        return data_list.get(groupPosition).getUsers().size();
    }

    //得到父类对象
    @Override
    public Object getGroup(int groupPosition) {

        return data_list.get(groupPosition);
    }

    // 得到子类对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return data_list.get(groupPosition).getUsers().get(childPosition);
    }

    // 得到父类ID
    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    // 得到子类ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Only childPosition is returned, so child ids repeat across groups; for example, the
        // first child of every group has id 0.
        return childPosition;
    }

    // ID是否稳定
    @Override
    public boolean hasStableIds() {

        return true;
    }

    //获得每一个得到父类的View界面
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderViewFather holdView = null;
        if (convertView == null) {
            holdView = new HolderViewFather();
            convertView = mInflater.inflate(R.layout.item_choose_family_user_father, null);
            holdView.groupName = (TextView) convertView.findViewById(R.id.groupName);
            holdView.partLookIcon = (ImageView) convertView.findViewById(R.id.partLookIcon);
            holdView.roundedImageView = (RoundedImageView) convertView.findViewById(R.id.item_event_list_image);
            convertView.setTag(holdView);
        } else {
            holdView = (HolderViewFather) convertView.getTag();
        }


        //分组名称
        holdView.groupName.setText(data_list.get(groupPosition).getName() + "");
        // id为-1的分组使用默认头像
        if (data_list.get(groupPosition).getId() == -1) {
            holdView.roundedImageView.setImageResource(R.drawable.ssdk_oks_classic_wechat);
        } else {
            ImageUtil.loadImg(holdView.roundedImageView, data_list.get(groupPosition).getCover() + "");
        }
        // The arrow icon follows the group's expanded state on every bind, because a recycled
        // group row may still show the old one.
        if (isExpanded) {
            holdView.partLookIcon.setImageResource(R.drawable.up_icon);
        } else {
            holdView.partLookIcon.setImageResource(R.drawable.down_icon);
        }
        return convertView;
    }

    //获得每一个得到子类的View界面
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean z, View convertView, ViewGroup parent) {
        HolderViewChildren holdc = null;

        if (convertView == null) {
            holdc = new HolderViewChildren();
            convertView = mInflater.inflate(R.layout.item_choose_family_user_children, null);
            holdc.familyCheck = (CheckBox) convertView.findViewById(R.id.familyCheck);
            holdc.userName = (TextView) convertView.findViewById(R.id.userName);
            holdc.roundedImageView = (RoundedImageView) convertView.findViewById(R.id.item_event_list_image);
            convertView.setTag(holdc);
        } else {
            holdc = (HolderViewChildren) convertView.getTag();
        }
        //设置内容去为联系人列表
        holdc.userName.setText(data_list.get(groupPosition).getUsers().get(childPosition).getGname() + "");
        ImageUtil.loadImg(holdc.roundedImageView, data_list.get(groupPosition).getUsers().get(childPosition).getPhoto() + "");
        // Cleared first because a recycled row may still carry the previous member's tick. Without
        // this, an unselected member could appear checked.
        holdc.familyCheck.setChecked(false);
        //1.遍历本地家庭成员列表
        FamilyUser familyUser = data_list.get(groupPosition).getUsers().get(childPosition);
        // The list and key used here must match those in selectPosition. For example, a member
        // with fid 3 and gid 7 is ticked only if selectUser holds an entry with gid 7 and fid 3,
        // while a member with fid 0 is looked up in otherUser by id.
        if (familyUser.getFid()>0){
            for (int i = 0; i < selectUser.size(); i++) {
                if (data_list.get(groupPosition).getUsers().get(childPosition).getGid() == selectUser.get(i).getGid()&&data_list.get(groupPosition).getUsers().get(childPosition).getFid()==selectUser.get(i).getFid()) {
                    holdc.familyCheck.setChecked(true);
                    break;
                }
            }
        }else {
            for (int i = 0; i < otherUser.size(); i++) {
                if (familyUser.getId() == otherUser.get(i).getId()) {
                    holdc.familyCheck.setChecked(true);
                    break;
                }
            }
        }


        // A new listener is set on every bind, so the captured positions follow the member now
        // shown in this recycled row. Clicking anywhere on the row, not only the box, toggles the
        // selection.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the clicked row so selectPosition can update its check box without a full
                // list refresh.
                selectPosition(view,groupPosition, childPosition);

            }
        });

        return convertView;
    }

    //设置子类是否可点击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * 过滤当前选择
     *
     * @param groupPosition
     * @param childPosition
     */
    public void selectPosition(View view,int groupPosition, int childPosition) {
        //1.获取当前点击元素是否在列表里面
        FamilyUser familyUser = data_list.get(groupPosition).getUsers().get(childPosition);
        // True means no matching entry exists yet. It becomes false once a match is found and
        // removed, so one click either selects or deselects.
        boolean isSelect = true;
        if (familyUser.getFid()>0) {
            for (int i = 0; i < selectUser.size(); i++) {
                if (familyUser.getGid() == selectUser.get(i).getGid() && familyUser.getFid() == selectUser.get(i).getFid()) {
                    isSelect = false;
                    // Removing inside the loop is fine because the break follows at once, so the
                    // shifted indices are never read. Only the first match is removed, so any
                    // duplicates stay.
                    selectUser.remove(i);
                    break;
                }
            }
        }else {
            for (int i = 0; i < otherUser.size(); i++) {
                if (familyUser.getId() == otherUser.get(i).getId()) {
                    isSelect = false;
                    otherUser.remove(i);
                    break;
                }
            }
        }
        ((CheckBox)view.findViewById(R.id.familyCheck)).setChecked(!isSelect);
        // Only reached when no match was found, so the member is appended to whichever list
        // getChildView checks for its fid value.
        if (isSelect) {
            if (familyUser.getFid()>0){
                selectUser.add(familyUser);
            }else {
                otherUser.add(familyUser);
            }

        }
    }
}
