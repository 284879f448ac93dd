/*
 * Member rows for the permission screen, each with a photo, a name, an admin checkbox and a
 * privacy checkbox. setPermissionUsers replaces the whole list, treats null as empty, and redraws.
 * Each bind compares the user's id as text with createId, and the creator's admin box is shown
 * checked and disabled whatever is_admin says. Checkbox changes go to the listener the activity
 * sets, together with the row's user, and the activity posts them.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.PermissionUser;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族树权限页的成员列表：每人可设为管理员、可隐藏个人资料；创建者总是管理员
 */
public class TreePermissionsAdapter extends RecyclerView.Adapter<TreePermissionsAdapter.PermissionViewHolder> {

    private final List<PermissionUser> permissionUsers = new ArrayList<>();
    /**
     * The creator's id as text, compared with each user's user_id turned into text. While it is
     * null, no row matches.
     */
    private String createId;
    private OnPermissionChangeListener onPermissionChangeListener;

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        holder.setData(permissionUsers.get(position));
    }

    @Override
    public int getItemCount() {
        return permissionUsers.size();
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setPermissionUsers(List<PermissionUser> users) {
        permissionUsers.clear();
        if (users != null) {
            permissionUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void setOnPermissionChangeListener(OnPermissionChangeListener onPermissionChangeListener) {
        this.onPermissionChangeListener = onPermissionChangeListener;
    }

    public interface OnPermissionChangeListener {
        void onAdminChange(PermissionUser user, boolean admin);

        void onPrivacyChange(PermissionUser user, boolean privacy);
    }

    class PermissionViewHolder extends BaseViewHolder {
        private final ImageView userPhoto;
        private final TextView friendName;
        private final CheckBox adminCheck;
        private final CheckBox privacyCheck;

        PermissionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_tree_permission, parent, false));
            userPhoto = findViewById(R.id.userPhoto);
            friendName = findViewById(R.id.friendName);
            adminCheck = findViewById(R.id.adminCheck);
            privacyCheck = findViewById(R.id.privacyCheck);
        }

        void setData(PermissionUser user) {
            ImageUtil.loadImg(userPhoto, user.getPhoto() + "");
            friendName.setText(user.getName() + "");
            // For example, with createId "12", a user whose user_id is 12 becomes "12" as text and
            // matches. That row gets a checked, disabled admin box.
            boolean creator = (user.getUser_id() + "").equals(createId);
            // A recycled holder still carries the listeners bound to its previous user. Clearing
            // them before setChecked stops that earlier user from being reported as changed.
            adminCheck.setOnCheckedChangeListener(null);
            privacyCheck.setOnCheckedChangeListener(null);
            adminCheck.setChecked(creator || user.getIs_admin() == 1);
            adminCheck.setEnabled(!creator);
            privacyCheck.setChecked(user.getPrivacy() == 1);
            // The new listeners capture this row's user, so a toggle always reports the user now
            // shown.
            adminCheck.setOnCheckedChangeListener((button, checked) -> {
                // Without a listener, a toggle changes only the checkbox and sends nothing.
                if (onPermissionChangeListener != null) {
                    onPermissionChangeListener.onAdminChange(user, checked);
                }
            });
            privacyCheck.setOnCheckedChangeListener((button, checked) -> {
                if (onPermissionChangeListener != null) {
                    onPermissionChangeListener.onPrivacyChange(user, checked);
                }
            });
        }
    }
}
