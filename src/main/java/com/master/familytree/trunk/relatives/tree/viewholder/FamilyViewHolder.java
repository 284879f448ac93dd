/*
 * Binds a family card (name, admin or creator, creation time, description, cover image) from
 * either of two data models. FamilyDes is used for the user's own family list, and InlawsData for
 * related families. Both bind paths show the edit button only to the family's creator. A row tap
 * opens FamilyTreeActivity with the family's id, name, creator id and cover. The hide/show label
 * reflects the isHide flag fixed at construction, and tapping it reports the family id through
 * OnFamliyListItemClickListener.onClickHide.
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
import com.master.familytree.trunk.relatives.tree.data.FamilyDes;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.trunk.relatives.tree.listener.OnFamliyListItemClickListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.NumberToChnUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.ImageUtil;

public class FamilyViewHolder extends BaseViewHolder {
    private TextView familyNameBig;
    private TextView adminUser;
    private TextView editView;
    private TextView time;
    private TextView introduction;
    private ImageView cover;
    private TextView toHide;
    private OnFamliyListItemClickListener onFamliyListItemClickListener;
    private boolean isHide;
    /**
     * The isHide flag chooses the toggle's label for every row bound by this holder. Tapping that
     * toggle is forwarded to the given listener.
     */
    public FamilyViewHolder(ViewGroup parent,boolean isHide, OnFamliyListItemClickListener onFamliyListItemClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family, parent, false));
        familyNameBig = (TextView) findViewById(R.id.familyNameBig);
        editView = (TextView) findViewById(R.id.editView);
        time = (TextView) findViewById(R.id.time);
        introduction = (TextView) findViewById(R.id.introduction);
        cover = (ImageView) findViewById(R.id.cover);
        adminUser = (TextView) findViewById(R.id.adminUser);
        toHide = (TextView) findViewById(R.id.toHide);
        this.onFamliyListItemClickListener = onFamliyListItemClickListener;
        this.isHide = isHide;
    }

    /**
     * Inflates the same layout without a listener; here isHide keeps its default of false, so the
     * toggle reads as hide.
     */
    public FamilyViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family, parent, false));
        familyNameBig = (TextView) findViewById(R.id.familyNameBig);
        editView = (TextView) findViewById(R.id.editView);
        time = (TextView) findViewById(R.id.time);
        introduction = (TextView) findViewById(R.id.introduction);
        cover = (ImageView) findViewById(R.id.cover);
        adminUser = (TextView) findViewById(R.id.adminUser);
        toHide = (TextView) findViewById(R.id.toHide);
    }

    /**
     * Fills the card from a FamilyDes. The description text comes straight from getFamily_des(),
     * and both a row tap and an edit tap navigate with this family's id.
     */
    public void setData(FamilyDes data){
        familyNameBig.setText(data.getName()+"");
        adminUser.setText("管理员：" + data.getCreate_name());
        String uid = CommonParametersUtils.getUid(itemView.getContext());
        // Edit is shown only when the logged-in uid equals the creator id converted to a string.
        if (uid.equals(data.getCreate_id()+"")) {
            editView.setVisibility(View.VISIBLE);
        }else {
            editView.setVisibility(View.GONE);
        }
        time.setText(data.getCreated_at()+"");
        introduction.setText(data.getFamily_des()+"");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is concatenated with "" so FamilyTreeActivity always receives
                // strings; a null field arrives as the text "null".
                v.getContext().startActivity(new Intent(v.getContext(), FamilyTreeActivity.class)
                        .putExtra("familyId", data.getFamily_id()+"")
                        .putExtra("familyName", data.getName()+"")
                        .putExtra("createFamilyId", data.getCreate_id()+"")
                        .putExtra("familyCoverImg", data.getCover_img()+""));
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), EditFamilyInfoActivity.class)
                        .putExtra("familyId", data.getFamily_id()));
            }
        });
        // isHide true means the family is currently hidden, so the label offers to show it. The
        // label otherwise offers to hide it.
        if (isHide) {
            toHide.setText("显示");
        }else {
            toHide.setText("隐藏");
        }
        toHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFamliyListItemClickListener.onClickHide(data.getFamily_id());
            }
        });
        ImageUtil.loadImg(cover, data.getCover_img()+"");
    }
    /**
     * Fills the card from an InlawsData. The description line is replaced by the user's generation
     * in this family, and a row tap also passes genealogy_id while respecting the family's privacy
     * setting.
     */
    public void setData(InlawsData data){
        familyNameBig.setText(data.getFamily_name()+"");
        adminUser.setText("创建者：" + data.getCreate_user_name());
        String uid = CommonParametersUtils.getUid(itemView.getContext());
        if (uid.equals(data.getCreate_user_id()+"")) {
            editView.setVisibility(View.VISIBLE);
        }else {
            editView.setVisibility(View.GONE);
        }
        time.setText(data.getFamily_created_at()+"");
        // Generation is rendered with NumberToChnUtils, so 3 becomes the Chinese numeral for three
        // inside the sentence. A value of zero or below clears the text.
        if (data.getGeneration() > 0){
            introduction.setText("您所在世代：第" + NumberToChnUtils.SectionNumToChn(data.getGeneration()) + "代");
        }else {
            introduction.setText("");
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //family_privacy 家族隐私设置：1公开，其他值不允许其他家族查看
                if (data.getFamily_privacy() == 1 ){
                    v.getContext().startActivity(new Intent(v.getContext(), FamilyTreeActivity.class)
                            .putExtra("familyId", data.getFamily_id()+"")
                            .putExtra("familyName", data.getFamily_name()+"")
                            .putExtra("createFamilyId", data.getCreate_user_id()+"")
                            .putExtra("familyCoverImg", data.getFamily_cover_img()+"")
                            .putExtra("genealogy_id", data.getGenealogy_id()+""));
                }else {
                    RxToast.success("对方家族关闭了访问权限");
                }
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a row tap, this opens the editor regardless of the privacy setting.
                v.getContext().startActivity(new Intent(v.getContext(), EditFamilyInfoActivity.class)
                        .putExtra("familyId", data.getFamily_id()+""));
            }
        });
        if (isHide) {
            toHide.setText("显示");
        }else {
            toHide.setText("隐藏");
        }
        toHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFamliyListItemClickListener.onClickHide(data.getFamily_id());
            }
        });
        ImageUtil.loadImg(cover, data.getFamily_cover_img()+"");
    }
}
