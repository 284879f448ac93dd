/*
 * Full-screen popup for adding a relative to a given family tree member. It loads the member's
 * photo and name, and shows or hides each relation option (father, mother, sibling, spouse, son,
 * daughter) from the member's pid, mother_id, spouse_id and sex. Each visible option starts
 * AddUserActivity for a result. The constructor shows the window immediately, and tapping the
 * background dismisses it.
 */
package com.master.familytree.trunk.relatives.tree.popuwind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.trunk.relatives.tree.AddUserActivity;
import com.master.familytree.trunk.relatives.tree.FamilyTreeActivity;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

public class UserAddKinsfolkPopuWind extends PopupWindow {

    /**
     * context must be a FamilyTreeActivity, because every option casts it to that type to start
     * AddUserActivity for a result; familyId is passed on as a string, so a null becomes "null".
     */
    public UserAddKinsfolkPopuWind(Context context, View relative, FamilyTreeUser familyTreeUser, String familyId) {
        View contentView = View.inflate(context, R.layout.popuwind_user_add_kinsfolk, null);

        int w = FrameLayout.LayoutParams.FILL_PARENT;//popupView的宽高
        int h = FrameLayout.LayoutParams.FILL_PARENT;
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAsDropDown(relative, 0, 0);
        update();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout fatherView = contentView.findViewById(R.id.fatherView);//父亲
        LinearLayout motherView = contentView.findViewById(R.id.motherView);//母亲
        LinearLayout brotherView = contentView.findViewById(R.id.brotherView);//兄弟姐妹
        LinearLayout wifeView = contentView.findViewById(R.id.wifeView);//添加配偶
        LinearLayout sonView = contentView.findViewById(R.id.sonView);//添加儿子
        LinearLayout daughterView = contentView.findViewById(R.id.daughterView);//添加女儿
        ImageView myPhoto = contentView.findViewById(R.id.myPhoto);
        TextView myName = contentView.findViewById(R.id.myName);
        ImageView spouseImage = contentView.findViewById(R.id.spouseImage);
        TextView spouseTv = contentView.findViewById(R.id.spouseTv);


        RequestOptions options = new RequestOptions();
        // Sex "1" picks the male icon and any other value the female one, used as the placeholder
        // while loading, the error image on a failed load, and the fallback for a null model.
        if (familyTreeUser.getSex().equals("1")) {
            options.placeholder(R.drawable.male_icon);
            options.error(R.drawable.male_icon);
            options.fallback(R.drawable.male_icon);
        } else {
            options.placeholder(R.drawable.female_icon);
            options.error(R.drawable.female_icon);
            options.fallback(R.drawable.female_icon);
        }
        // ALL keeps both the original and the transformed image in Glide's disk cache.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(myPhoto.getContext())
                .load(familyTreeUser.getPhoto() + "")
                .apply(options)
                .into(myPhoto);
        // A null name is shown as the text "null".
        myName.setText(familyTreeUser.getName() + "");
        // 父亲和母亲
        if (familyTreeUser.getPid().equals("0") || StringUtils.isEmpty(familyTreeUser.getPid())) {
            // Reached when the member's pid is "0" or empty: the father option is shown, and the
            // sibling option is hidden only when mother_id is also "0" or empty; otherwise the
            // sibling option keeps its inflated visibility.
            fatherView.setVisibility(View.VISIBLE);// 父亲
            if (familyTreeUser.getMother_id().equals("0") || StringUtils.isEmpty(familyTreeUser.getMother_id())) {//母亲
                brotherView.setVisibility(View.INVISIBLE);
            }
        } else {
            // With a pid set, the father option is hidden and the sibling option keeps its
            // inflated visibility.
            fatherView.setVisibility(View.INVISIBLE);
        }
        // The mother option is hidden whatever the parent ids are.
        motherView.setVisibility(View.INVISIBLE);
        // 配偶
        if (familyTreeUser.getSpouse_id().equals("0") || StringUtils.isEmpty(familyTreeUser.getSpouse_id())) {
            // The spouse option appears only when spouse_id is "0" or empty; its icon and label
            // are the opposite of the member's sex, e.g. sex "1" gives the female icon with the
            // wife label.
            wifeView.setVisibility(View.VISIBLE);
            if (familyTreeUser.getSex().equals("1")) {
                ImageUtil.loadImg(spouseImage, R.drawable.female_icon);
                spouseTv.setText("妻子");
            } else {
                ImageUtil.loadImg(spouseImage, R.drawable.male_icon);
                spouseTv.setText("丈夫");
            }
        } else {
            wifeView.setVisibility(View.INVISIBLE);
        }
        // 儿子和女儿
        if (familyTreeUser.getSex().equals("2")) {
            sonView.setVisibility(View.INVISIBLE);
            daughterView.setVisibility(View.INVISIBLE);
        } else {
            sonView.setVisibility(View.VISIBLE);
            daughterView.setVisibility(View.VISIBLE);
        }
        //添加父亲
        RxUtil.click(fatherView).subscribe(v -> {
            // Every option dismisses first and then starts AddUserActivity with request code 1000,
            // the member in treeUser, and a type naming the relation: 1 father, 2 mother, 3
            // spouse, 4 sibling, 5 son, 6 daughter.
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 1)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
        //添加母亲
        RxUtil.click(motherView).subscribe(v -> {
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 2)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
        //添加配偶
        RxUtil.click(wifeView).subscribe(v -> {
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 3)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
        // 添加兄弟姐妹
        RxUtil.click(brotherView).subscribe(v -> {
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 4)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
        //添加儿子
        RxUtil.click(sonView).subscribe(v -> {
            // Types 5 and 6 are reachable only when sex is not "2", since invisible views receive
            // no clicks.
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 5)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
        //添加女儿
        RxUtil.click(daughterView).subscribe(v -> {
            dismiss();
            ((FamilyTreeActivity) context).startActivityForResult(new Intent(context, AddUserActivity.class)
                    .putExtra("type", 6)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeUser", familyTreeUser), 1000);
        });
    }
}
