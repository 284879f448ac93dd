/*
 * Runs the offering picker panel: it loads the goods of one type from the server into a grid,
 * tracks what the user picks, shows a deduplicated preview, and on confirm gives each pick a scene
 * position and posts the set. The type bar and both goods grids call back into this class through
 * the two listener interfaces. Picks live in checkedGoods as one clone per unit, which addGoods
 * and its siblings rebuild from each goods' check count. record() walks checkedGoods in order;
 * setXY places each item against both the activity's existing offerings and the picks already
 * placed before it. Slot geometry comes from the TributeHelper set through setTributeHelper, so
 * that setter must be called before any confirm.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.adapter.GoodsAdapter;
import com.master.familytree.worship.adapter.GoodsTypeAdapter;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.GoodsPostJson;
import com.master.familytree.worship.data.GoodsType;
import com.master.familytree.worship.data.Oblations;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the select-type listener for the horizontal type bar and as the goods listener for both
 * the catalog grid and the preview grid, so every pick change from either grid lands in the same
 * methods below.
 */
public class GoodsHelper extends BaseWorshipHelper implements GoodsTypeAdapter.OnSelectTypeListener, GoodsAdapter.OnGoodsListener {
    /**
     * Public so outside code can read it; showGoods reloads the catalog for whatever type this
     * adapter currently reports as selected.
     */
    public GoodsTypeAdapter goodsTypeAdapter;
    private GoodsAdapter goodsAdapter;

    private FrameLayout goodsView;
    private RecyclerView goods;
    private GridView goodsList;
    private TextView goodsCount;
    private ImageView closeGoods;
    private RelativeLayout showPreview;
    private Button goodsOk;

    private LinearLayout preview;
    private TextView infoCount;
    private GridView previewGoodsList;
    private GoodsAdapter previewGoodsAdapter;
    private Button previewOk;
    private Button previewCancel;

    /**
     * Passed to both GoodsAdapter instances so the catalog grid and the preview grid read and
     * write one shared map; the close button and record() clear it.
     */
    private Map<Integer, Goods> checkedGoodsMap = new HashMap<>();
    /**
     * Catalog for the current type; each chooseType response replaces its contents, and the
     * catalog adapter holds this same list.
     */
    private List<Goods> goodsDatas = new ArrayList<>();
    /**
     * One entry per picked unit, not per goods: a goods with check count 3 appears as three
     * clones. Counting, placement and posting all read this list.
     */
    private List<Goods> checkedGoods = new ArrayList<>();
    /**
     * Preview rows, holding at most one entry per goods id, rebuilt from checkedGoods each time
     * the preview opens or an item is deleted there.
     */
    private List<Goods> previewGoodsDatas = new ArrayList<>();
    private TributeHelper tributeHelper;
    /**
     * Running x positions for type 13 and type 6 items, which are laid out left to right with no
     * slot check; record() resets both to their left margins before each submission.
     */
    private int money_last_left = 0;
    private int electrica_last_left = 0;

    /**
     * initViews must run before initViewSize, because initViewSize attaches adapters and click
     * handlers to the views that initViews looks up.
     */
    public GoodsHelper(Activity mContext, int windowWidth, int windowHeight, float resourceCompressRatio) {
        super(mContext, windowWidth, windowHeight, resourceCompressRatio);
        initViews();
        initViewSize();
    }

    public void setTributeHelper(TributeHelper tributeHelper) {
        this.tributeHelper = tributeHelper;
    }

    @Override
    protected void initViews() {
        goodsView = (FrameLayout) findViewById(R.id.goodsView);
        goods = (RecyclerView) findViewById(R.id.goods);
        goodsList = (GridView) findViewById(R.id.goodsList);
        goodsCount = (TextView) findViewById(R.id.goodsCount);
        closeGoods = (ImageView) findViewById(R.id.closeGoods);
        showPreview = (RelativeLayout) findViewById(R.id.showPreview);
        goodsOk = (Button) findViewById(R.id.goodsOk);

        preview = (LinearLayout) findViewById(R.id.preview);
        infoCount = (TextView) findViewById(R.id.infoCount);
        previewGoodsList = (GridView) findViewById(R.id.previewGoodsList);
        previewOk = (Button) findViewById(R.id.previewOk);
        previewCancel = (Button) findViewById(R.id.previewCancel);

        RxUtil.click(goodsView).subscribe(o -> {

        });
    }

    /**
     * Opening the panel empties checkedGoods but leaves checkedGoodsMap alone, then fetches the
     * catalog again for the selected type, so the grid shows fresh server data on each open.
     */
    public void showGoods() {
        goodsView.setVisibility(View.VISIBLE);
        checkedGoods.clear();
        goodsCount.setText("" + checkedGoods.size());
        chooseType(goodsTypeAdapter.getSelectType());
    }

