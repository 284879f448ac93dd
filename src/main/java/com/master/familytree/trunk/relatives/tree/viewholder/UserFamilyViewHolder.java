/*
 * Binds one family entry (InlawsData) to an inflated row. It fills in the name, creator, creation
 * time and the viewer's generation, loads the cover image, and wires two taps. Tapping the row
 * opens FamilyTreeActivity with the family's ids passed as string extras when the privacy flag is
 * 1, and otherwise shows a toast. The edit button is shown only to the family's creator and opens
 * EditFamilyInfoActivity with the family id. The constructor must run first so the view fields
 * exist before setData uses them.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.EditFamilyInfoActivity;
import com.master.familytree.trunk.relatives.tree.FamilyTreeActivity;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.NumberToChnUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.ImageUtil;

public class UserFamilyViewHolder extends BaseViewHolder {

    private TextView familyNameBig;
    private TextView editView;
    private TextView time;
    private TextView introduction;
    private ImageView cover;
    private TextView adminUser;
    private TextView toHide;

    public UserFamilyViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family, parent, false));
        familyNameBig = findViewById(R.id.familyNameBig);
        editView = findViewById(R.id.editView);
        time = findViewById(R.id.time);
        introduction = findViewById(R.id.introduction);
        cover = findViewById(R.id.cover);
        adminUser = findViewById(R.id.adminUser);
        toHide = findViewById(R.id.toHide);
    }

    public void setData(InlawsData data) {
        familyNameBig.setText(data.getFamily_name() + "");
        adminUser.setText("创建者：" + data.getCreate_user_name());
        // The creator check compares strings: the numeric creator id becomes text by concatenation
        // with an empty string, so a creator id of 42 matches a stored uid of "42".
        if(CommonParametersUtils.getUid(itemView.getContext()).equals(data.getCreate_user_id() + "")){
            editView.setVisibility(View.VISIBLE);
        }else{
            editView.setVisibility(View.GONE);
        }
        time.setText(data.getFamily_created_at() + "");
        // A generation of 3 shows the label with the converted ordinal between the two fixed
        // parts. Zero or a negative value clears the text, so nothing from an earlier setData call
        // on this view stays.
        if(data.getGeneration() > 0){
            introduction.setText("您所在世代：" + "第" + NumberToChnUtils.SectionNumToChn(data.getGeneration()) + "代");
        }else{
            introduction.setText("");
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a privacy value of exactly 1 opens the tree; every other value, including
                // 0, shows the closed-access toast.
                if(data.getFamily_privacy() == 1) {
                    v.getContext().startActivity(new Intent(v.getContext(), FamilyTreeActivity.class)
                            .putExtra("familyId", data.getFamily_id() + "")
                            .putExtra("familyName", data.getFamily_name() + "")
                            .putExtra("createFamilyId", data.getCreate_user_id() + "")
                            .putExtra("familyCoverImg", data.getFamily_cover_img() + "")
                            .putExtra("genealogy_id", data.getGenealogy_id() + ""));
                }else{
                    RxToast.success("对方家族关闭了访问权限");
                }
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), EditFamilyInfoActivity.class)
                        .putExtra("familyId", data.getFamily_id() + ""));
            }
        });
        // The hide control is set to gone on every bind, whatever the data.
        toHide.setVisibility(View.GONE);
        ImageUtil.loadImg(cover, data.getFamily_cover_img() + "");
    }
}
