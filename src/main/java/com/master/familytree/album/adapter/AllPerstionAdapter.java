/*
 * Backs an ExpandableListView in which each group is a PerstionBen showing a family name, and its
 * children are that group's FamilyTreeUser entries with a radio button. Selection lives in the
 * caller's selectUser list, which this adapter edits in place. A child counts as checked when a
 * user in that list has the same genealogy id. Tapping a row toggles membership through
 * selectPosition and updates the tapped radio button directly, without a full refresh.
 */
package com.master.familytree.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.album.data.PerstionBen;
import com.master.familytree.family.model.FamilyTreeUser;

import java.util.List;

public class AllPerstionAdapter extends BaseExpandableListAdapter {

	private List<PerstionBen> data_list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Shared with the caller. Taps add and remove entries here, so the caller reads the current
	 * selection from its own list.
	 */
	private List<FamilyTreeUser> selectUser;

	public AllPerstionAdapter(Context context, List<PerstionBen> data_list, List<FamilyTreeUser> selectUser) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.data_list = data_list;
		this.selectUser = selectUser;

	}

	@Override
	public int getGroupCount() {
		return data_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data_list.get(groupPosition).getUserList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data_list.get(groupPosition).getUserList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are the child position alone, so children in different groups share the same ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Reuses rows through the holder stored in the view tag. The arrow icon shows up when the
	 * group is expanded and down when it is collapsed.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderViewFather holder = null;
		if (convertView == null) {
			holder = new HolderViewFather();
			convertView = mInflater.inflate(R.layout.item_all_persiona_father, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.groupName);
			holder.partLookIcon = (ImageView) convertView.findViewById(R.id.partLookIcon);
			convertView.setTag(holder);
		} else {
			holder = (HolderViewFather) convertView.getTag();
		}
		// The empty-string prefix turns a null family name into the text "null" rather than
		// throwing.
		holder.groupName.setText("" + data_list.get(groupPosition).getFamilyDes().getFamily_name());
		if (isExpanded) {
			holder.partLookIcon.setImageResource(R.drawable.up_icon);
		} else {
			holder.partLookIcon.setImageResource(R.drawable.down_icon);
		}
		return convertView;
	}

	/**
	 * Child rows reuse their holder the same way group rows do. The check state and the click
	 * listener are rebound on every call because a recycled row keeps the values of its previous
	 * child.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HolderViewChildren holder = null;
		if (convertView == null) {
			holder = new HolderViewChildren();
			convertView = mInflater.inflate(R.layout.item_all_persion_children, null);
			holder.familyCheck = (RadioButton) convertView.findViewById(R.id.familyCheck);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			convertView.setTag(holder);
		} else {
			holder = (HolderViewChildren) convertView.getTag();
		}
		holder.userName.setText("" + data_list.get(groupPosition).getUserList().get(childPosition).getName());

		//初始化选中状态
		holder.familyCheck.setChecked(false);
		// The radio button is first cleared, then checked if any selected user has this child's
		// genealogy id. For example, if selectUser holds ids A and B, a child with id B is shown
		// checked.
		for (int i = 0; i < selectUser.size(); i++) {
			if (data_list.get(groupPosition).getUserList().get(childPosition).getGenealogy_id().equals(selectUser.get(i).getGenealogy_id())) {
				holder.familyCheck.setChecked(true);
				break;
			}
		}

		// A new listener is attached on each bind so that it captures the group and child
		// positions of the row's current child.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition(v, groupPosition, childPosition);
			}
		});
		return convertView;
	}

	/**
	 * Toggles selection by genealogy id. If the id is found, the first matching entry is removed
	 * and the button is unchecked; otherwise the user is added and the button is checked. Only the
	 * tapped view is updated, with no notifyDataSetChanged.
	 */
	public void selectPosition(View selectView, int group, int postion) {
		FamilyTreeUser data = data_list.get(group).getUserList().get(postion);
		boolean isSelect = false;
		for (int i = 0; i < selectUser.size(); i++) {
			if (data.getGenealogy_id().equals(selectUser.get(i).getGenealogy_id())) {
				selectUser.remove(i);
				isSelect = true;
				break;
			}
		}
		((RadioButton) selectView.findViewById(R.id.familyCheck)).setChecked(!isSelect);
		if (!isSelect) {
			selectUser.add(data);
		}
	}

	/**
	 * Returning true lets child rows receive clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class HolderViewFather {
		TextView groupName;
		ImageView partLookIcon;
	}

	class HolderViewChildren {
		RadioButton familyCheck;
		TextView userName;


	}
}
