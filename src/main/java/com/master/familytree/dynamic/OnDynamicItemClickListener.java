/*
 * Declares the callbacks that a dynamic-feed item raises: showing images, replying, commenting,
 * praising, collecting, sharing and deleting a post. Most callbacks pass the post's bean and its
 * view holder. onShowImages instead passes an image list and the index to open.
 */
package com.master.familytree.dynamic;

import com.master.familytree.dynamic.bean.DynamicBen;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.dynamic.viewholder.DynamicViewHolder;

import java.util.List;

public interface OnDynamicItemClickListener{


	//显示图片
	void showImages(DynamicBen bean, int position, DynamicViewHolder holder);
	//显示评论内容
	void onItemClickReply(DynamicBen bean, int position, DynamicViewHolder holder);
	//点击了评论
	void onComment(DynamicBen bean, DynamicViewHolder holder);
	//赞
	void praise(DynamicBen bean, DynamicViewHolder holder);
	//收藏
	void collect(DynamicBen bean, DynamicViewHolder holder);
	//分享
	void share(DynamicBen bean, DynamicViewHolder holder);
	//删除动态
	void delete(DynamicBen bean, DynamicViewHolder holder);
	//查看大图
	void onShowImages(List<ImgListBean> ibs, int item);

}
