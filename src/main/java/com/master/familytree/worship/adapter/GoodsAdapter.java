/*
 * Shows a list of goods as fixed-width tiles, each with a tick box and a count that can be stepped
 * up or down or cleared. The count is stored on each Goods object and copied into the shared
 * checkedGoodsMap, keyed by goods id. goodsHelper supplies each item's ticked state on every bind
 * and, through isBeyond, a limit that new counts are checked against. Changes are reported to the
 * OnGoodsListener given to setOnGoodsListener; in preview mode the tick box is replaced by a
 * delete button.
 */
package com.master.familytree.worship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.GoodsHelper;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.utils.WoshipImageUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter {
    private GoodsHelper goodsHelper;
    private boolean isPreview = false;
    private List<Goods> goods;
    /**
     * Supplied by the caller and changed in place: goods are added when their count goes above
     * zero and removed when they are unticked or reach zero. A count stored here overrides the
     * item's own count on each bind.
     */
    private Map<Integer, Goods> checkedGoodsMap;
    private Context mContext;
    private int width;
    private OnGoodsListener onGoodsListener;

    public GoodsAdapter(Context mContext, GoodsHelper goodsHelper, Map<Integer, Goods> checkedGoodsMap, List<Goods> goods, int width, boolean isPreview) {
        this.goodsHelper = goodsHelper;
        this.goods = goods;
        this.checkedGoodsMap = checkedGoodsMap;
        this.mContext = mContext;
        this.isPreview = isPreview;
        // Tile width: the given width minus the pixel value DisplayUtil returns for 100, split
        // into five columns with integer division. For example, 1080 minus 300 gives 780, so each
        // tile is 156 pixels wide.
        this.width = (width - DisplayUtil.dip2px(mContext, 100)) / 5;
    }


    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    /**
     * Holds the row's child views so a recycled row can reuse them without calling findViewById
     * again.
     */
    class ViewHolder {
        LinearLayout goodsBox;
        ImageView image, reductionGoods, addGoods, deleteGoods;
        TextView name;
        CheckBox check;
        LinearLayout addView;
        TextView goodsNum;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_goods, null);
            holder.image = view.findViewById(R.id.image);
            holder.name = view.findViewById(R.id.name);
            holder.goodsBox = view.findViewById(R.id.goodsBox);
            holder.check = view.findViewById(R.id.check);
            holder.reductionGoods = view.findViewById(R.id.reductionGoods);
            holder.addGoods = view.findViewById(R.id.addGoods);
            holder.goodsNum = view.findViewById(R.id.goodsNum);
            holder.addView = view.findViewById(R.id.addView);
            holder.deleteGoods = view.findViewById(R.id.deleteGoods);
            // Stores the holder on the row so the else branch can get it back when the list reuses
            // this view.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.addView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) holder.goodsBox.getLayoutParams();
        // These layout params are changed in place and never set back with setLayoutParams, so the
        // new widths take effect on the next layout pass.
        flps.width = width;

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        // The image is 10 units narrower than its box, after the same DisplayUtil conversion.
        linearLayoutParams.width = width - DisplayUtil.dip2px(mContext, 10);

        // The placeholder is set first so that a reused row does not show the previous item's
        // picture while the new one loads.
        holder.image.setImageResource(R.drawable.deft_erro_image);
        holder.name.setText(goods.get(position).getName() + "");
        WoshipImageUtils.loadImage(holder.image, goods.get(position).getImage() + "", false);
        Goods good = goods.get(position);
        // The ticked state always comes from goodsHelper. The count comes from the map when the id
        // is in it; otherwise the item keeps its own count.
        good.setChecked(goodsHelper.findCheckedByGoodId(good.getId()));
        if (checkedGoodsMap.containsKey(good.getId())) {
            good.setCheckNum(checkedGoodsMap.get(good.getId()).getCheckNum());
        }
        // The minus button only responds to clicks while the count is above zero.
        if (good.getCheckNum() > 0) {
            holder.reductionGoods.setClickable(true);
        } else {
            holder.reductionGoods.setClickable(false);

        }
        holder.check.setChecked(good.isChecked());
        holder.goodsNum.setText(good.getCheckNum() + "");

        if (isPreview) {
            holder.check.setVisibility(View.GONE);
            holder.deleteGoods.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.VISIBLE);
            holder.deleteGoods.setVisibility(View.GONE);
        }
        // Each bind subscribes to clicks on this row's buttons again.
        RxUtil.click(holder.deleteGoods).subscribe(o -> {
            onGoodsListener.deleteAllGoods(goods.get(position));
        });
        final ViewHolder finalHolder = holder;
        // Minus button. The label and the minus button change even with no listener set, but the
        // item, its tick and the map change only when a listener exists. For example, a type 10
        // item with count 2 goes to 0: it is unticked, removed from the map and reported to
        // removeAllGoods. Any other item with count 3 goes to 2 and is reported to removeGoods.
        RxUtil.click(holder.reductionGoods).subscribe(o -> {
            int goodsSum =  good.getCheckNum();
            if (goodsSum <= 0) {
                return;
            }
            // types 10 and 12 are counted in pairs
            if (good.getType() == 10 || good.getType() == 12) {
                goodsSum = goodsSum - 2;
            } else {
                goodsSum = goodsSum - 1;
            }
            finalHolder.goodsNum.setText(goodsSum + "");
            if (goodsSum <= 0) {
                finalHolder.reductionGoods.setClickable(false);
            }
            if (onGoodsListener != null) {
                if (goodsSum <= 0) {
                    good.setCheckNum(0);
                    good.setChecked(false);
                    finalHolder.check.setChecked(good.isChecked());
                    onGoodsListener.removeAllGoods(goods.get(position));
                    if (checkedGoodsMap.containsKey(good.getId())) {
                        checkedGoodsMap.remove(good.getId());
                    }
                } else {
                    good.setCheckNum(goodsSum);
                    onGoodsListener.removeGoods(goods.get(position));
                }
            }
        });

        // Plus button. For a ticked item, the step is refused only when the isBeyond value is zero
        // or less. For an unticked item, a new sum above that value is stepped back once, and the
        // click is refused only if this leaves zero. For example, an unticked item with count 1
        // and limit 1 goes to 2, steps back to 1, and is still ticked and reported.
        RxUtil.click(holder.addGoods).subscribe(o -> {
            int goodsSum = good.getCheckNum();
            if (good.getType() == 10 || good.getType() == 12) {
                goodsSum = goodsSum + 2;
            } else {
                goodsSum = goodsSum + 1;
            }
            int num = goodsHelper.isBeyond(good);
            if (good.isChecked()) {
                if (num <= 0) {
                    RxToast.error("该物品已经添加上限！");
                    return;
                }
            } else {
                if (num < goodsSum) {
                    if (good.getType() == 10 || good.getType() == 12) {
                        goodsSum = goodsSum - 2;
                    } else {
                        goodsSum = goodsSum - 1;
                    }
                }
                if (goodsSum == 0) {
                    RxToast.error("该物品已经添加上限！");
                    return;
                }
            }
            // The click is accepted: the item is added to the map if missing, ticked, given the
            // new count and reported to addGoods.
            finalHolder.goodsNum.setText(goodsSum + "");
            if (goodsSum > 0) {
                finalHolder.reductionGoods.setClickable(true);
                if (!checkedGoodsMap.containsKey(good.getId())) {
                    checkedGoodsMap.put(good.getId(), good);
                }
            }
            good.setChecked(true);
            finalHolder.check.setChecked(good.isChecked());
            good.setCheckNum(goodsSum);
            if (onGoodsListener != null) {
                onGoodsListener.addGoods(goods.get(position));
            }
        });
        // Clicking the whole row toggles the tick. It does nothing at all when no listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsListener != null) {
                    // Unticking clears the count to zero, removes the item from the map and
                    // reports it to removeAllGoods.
                    if (good.isChecked()) {
                        good.setChecked(false);
                        good.setCheckNum(0);
                        if (checkedGoodsMap.containsKey(good.getId())) {
                            checkedGoodsMap.remove(good.getId());
                        }
                        finalHolder.goodsNum.setText("0");
                        finalHolder.check.setChecked(good.isChecked());
                        onGoodsListener.removeAllGoods(goods.get(position));
                    } else {
                        // Re-ticking an item that still has a count restores the whole count, but
                        // only if the isBeyond value covers it; it is reported to addAllGoods with
                        // that count and the map is left unchanged.
                        if (good.getCheckNum() > 0) {
                            if (goodsHelper.isBeyond(good) >= good.getCheckNum()) {
                                good.setChecked(true);
                                finalHolder.check.setChecked(good.isChecked());
                                onGoodsListener.addAllGoods(goods.get(position), good.getCheckNum());
                            } else {
                                RxToast.error("商品总是大于购买上限，请确定商品购买数量！");
                            }
                        } else {
                            // An unticked item with no count starts at one step (two for types 10
                            // and 12) if the isBeyond value allows it, then goes through the same
                            // steps as the plus button.
                            int goodsSum = good.getCheckNum();
                            if (good.getType() == 10 || good.getType() == 12) {
                                goodsSum = goodsSum + 2;
                            } else {
                                goodsSum = goodsSum + 1;
                            }
                            if (goodsHelper.isBeyond(good) >= goodsSum) {
                                finalHolder.goodsNum.setText(goodsSum + "");
                                if (goodsSum > 0) {
                                    finalHolder.reductionGoods.setClickable(true);
                                    if (!checkedGoodsMap.containsKey(good.getId())) {
                                        checkedGoodsMap.put(good.getId(), good);
                                    }
                                }
                                good.setChecked(true);
                                finalHolder.check.setChecked(good.isChecked());
                                good.setCheckNum(goodsSum);
                                if (onGoodsListener != null) {
                                    onGoodsListener.addGoods(goods.get(position));
                                }
                            } else {
                                RxToast.error("该物品已经添加上限！");
                            }
                        }
                    }
                }
            }
        });
        return view;


    }

    /**
     * Receives count changes: addGoods and removeGoods for single steps, removeAllGoods when an
     * item reaches zero or is unticked, addAllGoods when a kept count is re-ticked, and
     * deleteAllGoods from the preview delete button.
     */
    public interface OnGoodsListener {
        void addGoods(Goods goods);

        void removeGoods(Goods goods);

        void removeAllGoods(Goods goods);

        void addAllGoods(Goods goods, int checkedNum);

        void deleteAllGoods(Goods goods);
    }

    /**
     * The delete button calls the listener without checking for null, unlike the other paths, so
     * it is set before rows can be tapped in preview mode.
     */
    public void setOnGoodsListener(OnGoodsListener onGoodsListener) {
        this.onGoodsListener = onGoodsListener;
    }
}