    @Override
    protected void initViewSize() {
        goods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goodsTypeAdapter = new GoodsTypeAdapter();
        goodsTypeAdapter.setOnSelectTypeListener(this);
        goods.setAdapter(goodsTypeAdapter);
        // The catalog and preview adapters differ in their backing list and in the final boolean
        // flag, and they share checkedGoodsMap.
        goodsAdapter = new GoodsAdapter(mContext, this, checkedGoodsMap, goodsDatas, intrinsicWidth, false);
        goodsAdapter.setOnGoodsListener(this);
        goodsList.setAdapter(goodsAdapter);

        // Closing discards every pick, clearing both the unit list and the shared map, and posts
        // nothing.
        RxUtil.click(closeGoods).subscribe(o -> {
            checkedGoods.clear();
            checkedGoodsMap.clear();
            goodsView.setVisibility(View.GONE);
        });
        // Confirming from the catalog view skips the preview and posts checkedGoods as they stand.
        RxUtil.click(goodsOk).subscribe(o -> {
            goodsView.setVisibility(View.GONE);
            record();
        });
        // Rebuilds the preview from scratch: the preview list is cleared first, then every unit in
        // checkedGoods is collapsed to one row per id, and both counters show the total unit
        // count.
        RxUtil.click(showPreview).subscribe(o -> {
            previewGoodsDatas.clear();
            checkedGoods.addAll(removeAllWreath().values());
            for (Goods goods : checkedGoods) {
                addPrevieData(goods);
            }
            previewGoodsAdapter.notifyDataSetChanged();
            infoCount.setText("共计" + checkedGoods.size() + "祭品");
            goodsCount.setText(checkedGoods.size() + "");
            preview.setVisibility(View.VISIBLE);
        });
        // Confirming from the preview hides the whole panel before posting; record() then hides
        // the preview layer itself.
        RxUtil.click(previewOk).subscribe(o -> {
            goodsView.setVisibility(View.GONE);
            disposeGoods();
            record();
        });
        // Cancelling only hides the preview layer, so the catalog panel and the current picks stay
        // as they were.
        RxUtil.click(previewCancel).subscribe(o -> {
            disposeGoods();
            preview.setVisibility(View.GONE);
        });
        // Built after the click handlers above, which is fine because those handlers only
        // dereference previewGoodsAdapter when a click arrives, after construction has finished.
        previewGoodsAdapter = new GoodsAdapter(mContext, this, checkedGoodsMap, previewGoodsDatas, intrinsicWidth, true);
        previewGoodsAdapter.setOnGoodsListener(this);
        previewGoodsList.setAdapter(previewGoodsAdapter);
    }

    /**
     * Adds goods only when no row with the same id is already present, so checkedGoods holding ids
     * 3, 3, 5 produces preview rows 3 and 5, keeping the first clone of each.
     */
    private void addPrevieData(Goods goods) {
        boolean find = false;
        for (Goods pg : previewGoodsDatas) {
            if (pg.getId() == goods.getId()) {
                find = true;
                break;
            }
        }
        if (!find) {
            previewGoodsDatas.add(goods);
        }
    }

