/*
 * Wires the buttons of the worship screen's function bar to methods of the WorshipActivity that
 * owns the helper. It keeps two pieces of state: whether the brazier is lit, and which firecracker
 * step comes next. Firecrackers take two clicks: the first places them through the activity, and
 * after the activity calls startFrie the next one lights them. showFirecrackes sets the goods item
 * the button acts on and hides the button when there is none.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.data.Goods;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;

/**
 * 功能描述：祭拜页的功能栏：祭品、音乐、鞠躬、烧纸（火盆开关）、换背景/墓碑/案台，以及已放置的鞭炮的展开和点燃
 */
public class WorshipFunctionHelper extends BaseWorshipHelper {
    /*火盆是否点燃*/
    public boolean isBurn = false;

    private TextView offering, music, bow, burn, background, tombstone, board, firecrackers;
    private Goods firecrackersGoods;
    /*鞭炮是否已展开，展开后才能点燃*/
    private boolean firecrackersPlaced = false;

    public WorshipFunctionHelper(Activity context, int width, int height, float proportion) {
        super(context, width, height, proportion);
        // initViews must run first, because initViewSize subscribes to the views it finds.
        initViews();
        initViewSize();
    }

    private WorshipActivity activity() {
        // The helper assumes its Activity is a WorshipActivity; any other type throws
        // ClassCastException here.
        return (WorshipActivity) mContext;
    }

    @Override
    protected void initViews() {
        offering = findViewById(R.id.functionOffering);
        music = findViewById(R.id.functionMusic);
        bow = findViewById(R.id.functionBow);
        burn = findViewById(R.id.functionBurn);
        background = findViewById(R.id.functionBackground);
        tombstone = findViewById(R.id.functionTombstone);
        board = findViewById(R.id.functionBoard);
        firecrackers = findViewById(R.id.functionFirecrackers);
    }

    @Override
    protected void initViewSize() {
        RxUtil.click(offering).subscribe(o -> activity().offering());
        RxUtil.click(music).subscribe(o -> activity().chooseMusic());
        RxUtil.click(bow).subscribe(o -> activity().startBow());
        RxUtil.click(burn).subscribe(o -> {
            // The state flips only when the activity accepts the requested state, so the label
            // always matches the brazier.
            if (activity().burn(!isBurn)) {
                isBurn = !isBurn;
                burn.setText(isBurn ? "关闭火盆" : "烧纸");
            }
        });
        // The number passed chooses which part of the scene the activity edits.
        RxUtil.click(background).subscribe(o -> activity().setChoseScenarType(1));
        RxUtil.click(board).subscribe(o -> activity().setChoseScenarType(3));
        RxUtil.click(tombstone).subscribe(o -> {
            if (activity().tombstoneBackgroundBean != null) {
                activity().setTombImagee(2);
            }
        });
        // Visibility is decided once, at construction, from the tombstone background present at
        // that time.
        tombstone.setVisibility(activity().tombstoneBackgroundBean != null ? View.VISIBLE : View.GONE);
        RxUtil.click(firecrackers).subscribe(o -> {
            // Clicks do nothing until showFirecrackes or startFrie supplies an item.
            if (firecrackersGoods == null) return;
            if (firecrackersPlaced) {
                activity().startFirecrackers(firecrackersGoods);
            } else {
                activity().placeFirecrackers(firecrackersGoods);
            }
        });
        firecrackers.setVisibility(View.GONE);
    }

    /**
     * 显示已放置的鞭炮：有鞭炮时可展开
     */
    public void showFirecrackes(List<Goods> goods) {
        if (goods == null || goods.isEmpty()) {
            firecrackersGoods = null;
            firecrackersPlaced = false;
            firecrackers.setVisibility(View.GONE);
            return;
        }
        // Only the first item is used. A new id resets to the place step, while the same id keeps
        // the current step, so a refresh does not undo placement.
        if (firecrackersGoods == null || firecrackersGoods.getId() != goods.get(0).getId()) {
            firecrackersGoods = goods.get(0);
            firecrackersPlaced = false;
        }
        firecrackers.setText(firecrackersPlaced ? "点燃鞭炮" : "展开鞭炮");
        firecrackers.setVisibility(View.VISIBLE);
    }

    /**
     * 鞭炮已展开，可以点燃
     */
    public void startFrie(Goods goods) {
        // Called after placement; the next click lights this item.
        firecrackersGoods = goods;
        firecrackersPlaced = true;
        firecrackers.setText("点燃鞭炮");
        firecrackers.setVisibility(View.VISIBLE);
    }
}
