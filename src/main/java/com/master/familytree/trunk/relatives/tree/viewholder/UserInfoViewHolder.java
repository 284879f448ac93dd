/*
 * Binds one family member (TreeUserInfo) to a profile card. It loads a circular avatar, wires the
 * edit and add-deeds buttons to the supplied listener, and composes a Chinese prose introduction
 * from whichever optional fields are non-empty. Both buttons stay invisible unless the member's
 * admin flag differs from "0". For deceased members, the last character of the introduction
 * carries an image span. That is either the graveyard photo, loaded asynchronously by Glide, which
 * opens ShowTombsImageActivity, or, for admins without a photo, a placeholder icon that asks the
 * listener to add one. setBitmap rescales the loaded photo to the span's size.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.ShowTombsImageActivity;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.trunk.relatives.tree.listener.OnUserInfoItemClickListener;
import com.master.familytree.trunk.relatives.tree.widget.CenterAlignImageSpan;
import com.master.familytree.trunk.relatives.tree.widget.ClickableMovementMethod;
import com.master.familytree.utils.DisplayUtil;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoViewHolder extends BaseViewHolder {

    //编辑用户信息
    private ImageView editUserInfo;
    private ImageView addDeeds;
    private TextView introductionTv;
    private ImageView userPhoto;

    public UserInfoViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_user_info, parent, false));
        editUserInfo = findViewById(R.id.editUserInfo);
        addDeeds = findViewById(R.id.addDeeds);
        introductionTv = findViewById(R.id.introductionTv);
        userPhoto = findViewById(R.id.userPhoto);
    }

    /**
     * genealogy_id and family_id are only forwarded as extras to the tomb image screen. The
     * listener receives the edit, add-deeds and add-graveyard-photo callbacks.
     */
    public void setData(TreeUserInfo treeUser, String genealogy_id, String family_id, OnUserInfoItemClickListener onUserInfoItemClickListener) {
        RxUtil.click(editUserInfo).subscribe(o -> onUserInfoItemClickListener.onEditUserInfo());
        RxUtil.click(addDeeds).subscribe(o -> onUserInfoItemClickListener.onAddUserDeeds(treeUser));
        ImageUtil.loadImg(userPhoto, treeUser.getPhoto(), new CropCircleTransformation());
        // Any sex value other than 1, including 0, is written as female here and in the father
        // clause below.
        String introduction = treeUser.getName() + "，" + (treeUser.getSex() == 1 ? "男" : "女") + ",";
        if (!StringUtils.isEmpty(treeUser.getFather_name())) {
            introduction += treeUser.getFather_name() + (treeUser.getSex() == 1 ? "之子，" : "之女，");
        }
        if (!StringUtils.isEmpty(treeUser.getWord())) {
            introduction += "字" + treeUser.getWord() + "，";
        }
        if (!StringUtils.isEmpty(treeUser.getSeniority())) {
            introduction += treeUser.getSeniority() + "字辈，";
        }
        // A ranking of "0" is treated as unknown and left out, so only a real birth order such as
        // "2" adds the ranking clause.
        if (!StringUtils.isEmpty(treeUser.getRanking()) && !treeUser.getRanking().equals("0")) {
            introduction += "排行" + treeUser.getRanking() + "，";
        }
        // Birth time and place combine into one clause. Both present gives the time, then the
        // place; only one present gives just that part; neither adds nothing.
        if (!StringUtils.isEmpty(treeUser.getBorn_time())) {
            if (!StringUtils.isEmpty(treeUser.getPlace_of_birth())) {
                introduction += treeUser.getBorn_time() + "出生";
                introduction += "于" + treeUser.getPlace_of_birth() + "，";
            } else {
                introduction += treeUser.getBorn_time() + "出生，";
            }
        } else if(!StringUtils.isEmpty(treeUser.getPlace_of_birth())){
            introduction += "出生于" + treeUser.getPlace_of_birth() + "，";
        }
        if (!StringUtils.isEmpty(treeUser.getOriginal_origin())) {
            introduction += "祖籍" + treeUser.getOriginal_origin() + "。";
        }
        if (!StringUtils.isEmpty(treeUser.getNow_origin())) {
            introduction += "现居" + treeUser.getNow_origin() + "。";
        }
        if (!StringUtils.isEmpty(treeUser.getEducation())) {
            introduction += treeUser.getEducation() + "学历，";
        }
        if (!StringUtils.isEmpty(treeUser.getJob())) {
            introduction += "就职于" + treeUser.getJob() + "。";
        }
        // Death details start on a new line indented with two full-width spaces, matching the
        // indent before the label.
        if (treeUser.getIs_dead() == 1) {
            if (!StringUtils.isEmpty(treeUser.getDead_time())) {
                introduction += "\n　　去世于" + treeUser.getDead_time() + "，";
            }
            if (!StringUtils.isEmpty(treeUser.getGraveyard_location())) {
                introduction += "葬于" + treeUser.getGraveyard_location() + "，";
            }
            if (!StringUtils.isEmpty(treeUser.getNickname())) {
                introduction += "谥号" + treeUser.getNickname() + "。";
            }

        }
        // Copied into a final local so the Glide callback and the span's click handler can capture
        // it.
        final String finalIntroduction = introduction;
        introductionTv.setText("　　简介：" + finalIntroduction);
        // Reset to invisible first, so a binding whose admin flag is "0" never shows buttons left
        // visible by an earlier call.
        addDeeds.setVisibility(View.INVISIBLE);
        editUserInfo.setVisibility(View.INVISIBLE);
        if (!treeUser.getIs_admin().equals("0")) {
            editUserInfo.setVisibility(View.VISIBLE);
            addDeeds.setVisibility(View.VISIBLE);
        }
        if (treeUser.getIs_dead() == 1) {
            // The icon span is twice as wide as it is tall, built from 35 dp. The same width also
            // drives the photo size below.
            int width = DisplayUtil.dip2px(35);
            SpannableString spStr = new SpannableString("　　简介：" + finalIntroduction);
            Drawable drawable = introductionTv.getContext().getResources().getDrawable(R.drawable.dead_icon);
            drawable.setBounds(0, 0, width * 2, width);
            CenterAlignImageSpan italicSpan = new CenterAlignImageSpan(drawable) {
                @Override
                public void onClick(View widget) {
                    onUserInfoItemClickListener.onAddGraveyardPhoto(treeUser);
                }
            };
            introductionTv.setMovementMethod(ClickableMovementMethod.getInstance());
            // With a photo, the plain text set above stays until Glide delivers the bitmap, and
            // only then is the clickable span applied.
            if (!StringUtils.isEmpty(treeUser.getGraveyard_photo())) {
                RequestOptions requestOptions = new RequestOptions();
                // Glide is asked for a width*2 by width/3 bitmap; setBitmap then stretches it to
                // width*2 by width to match the icon span's size.
                requestOptions.override(width * 2, width / 3);
                Glide.with(introductionTv.getContext()).asBitmap().apply(requestOptions).load(treeUser.getGraveyard_photo()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        CenterAlignImageSpan italicSpan = new CenterAlignImageSpan(setBitmap(resource, width)) {
                            @Override
                            public void onClick(View view) {
                                List<ImageInfo> imageInfoList = new ArrayList<>();
                                ImageInfo imageInfo = new ImageInfo();
                                // The single photo URL is wrapped in a one-item ImageInfo list. It
                                // is sent under the "images" key along with the two ids and the
                                // admin flag.
                                imageInfo.setImg_url(treeUser.getGraveyard_photo() + "");
                                imageInfoList.add(imageInfo);
                                itemView.getContext().startActivity(new Intent(itemView.getContext(), ShowTombsImageActivity.class)
                                        .putExtra("genealogy_id", genealogy_id)
                                        .putExtra("family_id", family_id)
                                        .putExtra("isAdmin", treeUser.getIs_admin())
                                        .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) imageInfoList)
                                );
                            }
                        };
                        SpannableString spStr = new SpannableString("　　简介：" + finalIntroduction);
                        // The span covers only the final character of the text, such as the last
                        // comma or full stop, so that is where the image appears.
                        spStr.setSpan(italicSpan, spStr.length() - 1, spStr.length(), 1);
                        introductionTv.setText(spStr);
                        introductionTv.setMovementMethod(ClickableMovementMethod.getInstance());
                    }
                });
            } else {
                // Without a photo, non-admins get the text with no span, so only admins see the
                // tappable placeholder icon.
                if (!treeUser.getIs_admin().equals("0")) {
                    spStr.setSpan(italicSpan, spStr.length() - 1, spStr.length(), 1);
                }
                introductionTv.setText(spStr);
            }
        }
    }

    /**
     * Scales resource independently on each axis to exactly width*2 by width pixels, so the aspect
     * ratio is not kept. For width 105 and a 300x50 bitmap, the factors are 210/300 = 0.7 and
     * 105/50 = 2.1, giving 210x105.
     */
    private Bitmap setBitmap(Bitmap resource, int width) {
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        int targetHeight = width;
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) targetHeight * 2) / bitmapWidth;
        float scaleHeight = ((float) targetHeight) / bitmapHeight;        // 长和宽放大缩小的比例
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(resource, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        return newbmp;
    }
}