    private void disposeGoods() {
        Map<Integer, Goods> removeGoods = removeAllWreath();
        //把花圈加回去
        Set<Integer> keys = removeGoods.keySet();
        for (int key : keys) {
            Goods goods = removeGoods.get(key);
            //把checkList根据checkedNum加回去
            for (int k = 0; k < goods.getCheckNum(); k++) {
                // Each unit goes back as a separate clone, matching the one-entry-per-unit rule of
                // checkedGoods.
                checkedGoods.add(goods.clone());
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }

    private Map<Integer, Goods> removeAllWreath() {
        Map<Integer, Goods> removeGoods = new HashMap<>();
        if (removeGoods.keySet().size() > 0) {
            List<Goods> removeList = new ArrayList<>();
            Set<Integer> keys = removeGoods.keySet();
            for (int key : keys) {
                for (Goods goods : checkedGoods) {
                    if (goods.getId() == key) {
                        removeList.add(goods);
                    }
                }
            }
            for (Goods goods : removeList) {
                for (int j = 0; j < checkedGoods.size(); j++) {
                    if (checkedGoods.get(j).getId() == goods.getId()) {
                        checkedGoods.remove(j);
                        break;
                    }
                }
            }
        }
        return removeGoods;
    }

    @Override
    public void chooseType(GoodsType goodsType) {
        // Requests the goods of one type at SACRIFICE_OBLATION/type/{id}, tagging the request with
        // this helper so OkGo can cancel it by that tag; the dialog callback is bound to the
        // activity.
        OkGo.<FamilyResponse<List<Goods>>>get(HttpPathJava.SACRIFICE_OBLATION + "/type/" + goodsType.id)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<Goods>>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<Goods>>> response) {
                        // The list is cleared and refilled rather than appended to, so only the
                        // latest type's goods appear, and the grid scrolls back to its first item.
                        goodsDatas.clear();
                        goodsDatas.addAll(response.body().data);
                        goodsAdapter.notifyDataSetChanged();
                        goodsList.smoothScrollToPosition(0);
                    }
                });
    }

    /**
     * Filters the current picks by type, keeping duplicates, so the size of the result is the
     * number of units of that type picked in this session.
     */
    public List<Goods> getGoodsForType(int type) {
        List<Goods> list = new ArrayList<>();
        for (Goods goods : checkedGoods) {
            if (goods.getType() == type) {
                list.add(goods);
            }
        }
        return list;
    }

    /**
     * Builds bare copies that carry only the type and a rescaled offset, with no id. Each offset
     * must be "int,int". For example "100,40" with proportion 1.5 becomes "150,60", which puts
     * stored offsets on the same scale as the slot positions computed here; record() divides by
     * proportion to reverse this.
     */
    private List<Goods> tidyOffset(List<Goods> list) {
        List<Goods> goodsList = new ArrayList<>();
        for (Goods goods : list) {
            Goods newGoods = new Goods();
            newGoods.setType(goods.getType());
            String[] oldOffset = goods.getOffset().split(",");
            int offsetX = (int) (Integer.parseInt(oldOffset[0]) * proportion);
            int offsetY = (int) (Integer.parseInt(oldOffset[1]) * proportion);
            newGoods.setOffset(offsetX + "," + offsetY);
            goodsList.add(newGoods);
        }
        return goodsList;
    }

    /**
     * Returns how many more units of this goods' type may still be picked, counting both the
     * activity's existing offerings and this session's picks. Capacities: types 1, 2 and 14 allow
     * 1; type 3 allows 5; type 10 allows 12; types 13 and 6 allow 10; types 12 and 15 allow 2;
     * types 5, 11, 16 and 17 allow 3. Types 4, 7 and 8 share one pool of 9. The result is 0 when
     * the type is full, over capacity, or not listed.
     */
    public int isBeyond(Goods goods) {
        List<Goods> selectedGoodsList = getGoodsForType(goods.getType());
        List<Goods> oldGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(goods.getType()));
        oldGoodsList.addAll(selectedGoodsList);
        // For each single-type rule, the "<=" check means a count exactly at capacity yields 0,
        // not a negative number; a count above capacity falls through to the final return 0.
        if (goods.getType() == 1 && oldGoodsList.size() <= 1) {
            return 1 - oldGoodsList.size();
        }
        if (goods.getType() == 2 && oldGoodsList.size() <= 1) {
            return 1 - oldGoodsList.size();
        }
        if (goods.getType() == 14 && oldGoodsList.size() <= 1) {
            return 1 - oldGoodsList.size();
        }
        // The three types that share the counter pool add the existing and selected items of the
        // other two types on top of their own. For example, 2 type 4 placed, 3 type 7 picked and 1
        // type 8 placed gives 6, so the method returns 3.
        if (goods.getType() == 4) {
            selectedGoodsList = getGoodsForType(7);
            List<Goods> oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(7));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            selectedGoodsList = getGoodsForType(8);
            oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(8));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            if (oldGoodsList.size() <= 9) {
                return 9 - oldGoodsList.size();
            }
        }
        if (goods.getType() == 3 && oldGoodsList.size() <= 5) {
            return 5 - oldGoodsList.size();
        }
        if (goods.getType() == 7) {
            selectedGoodsList = getGoodsForType(8);
            List<Goods> oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(8));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            selectedGoodsList = getGoodsForType(4);
            oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(4));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            if (oldGoodsList.size() <= 9) {
                return 9 - oldGoodsList.size();
            }
        }
        if (goods.getType() == 10 && oldGoodsList.size() <= 12) {
            return 12 - oldGoodsList.size();
        }
        if (goods.getType() == 13 && oldGoodsList.size() <= 10) {
            return 10 - oldGoodsList.size();
        }
        if (goods.getType() == 12 && oldGoodsList.size() <= 2) {
            return 2 - oldGoodsList.size();
        }
        if (goods.getType() == 8) {
            selectedGoodsList = getGoodsForType(7);
            List<Goods> oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(7));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            selectedGoodsList = getGoodsForType(4);
            oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(4));
            oldGoodsList.addAll(selectedGoodsList);
            oldGoodsList.addAll(oldCounterGoodsList);
            if (oldGoodsList.size() <= 9) {
                return 9 - oldGoodsList.size();
            }
        }
        if (goods.getType() == 5 && oldGoodsList.size() <= 3) {
            return 3 - oldGoodsList.size();
        }
        if (goods.getType() == 6 && oldGoodsList.size() <= 10) {
            return 10 - oldGoodsList.size();
        }
        if (goods.getType() == 11 && oldGoodsList.size() <= 3) {
            return 3 - oldGoodsList.size();
        }
        if (goods.getType() == 15 && oldGoodsList.size() <= 2) {
            return 2 - oldGoodsList.size();
        }
        if (goods.getType() == 16 && oldGoodsList.size() <= 3) {
            return 3 - oldGoodsList.size();
        }
        if (goods.getType() == 17 && oldGoodsList.size() <= 3) {
            return 3 - oldGoodsList.size();
        }
        return 0;
    }

    /**
     * Places a type 4, 7 or 8 item into the shared nine-slot counter. It gathers every existing
     * and picked item of all three types as occupants, since they compete for the same slots. The
     * oldGoodsList that setXY builds is not used here.
     */
    private Goods getFoodXY(Goods newGoods) {
        List<Goods> newGoodsList = getGoodsForType(4);
        List<Goods> oldGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(4));
        oldGoodsList.addAll(newGoodsList);
        newGoodsList = getGoodsForType(7);
        List<Goods> oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(7));
        oldGoodsList.addAll(newGoodsList);
        oldGoodsList.addAll(oldCounterGoodsList);
        newGoodsList = getGoodsForType(8);
        oldCounterGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(8));
        oldGoodsList.addAll(newGoodsList);
        oldGoodsList.addAll(oldCounterGoodsList);
        // Candidate slots are tried in COUNTER_MATRIX index order 4, 3, 5, 2, 6, 1, 7, 0, 8, which
        // starts at the middle index and alternates outward.
        return getCounterItem(tributeHelper.COUNTER_MATRIX[4],
                tributeHelper.COUNTER_MATRIX[3],
                tributeHelper.COUNTER_MATRIX[5],
                tributeHelper.COUNTER_MATRIX[2],
                tributeHelper.COUNTER_MATRIX[6],
                tributeHelper.COUNTER_MATRIX[1],
                tributeHelper.COUNTER_MATRIX[7],
                tributeHelper.COUNTER_MATRIX[0],
                tributeHelper.COUNTER_MATRIX[8],
                oldGoodsList, newGoods);
    }

    /**
     * Same counter slots as getFoodXY, tried in plain index order 0 to 8.
     */
    private Goods getFruitXY(List<Goods> oldGoodsList, Goods newGoods) {
        return getCounterItem(tributeHelper.COUNTER_MATRIX[0],
                tributeHelper.COUNTER_MATRIX[1],
                tributeHelper.COUNTER_MATRIX[2],
                tributeHelper.COUNTER_MATRIX[3],
                tributeHelper.COUNTER_MATRIX[4],
                tributeHelper.COUNTER_MATRIX[5],
                tributeHelper.COUNTER_MATRIX[6],
                tributeHelper.COUNTER_MATRIX[7],
                tributeHelper.COUNTER_MATRIX[8],
                oldGoodsList, newGoods);
    }

    /**
     * Same counter slots, tried from index 6 to 8, then 5 down to 0.
     */
    private Goods getWineXY(List<Goods> oldGoodsList, Goods newGoods) {
        return getCounterItem(tributeHelper.COUNTER_MATRIX[6],
                tributeHelper.COUNTER_MATRIX[7],
                tributeHelper.COUNTER_MATRIX[8],
                tributeHelper.COUNTER_MATRIX[5],
                tributeHelper.COUNTER_MATRIX[4],
                tributeHelper.COUNTER_MATRIX[3],
                tributeHelper.COUNTER_MATRIX[2],
                tributeHelper.COUNTER_MATRIX[1],
                tributeHelper.COUNTER_MATRIX[0],
                oldGoodsList, newGoods);
    }

    /**
     * Marks slots as taken by setting them to 0, then gives newGoods the first candidate still
     * non-zero, in parameter order, with y fixed at COUNTER_ITME_TOP_MARGIN. Only x is compared,
     * within the ±5 tolerance of integerEquals. If every slot is taken, newGoods keeps its old
     * offset. Because 0 means taken, a candidate whose x is 0 is never chosen.
     */
    private Goods getCounterItem(int positionOne, int positionTwo, int positionThree,
                                 int positionFour, int positionFive, int positionSix,
                                 int positionSeven, int positionEight, int positionNigh,
                                 List<Goods> oldGoodsList, Goods newGoods) {
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            // The else-if chain lets one occupant mark at most one slot, the first that matches in
            // parameter order, even if its x lies within 5 of several candidates.
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            } else if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            } else if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            } else if (integerEquals(oldOffsetX, positionFour)) {
                positionFour = 0;
            } else if (integerEquals(oldOffsetX, positionFive)) {
                positionFive = 0;
            } else if (integerEquals(oldOffsetX, positionSix)) {
                positionSix = 0;
            } else if (integerEquals(oldOffsetX, positionSeven)) {
                positionSeven = 0;
            } else if (integerEquals(oldOffsetX, positionEight)) {
                positionEight = 0;
            } else if (integerEquals(oldOffsetX, positionNigh)) {
                positionNigh = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionFour != 0) {
            newGoods.setOffset(positionFour + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionFive != 0) {
            newGoods.setOffset(positionFive + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionSix != 0) {
            newGoods.setOffset(positionSix + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionSeven != 0) {
            newGoods.setOffset(positionSeven + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionEight != 0) {
            newGoods.setOffset(positionEight + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        } else if (positionNigh != 0) {
            newGoods.setOffset(positionNigh + "," + tributeHelper.COUNTER_ITME_TOP_MARGIN);
        }
        return newGoods;
    }

    /**
     * Two slots mirrored about the scene width: the left margin, and intrinsicWidth minus tree
     * width minus the same margin. For example, width 1080, tree width 200 and margin 40 give x 40
     * and x 840. The separate ifs let one occupant mark both slots if they lie within 5 of each
     * other.
     */
    private Goods getTreeXY(List<Goods> oldGoodsList, Goods newGoods) {
        int positionOne = tributeHelper.TREE_LEFT_MARGIN;
        int positionTwo = intrinsicWidth - (tributeHelper.TREE_WIDTH + tributeHelper.TREE_LEFT_MARGIN);
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + tributeHelper.TREE_TOP_MARGIN);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + tributeHelper.TREE_TOP_MARGIN);
        }
        return newGoods;
    }

    private Goods getElectricalXY(Goods newGoods) {
        // No occupancy check: each call moves 50 × proportion past the previous one, truncated to
        // int. With a left margin of 30 and proportion 2, successive items land at x 130, 230 and
        // 330. Existing scene items are not considered.
        int newLastLeft = (int) (electrica_last_left + 50 * proportion);
        newGoods.setOffset(newLastLeft + "," + tributeHelper.ELECTRICAL_TOP_MARGIN);
        electrica_last_left = newLastLeft;
        return newGoods;
    }

    private Goods getMoneyXY(Goods newGoods) {
        // Same stepping as getElectricalXY, on its own counter and top margin; record() resets the
        // counter, so each submission starts again from the left margin.
        int newLastLeft = (int) (money_last_left + 50 * proportion);
        newGoods.setOffset(newLastLeft + "," + tributeHelper.MONEY_TOP_MARGIN);
        money_last_left = newLastLeft;
        return newGoods;
    }

    /**
     * Twelve slots fanning out from two top anchors at the left and right wreath margins. Each
     * further slot on the left steps 56 × proportion left and 47 × proportion down; on the right
     * it steps the same amount right and down. Slots seven and eight sit 73 × proportion inward
     * and 23 × proportion lower than the anchors, and slots nine to twelve step outward and down
     * from those.
     */
    private Goods getWreathXY(List<Goods> oldGoodsList, Goods newGoods) {
        int positionOneX = tributeHelper.WREATH_LEFT_MARGIN;
        int positionOneY = tributeHelper.WREATH_TOP_MARGIN;
        int positionTwoX = tributeHelper.WREATH_RIGHT_LEFT_MARGIN;
        int positionTwoY = tributeHelper.WREATH_TOP_MARGIN;
        // With proportion 1, a left anchor at (300,100) yields slot three at (244,147), slot five
        // at (188,194), slot seven at (373,123), slot nine at (317,170) and positionEven at
        // (261,217). The int casts truncate each step, so errors can add up along a chain.
        int positionThreeX = (int) (positionOneX - 56 * proportion);
        int positionThreeY = (int) (positionOneY + 47 * proportion);
        int positionFourX = (int) (positionTwoX + 56 * proportion);
        int positionFourY = (int) (positionTwoY + 47 * proportion);
        int positionFiveX = (int) (positionThreeX - 56 * proportion);
        int positionFiveY = (int) (positionThreeY + 47 * proportion);
        int positionSixX = (int) (positionFourX + 56 * proportion);
        int positionSixY = (int) (positionFourY + 47 * proportion);
        int positionSevenX = (int) (positionOneX + 73 * proportion);
        int positionSevenY = (int) (positionOneY + 23 * proportion);
        int positionEightX = (int) (positionTwoX - 73 * proportion);
        int positionEightY = (int) (positionTwoY + 23 * proportion);
        int positionNineX = (int) (positionSevenX - 56 * proportion);
        int positionNineY = (int) (positionSevenY + 47 * proportion);
        int positionTenX = (int) (positionEightX + 56 * proportion);
        int positionTenY = (int) (positionEightY + 47 * proportion);
        int positionEvenX = (int) (positionNineX - 56 * proportion);
        int positionEvenY = (int) (positionNineY + 47 * proportion);
        int positionTwelveX = (int) (positionTenX + 56 * proportion);
        int positionTwelveY = (int) (positionTenY + 47 * proportion);
        // Only x identifies a slot; the chosen slot's precomputed y goes with it when the offset
        // is written below.
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOneX)) {
                positionOneX = 0;
            }
            if (integerEquals(oldOffsetX, positionTwoX)) {
                positionTwoX = 0;
            }
            if (integerEquals(oldOffsetX, positionThreeX)) {
                positionThreeX = 0;
            }
            if (integerEquals(oldOffsetX, positionFourX)) {
                positionFourX = 0;
            }
            if (integerEquals(oldOffsetX, positionFiveX)) {
                positionFiveX = 0;
            }
            if (integerEquals(oldOffsetX, positionSixX)) {
                positionSixX = 0;
            }
            if (integerEquals(oldOffsetX, positionSevenX)) {
                positionSevenX = 0;
            }
            if (integerEquals(oldOffsetX, positionEightX)) {
                positionEightX = 0;
            }
            if (integerEquals(oldOffsetX, positionNineX)) {
                positionNineX = 0;
            }
            if (integerEquals(oldOffsetX, positionTenX)) {
                positionTenX = 0;
            }
            if (integerEquals(oldOffsetX, positionEvenX)) {
                positionEvenX = 0;
            }
            if (integerEquals(oldOffsetX, positionTwelveX)) {
                positionTwelveX = 0;
            }
        }
        // Slots fill in the order left anchor, right anchor, then alternating left and right
        // outward, then the inner pair and its outward steps, so wreaths build up symmetrically on
        // both sides.
        if (positionOneX != 0) {
            newGoods.setOffset(positionOneX + "," + positionOneY);
        } else if (positionTwoX != 0) {
            newGoods.setOffset(positionTwoX + "," + positionTwoY);
        } else if (positionThreeX != 0) {
            newGoods.setOffset(positionThreeX + "," + positionThreeY);
        } else if (positionFourX != 0) {
            newGoods.setOffset(positionFourX + "," + positionFourY);
        } else if (positionFiveX != 0) {
            newGoods.setOffset(positionFiveX + "," + positionFiveY);
        } else if (positionSixX != 0) {
            newGoods.setOffset(positionSixX + "," + positionSixY);
        } else if (positionSevenX != 0) {
            newGoods.setOffset(positionSevenX + "," + positionSevenY);
        } else if (positionEightX != 0) {
            newGoods.setOffset(positionEightX + "," + positionEightY);
        } else if (positionNineX != 0) {
            newGoods.setOffset(positionNineX + "," + positionNineY);
        } else if (positionTenX != 0) {
            newGoods.setOffset(positionTenX + "," + positionTenY);
        } else if (positionEvenX != 0) {
            newGoods.setOffset(positionEvenX + "," + positionEvenY);
        } else if (positionTwelveX != 0) {
            newGoods.setOffset(positionTwelveX + "," + positionTwelveY);
        }
        return newGoods;
    }

    /**
     * Three fixed x slots from TributeHelper share one top margin; the first slot not within 5 of
     * an occupant wins, and if all are taken the offset is left unchanged.
     */
    private Goods getCarXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.CAR_TOP_MARGIN;
        int positionOne = tributeHelper.CAR_1_LEFT_MARGIN;
        int positionTwo = tributeHelper.CAR_2_LEFT_MARGIN;
        int positionThree = tributeHelper.CAR_3_LEFT_MARGIN;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
            if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + offsetY);
        }
        return newGoods;
    }

    private Goods getFlowersXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.FLOWERS_TOP_MARGIN;
        // Five slots centred on the scene, filled middle first, then left, right, far left, far
        // right. For example, width 1080 and flower width 120 give x 480, 360, 600, 240 and 720.
        int positionOne = intrinsicWidth / 2 - tributeHelper.FLOWERS_WIDTH / 2;
        int positionTwo = positionOne - tributeHelper.FLOWERS_WIDTH;
        int positionThree = positionOne + tributeHelper.FLOWERS_WIDTH;
        int positionFour = positionTwo - tributeHelper.FLOWERS_WIDTH;
        int positionFive = positionThree + tributeHelper.FLOWERS_WIDTH;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
            if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            }
            if (integerEquals(oldOffsetX, positionFour)) {
                positionFour = 0;
            }
            if (integerEquals(oldOffsetX, positionFive)) {
                positionFive = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + offsetY);
        } else if (positionFour != 0) {
            newGoods.setOffset(positionFour + "," + offsetY);
        } else if (positionFive != 0) {
            newGoods.setOffset(positionFive + "," + offsetY);
        }
        return newGoods;
    }

    /**
     * Same three-fixed-slot scheme as getCarXY, using the PEOPLE constants.
     */
    private Goods getPeopleXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.PEOPLE_TOP_MARGIN;
        int positionOne = tributeHelper.PEOPLE_LEFT_1_MARGIN;
        int positionTwo = tributeHelper.PEOPLE_LEFT_2_MARGIN;
        int positionThree = tributeHelper.PEOPLE_LEFT_3_MARGIN;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
            if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + offsetY);
        }
        return newGoods;
    }

    /**
     * Two fixed slots, otherwise the same scheme as getCarXY, using the HOUSE constants.
     */
    private Goods getHouseXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.HOUSE_TOP_MARGIN;
        int positionOne = tributeHelper.HOUSE_LEFT_1_MARGIN;
        int positionTwo = tributeHelper.HOUSE_LEFT_2_MARGIN;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        }
        return newGoods;
    }

    /**
     * Same three-fixed-slot scheme, using the CLOTHES constants.
     */
    private Goods getClothesXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.CLOTHES_TOP_MARGIN;
        int positionOne = tributeHelper.CLOTHES_LEFT_1_MARGIN;
        int positionTwo = tributeHelper.CLOTHES_LEFT_2_MARGIN;
        int positionThree = tributeHelper.CLOTHES_LEFT_3_MARGIN;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
            if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + offsetY);
        }
        return newGoods;
    }

    /**
     * Same three-fixed-slot scheme, using the CHESS constants.
     */
    private Goods getChessXY(List<Goods> oldGoodsList, Goods newGoods) {
        int offsetY = tributeHelper.CHESS_TOP_MARGIN;
        int positionOne = tributeHelper.CHESS_LEFT_1_MARGIN;
        int positionTwo = tributeHelper.CHESS_LEFT_2_MARGIN;
        int positionThree = tributeHelper.CHESS_LEFT_3_MARGIN;
        for (Goods goods : oldGoodsList) {
            String[] oldOffset = goods.getOffset().split(",");
            int oldOffsetX = Integer.parseInt(oldOffset[0]);
            if (integerEquals(oldOffsetX, positionOne)) {
                positionOne = 0;
            }
            if (integerEquals(oldOffsetX, positionTwo)) {
                positionTwo = 0;
            }
            if (integerEquals(oldOffsetX, positionThree)) {
                positionThree = 0;
            }
        }
        if (positionOne != 0) {
            newGoods.setOffset(positionOne + "," + offsetY);
        } else if (positionTwo != 0) {
            newGoods.setOffset(positionTwo + "," + offsetY);
        } else if (positionThree != 0) {
            newGoods.setOffset(positionThree + "," + offsetY);
        }
        return newGoods;
    }

    @Override
    public void addGoods(Goods goods) {
        removeByType(goods);
        addAllByType(goods);
        goodsCount.setText("" + checkedGoods.size());
    }

    @Override
    public void removeGoods(Goods goods) {
        removeByType(goods);
        addAllByType(goods);
        goodsCount.setText("" + checkedGoods.size());
    }

    @Override
    public void removeAllGoods(Goods goods) {
        removeByType(goods);
        goodsCount.setText("" + checkedGoods.size());
    }

    @Override
    public void deleteAllGoods(Goods goods) {
        removeByType(goods);
        for (Goods g : goodsDatas) {
            if (goods.getId() == g.getId()) {
                g.setCheckNum(0);
                g.setChecked(false);
            }
        }
        previewGoodsDatas.clear();
        checkedGoods.addAll(removeAllWreath().values());
        for (Goods g : checkedGoods) {
            addPrevieData(g);
        }
        previewGoodsAdapter.notifyDataSetChanged();
        infoCount.setText("共计" + checkedGoods.size() + "祭品");
        goodsCount.setText(checkedGoods.size() + "");
    }

    @Override
    public void addAllGoods(Goods goods, int num) {
        removeByType(goods);
        addAllByType(goods);
        goodsCount.setText("" + checkedGoods.size());
    }

    /**
     * Removes every unit whose id matches the passed goods. Matches are collected first and
     * removed afterwards by index, because removing from checkedGoods while iterating it with
     * for-each would throw ConcurrentModificationException.
     */
    private void removeByType(Goods goods) {
        List<Goods> remGoods = new ArrayList<>();
        for (Goods g : checkedGoods) {
            if (g.getId() == goods.getId()) {
                remGoods.add(g);
            }
        }
        for (Goods rg : remGoods) {
            for (int i = 0; i < checkedGoods.size(); i++) {
                if (rg.getId() == checkedGoods.get(i).getId()) {
                    checkedGoods.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Adds nothing unless the goods is checked and its count is positive, so a zero or negative
     * count leaves the id absent.
     */
    private void addAllByType(Goods goods) {
        if (goods.isChecked() && goods.getCheckNum() > 0) {
            for (int i = 0; i < goods.getCheckNum(); i++) {
                checkedGoods.add(goods.clone());
            }
        }
    }

    /**
     * Linear scan over the unit list; true as soon as any unit carries this id.
     */
    public boolean findCheckedByGoodId(int goodId) {
        for (Goods g : checkedGoods) {
            if (g.getId() == goodId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and posts the submission. Running x positions are reset, then each unit gets a scene
     * slot and its offset is converted back to unscaled values. Afterwards the shared map is
     * cleared and the preview is hidden. checkedGoods itself stays filled until the next
     * showGoods.
     */
    private void record() {
        money_last_left = tributeHelper.MONEY_LEFT_MARGIN;
        electrica_last_left = tributeHelper.ELECTRICAL_LEFT_MARGIN;
        GoodsPostJson goodsPostJson = new GoodsPostJson();
        // The activity's gid must parse as an int, or Integer.parseInt throws
        // NumberFormatException and nothing is posted.
        goodsPostJson.setPersonId(Integer.parseInt(((WorshipActivity) mContext).gid));
        List<Oblations> oblationsList = new ArrayList<>();
        for (Goods goods : checkedGoods) {
            // setXY rewrites this unit's offset in place. Units placed earlier in this loop
            // already carry their new offsets in checkedGoods, so later units of the same type see
            // those slots as taken and move to the next free one.
            setXY(goods);
            Oblations oblations = new Oblations();
            oblations.setOblationId(goods.getId());
            if (goods.getType() != 1 && goods.getType() != 2) {
                String[] newOffset = goods.getOffset().split(",");
                // Dividing by proportion reverses the scaling in tidyOffset. With proportion 1.5,
                // a slot at x 150 is posted as 100, truncated toward zero.
                int offsetX = (int) (Integer.parseInt(newOffset[0]) / proportion);
                int offsetY = (int) (Integer.parseInt(newOffset[1]) / proportion);
                oblations.setOffsetX(offsetX);
                oblations.setOffsetY(offsetY);
            } else {
                //类型1和2不记录偏移量
                oblations.setOffsetX(0);
                oblations.setOffsetY(0);
            }
            oblationsList.add(oblations);
        }
        goodsPostJson.setOblations(oblationsList);
        recordData(checkedGoods, goodsPostJson, 1);
        //记录后清除记录数据
        checkedGoodsMap.clear();
        previewGoodsAdapter.notifyDataSetChanged();
        preview.setVisibility(View.GONE);
    }

    /**
     * Picks the placement routine by type, treating the activity's existing offerings of that type
     * (rescaled) plus this session's units of that type as occupants. The unit being placed is in
     * that list too, so its incoming offset also counts. Types 1, 2 and 14 have no branch and keep
     * their offset.
     */
    private void setXY(Goods goods) {
        //摆正祭品位置
        List<Goods> newGoodsList = getGoodsForType(goods.getType());
        List<Goods> oldGoodsList = tidyOffset(((WorshipActivity) mContext).getGoodsForType(goods.getType()));
        oldGoodsList.addAll(newGoodsList);
        if (goods.getType() == 3) {
            getFlowersXY(oldGoodsList, goods);
        } else if (goods.getType() == 10) {
            getWreathXY(oldGoodsList, goods);
        } else if (goods.getType() == 13) {
            getMoneyXY(goods);
        } else if (goods.getType() == 12) {
            getTreeXY(oldGoodsList, goods);
        } else if (goods.getType() == 5) {
            getCarXY(oldGoodsList, goods);
        } else if (goods.getType() == 6) {
            getElectricalXY(goods);
        } else if (goods.getType() == 11) {
            getPeopleXY(oldGoodsList, goods);
        } else if (goods.getType() == 15) {
            getHouseXY(oldGoodsList, goods);
        } else if (goods.getType() == 16) {
            getChessXY(oldGoodsList, goods);
        } else if (goods.getType() == 17) {
            getClothesXY(oldGoodsList, goods);
        } else if (goods.getType() == 4 || goods.getType() == 7 || goods.getType() == 8) {
            goods.setOffset(getFoodXY(goods).getOffset());
        }
    }

    //按类型重新计算供桌上祭品的位置
    private void setCounterXY(List<Goods> countList, int type) {
        for (Goods goods : countList) {
            if (goods.getType() == type) {
                goods.setOffset(getFoodXY(goods).getOffset());
            }
        }
    }

    /**
     * True when the two values differ by at most 5 in either direction: 100 and 104 match, 100 and
     * 106 do not. Every slot routine uses this tolerance to treat an x as occupying a slot.
     */
    private boolean integerEquals(int a, int b) {
        int c = a - b;
        if (Math.abs(c) >= -5 && Math.abs(c) <= 5) {
            return true;
        } else {
            return false;
        }
    }
}
