/*
 * Places the worship scene's offerings on screen and lets the user drag some of them into the
 * fire. Each public list loader reads every Goods item's "x,y" offset, scales it and a
 * per-category size by proportion, adds an image view to the tribute layer (trees go to a separate
 * layer) and fetches its picture through the inherited loadImage. The size fields start as
 * design-unit values and are scaled once in initViewSize, which the constructor runs right after
 * initViews because it needs the views found there. burn toggles the fire animation and whether
 * draggable items may move. onDrag animates an item dropped on the fire, removes it through the
 * activity and sends a PUT for it, while onMoveEd records offsets reported by the tribute view.
 */
package com.master.familytree.worship;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.VibratorUtil;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.GoodsPostJson;
import com.master.familytree.worship.data.Oblations;
import com.master.familytree.worship.widget.FoodTributeView;

import java.util.List;
import java.util.Map;

public class TributeHelper extends BaseWorshipHelper implements DragImageView.OnFamliyDragListener, FoodTributeView.OnMoveListener {
    public int COUNTER_ZERO = 370;//柜台的第一item距离屏幕起点的距离
    /**
     * Every int field here is in design units until initViewSize multiplies it by proportion; the
     * compound assignment casts back to int and truncates, so 458 with proportion 0.75 gives 343.5
     * and stores 343.
     */
    public int COUNTER_ITME_TOP_MARGIN = 458;
    /**
     * Side of each square counter item, and also the step between neighbouring COUNTER_MATRIX
     * entries.
     */
    public int COUNTER_ITEM = 66;
    public int[] COUNTER_MATRIX = new int[9];//放柜台item的矩阵数组

    /**
     * Only the WIDTH and HEIGHT of each group feed the loaders below; each item's position comes
     * from its Goods offset, not from these margins.
     */
    public int FOOD_WIDTH = 70;
    public int FOOD_HEIGHT = 70;
    public int FOOD_TOP_MARGIN = 454;
    public int FOOD_LEFT_MARGIN = 562;
    public int FRUIT_WIDTH = 72;
    public int FRUIT_HEIGHT = 72;
    public int FRUIT_TOP_MARGIN = 449;
    public int FRUIT_LEFT_MARGIN = 329;
    public int WINE_WIDTH = 72;
    public int WINE_HEIGHT = 72;
    public int WINE_TOP_MARGIN = 428;
    public int WINE_LEFT_MARGIN = 800;
    public int WINE_3_TOP_MARGIN = 451;
    public int WINE_3_LEFT_MARGIN = 834;

    /**
     * A negative margin scales toward zero the same way, so -220 with proportion 0.5 becomes -110.
     */
    public int TREE_WIDTH = 500;
    public int TREE_HEIGHT = 500;
    public int TREE_TOP_MARGIN = 24;
    public int TREE_LEFT_MARGIN = -220;

    public int ELECTRICAL_WIDTH = 116;
    public int ELECTRICAL_HEIGHT = 116;
    public int ELECTRICAL_TOP_MARGIN = 550;
    public int ELECTRICAL_LEFT_MARGIN = 0;


    public int MONEY_WIDTH = 140;
    public int MONEY_HEIGHT = 140;
    public int MONEY_TOP_MARGIN = 618;
    public int MONEY_LEFT_MARGIN = 0;

    public int WREATH_WIDTH = 164;
    public int WREATH_HEIGHT = 181;
    public int WREATH_TOP_MARGIN = 336;
    public int WREATH_LEFT_MARGIN = 179;
    public int WREATH_RIGHT_LEFT_MARGIN = 994;

    public int FLOWERS_WIDTH = 115;
    public int FLOWERS_HEIGHT = 115;
    public int FLOWERS_TOP_MARGIN = 539;
    public int FLOWERS_LEFT_MARGIN = 490;

    public int CAR_WIDTH = 100;
    public int CAR_HEIGHT = 100;
    public int CAR_TOP_MARGIN = 606;
    public int CAR_1_LEFT_MARGIN = 1022;
    public int CAR_2_LEFT_MARGIN = 963;
    public int CAR_3_LEFT_MARGIN = 887;

    public int PEOPLE_WIDTH = 100;
    public int PEOPLE_HEIGHT = 100;
    public int PEOPLE_TOP_MARGIN = 529;
    public int PEOPLE_LEFT_1_MARGIN = 941;
    public int PEOPLE_LEFT_2_MARGIN = 1135;
    public int PEOPLE_LEFT_3_MARGIN = 866;

    public int HOUSE_WIDTH = 150;
    public int HOUSE_HEIGHT = 150;
    public int HOUSE_TOP_MARGIN = 494;
    public int HOUSE_LEFT_1_MARGIN = 1007;
    public int HOUSE_LEFT_2_MARGIN = 1132;

    public int CLOTHES_WIDTH = 100;
    public int CLOTHES_HEIGHT = 100;
    public int CLOTHES_TOP_MARGIN = 551;
    public int CLOTHES_LEFT_1_MARGIN = 1007;
    public int CLOTHES_LEFT_2_MARGIN = 1065;
    public int CLOTHES_LEFT_3_MARGIN = 1108;

    public int CHESS_WIDTH = 100;
    public int CHESS_HEIGHT = 100;
    public int CHESS_TOP_MARGIN = 606;
    public int CHESS_LEFT_1_MARGIN = 1109;
    public int CHESS_LEFT_2_MARGIN = 1179;
    public int CHESS_LEFT_3_MARGIN = 1245;

    /**
     * Supplies the isBurn flag read when draggable items are created, so new items start with
     * dragging enabled exactly when that flag is set.
     */
    private WorshipFunctionHelper worshipFunctionHelper;
    /**
     * initViews must run before initViewSize, which dereferences tributeView and burnView; calling
     * initViewSize again on the same object would scale every field a second time.
     */
    public TributeHelper(Activity context,WorshipFunctionHelper helper, int width, int height, float proportion) {
        super(context, width, height, proportion);
        this.worshipFunctionHelper=helper;
        initViews();
        initViewSize();
    }

    /**
     * Separate layer for trees; reset and setImageCanDrag only touch tributeView, so trees survive
     * both.
     */
    private FrameLayout  treeVies;
    /**
     * Layer for all other offerings; its burn state gates counter-item long presses, and it
     * reports finished moves back to onMoveEd.
     */
    private FoodTributeView tributeView;
    /**
     * Fire image; its on-screen rect is the drop target checked in onDrag.
     */
    public ImageView burnView;

    @Override
    protected void initViews() {
        tributeView = (FoodTributeView) findViewById(R.id.tributeView);
        // Routes the tribute view's finished moves to onMoveEd.
        tributeView.setOnMoveListener(this);
        treeVies = (FrameLayout) findViewById(R.id.treeVies);
        burnView = (ImageView) findViewById(R.id.burnView);
    }

    @Override
    protected void initViewSize() {
        COUNTER_ZERO *= proportion;
        COUNTER_ITME_TOP_MARGIN *= proportion;
        COUNTER_ITEM *= proportion;
        // Fills the counter grid from the scaled values: with proportion 0.5, COUNTER_ZERO becomes
        // 185 and COUNTER_ITEM 33, so the entries run 185, 218, 251 up to 449 (185 + 33 * 8).
        for (int i = 0; i < 9; i++) {
            COUNTER_MATRIX[i] = COUNTER_ZERO + COUNTER_ITEM * i;
        }
        // Passes this helper to the tribute view once the counter grid is filled.
        tributeView.setTributeHelper(this);
        FOOD_WIDTH *= proportion;
        FOOD_HEIGHT *= proportion;
        FOOD_TOP_MARGIN *= proportion;
        FOOD_LEFT_MARGIN *= proportion;
        FRUIT_WIDTH *= proportion;
        FRUIT_HEIGHT *= proportion;
        FRUIT_TOP_MARGIN *= proportion;
        FRUIT_LEFT_MARGIN *= proportion;
        WINE_WIDTH *= proportion;
        WINE_HEIGHT *= proportion;
        WINE_TOP_MARGIN *= proportion;
        WINE_LEFT_MARGIN *= proportion;
        WINE_3_TOP_MARGIN *= proportion;
        WINE_3_LEFT_MARGIN *= proportion;

        TREE_WIDTH *= proportion;
        TREE_HEIGHT *= proportion;
        TREE_TOP_MARGIN *= proportion;
        TREE_LEFT_MARGIN *= proportion;

        ELECTRICAL_WIDTH *= proportion;
        ELECTRICAL_HEIGHT *= proportion;
        ELECTRICAL_TOP_MARGIN *= proportion;
        ELECTRICAL_LEFT_MARGIN *= proportion;

        MONEY_WIDTH *= proportion;
        MONEY_HEIGHT *= proportion;
        MONEY_TOP_MARGIN *= proportion;
        MONEY_LEFT_MARGIN *= proportion;

        WREATH_WIDTH *= proportion;
        WREATH_HEIGHT *= proportion;
        WREATH_TOP_MARGIN *= proportion;
        WREATH_LEFT_MARGIN *= proportion;
        WREATH_RIGHT_LEFT_MARGIN *= proportion;

        CAR_WIDTH *= proportion;
        CAR_HEIGHT *= proportion;
        CAR_TOP_MARGIN *= proportion;
        CAR_1_LEFT_MARGIN *= proportion;
        CAR_2_LEFT_MARGIN *= proportion;
        CAR_3_LEFT_MARGIN *= proportion;

        FLOWERS_WIDTH *= proportion;
        FLOWERS_HEIGHT *= proportion;
        FLOWERS_TOP_MARGIN *= proportion;
        FLOWERS_LEFT_MARGIN *= proportion;

        PEOPLE_WIDTH *= proportion;
        PEOPLE_HEIGHT *= proportion;
        PEOPLE_TOP_MARGIN *= proportion;
        PEOPLE_LEFT_1_MARGIN *= proportion;
        PEOPLE_LEFT_2_MARGIN *= proportion;
        PEOPLE_LEFT_3_MARGIN *= proportion;

        HOUSE_WIDTH *= proportion;
        HOUSE_HEIGHT *= proportion;
        HOUSE_TOP_MARGIN *= proportion;
        HOUSE_LEFT_1_MARGIN *= proportion;
        HOUSE_LEFT_2_MARGIN *= proportion;

        CLOTHES_WIDTH *= proportion;
        CLOTHES_HEIGHT *= proportion;
        CLOTHES_TOP_MARGIN *= proportion;
        CLOTHES_LEFT_1_MARGIN *= proportion;
        CLOTHES_LEFT_2_MARGIN *= proportion;
        CLOTHES_LEFT_3_MARGIN *= proportion;

        CHESS_WIDTH *= proportion;
        CHESS_HEIGHT *= proportion;
        CHESS_TOP_MARGIN *= proportion;
        CHESS_LEFT_1_MARGIN *= proportion;
        CHESS_LEFT_2_MARGIN *= proportion;
        CHESS_LEFT_3_MARGIN *= proportion;

        // Edits burnView's existing params object in place without calling setLayoutParams, making
        // it 250 design units square and 210 from the left; the top margin keeps the value the
        // layout gives it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) burnView.getLayoutParams();
        params.width = (int) (250 * proportion);
        params.height = (int) (250 * proportion);
            params.leftMargin = (int) (210 * proportion);
    }

    /**
     * Each single-view loader asks the inherited loadImage for the picture at its category's
     * scaled size; the list loaders below call them through the same names.
     */
    private void loadCounterItem(ImageView burnView, String path) {
        loadImage(burnView, COUNTER_ITEM, COUNTER_ITEM, path);
    }

    private void loadFoods(ImageView burnView, String path) {
        loadImage(burnView, FOOD_WIDTH, FOOD_HEIGHT, path);
    }

    private void loadFruit(ImageView burnView, String path) {
        loadImage(burnView, FRUIT_WIDTH, FRUIT_HEIGHT, path);
    }

    private void loadWine(ImageView burnView, String path) {
        loadImage(burnView, WINE_WIDTH, WINE_HEIGHT, path);
    }

    private void loadTree(ImageView burnView, String path) {
        loadImage(burnView, TREE_WIDTH, TREE_HEIGHT, path);
    }

    private void loadElectrical(ImageView burnView, String path) {
        loadImage(burnView, ELECTRICAL_WIDTH, ELECTRICAL_HEIGHT, path);
    }

    private void loadMoney(ImageView burnView, String path) {
        loadImage(burnView, MONEY_WIDTH, MONEY_HEIGHT, path);
    }

    private void loadWreath(ImageView burnView, String path) {
        loadImage(burnView, WREATH_WIDTH, WREATH_HEIGHT, path);
    }

    private void loadFlowers(ImageView burnView, String path) {
        loadImage(burnView, FLOWERS_WIDTH, FLOWERS_HEIGHT, path);
    }

    private void loadCar(ImageView burnView, String path) {
        loadImage(burnView, CAR_WIDTH, CAR_HEIGHT, path);
    }

    private void loadPeople(ImageView burnView, String path) {
        loadImage(burnView, PEOPLE_WIDTH, PEOPLE_HEIGHT, path);
    }

    private void loadHouse(ImageView burnView, String path) {
        loadImage(burnView, HOUSE_WIDTH, HOUSE_HEIGHT, path);
    }

    private void loadClothes(ImageView burnView, String path) {
        loadImage(burnView, CLOTHES_WIDTH, CLOTHES_HEIGHT, path);
    }

    private void loadChess(ImageView burnView, String path) {
        loadImage(burnView, CHESS_WIDTH, CHESS_HEIGHT, path);
    }


    /**
     * Counter items get a COUNTER_ITEM square even though the params are first built with the food
     * size, and a long press on one starts a move inside the tribute view.
     */
    public void loadCounterItems(List<Goods> lists) {
        for (final Goods goods : lists) {
            final ImageView foodView = new ImageView(mContext);
            // The offset is "x,y" in design units: "100,200" with proportion 0.5 gives margins 50
            // and 100. A value without a comma throws ArrayIndexOutOfBoundsException and a
            // non-integer part, spaces included, throws NumberFormatException, leaving the items
            // before it already added.
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FOOD_WIDTH, FOOD_HEIGHT);
            params.width = COUNTER_ITEM;
            params.height = COUNTER_ITEM;
            // The cast truncates the scaled offset, so 75 at proportion 0.5 gives 37.5 and a
            // margin of 37.
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            foodView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // While the fire is on, long presses do nothing, so counter items cannot be
                    // picked up; both branches return false, leaving the long press unconsumed.
                    if (tributeView.isBurn()) {
                        return false;
                    }
                    // The translucent dark background marks the picked item, which the tribute
                    // view then keeps as its tag while it switches into move mode.
                    foodView.setBackgroundColor(Color.parseColor("#79000000"));
                    tributeView.setTag(foodView);
                    tributeView.setMoveView(true);
                    VibratorUtil.Vibrate((Activity) mContext, 70);
                    return false;
                }
            });
            // addView gives the child default params first; the setLayoutParams call below
            // replaces them with the sized and offset ones.
            tributeView.addView(foodView);
            // Links both ways: the view's tag is its Goods, and the Goods holds the view, so code
            // holding either can reach the other.
            foodView.setTag(goods);
            goods.setBindingView(foodView);
            foodView.setLayoutParams(params);
            loadCounterItem(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Food items are plain ImageViews with no listener or binding set here, so setImageCanDrag
     * skips them and onDrag never receives them.
     */
    public void loadFoods(List<Goods> lists) {
        for (Goods goods : lists) {
            ImageView foodView = new ImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FOOD_WIDTH, FOOD_HEIGHT);
            params.width = FOOD_WIDTH;
            params.height = FOOD_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setLayoutParams(params);
            loadFoods(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same as the food loader, using the fruit size.
     */
    public void loadFruit(List<Goods> lists) {
        for (Goods goods : lists) {
            ImageView foodView = new ImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FRUIT_WIDTH, FRUIT_HEIGHT);
            params.width = FRUIT_WIDTH;
            params.height = FRUIT_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setLayoutParams(params);
            loadFruit(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same as the food loader, using the wine size.
     */
    public void loadWine(List<Goods> lists) {
        for (Goods goods : lists) {
            ImageView foodView = new ImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WINE_WIDTH, WINE_HEIGHT);
            params.width = WINE_WIDTH;
            params.height = WINE_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setLayoutParams(params);
            loadWine(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Trees go into treeVies rather than tributeView, so reset and setImageCanDrag leave them
     * alone.
     */
    public void loadTree(List<Goods> lists) {
        for (Goods goods : lists) {
            ImageView foodView = new ImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TREE_WIDTH, TREE_HEIGHT);
            params.width = TREE_WIDTH;
            params.height = TREE_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            treeVies.addView(foodView);
            foodView.setLayoutParams(params);
            loadTree(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Electrical items are DragImageViews bound to their Goods and reporting to onDrag; dragging
     * starts enabled only when worshipFunctionHelper.isBurn is set, and burn later switches it for
     * every such child of tributeView.
     */
    public void loadElectrical(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ELECTRICAL_WIDTH, ELECTRICAL_HEIGHT);
            params.width = ELECTRICAL_WIDTH;
            params.height = ELECTRICAL_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadElectrical(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the money size.
     */
    public void loadMoney(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MONEY_WIDTH, MONEY_HEIGHT);
            params.width = MONEY_WIDTH;
            params.height = MONEY_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadMoney(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the wreath size.
     */
    public void loadWreath(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WREATH_WIDTH, WREATH_HEIGHT);
            params.width = WREATH_WIDTH;
            params.height = WREATH_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadWreath(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the car size.
     */
    public void loadCar(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CAR_WIDTH, CAR_HEIGHT);
            params.width = CAR_WIDTH;
            params.height = CAR_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadCar(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the people size.
     */
    public void loadPeople(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PEOPLE_WIDTH, PEOPLE_HEIGHT);
            params.width = PEOPLE_WIDTH;
            params.height = PEOPLE_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadPeople(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the house size.
     */
    public void loadHouse(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HOUSE_WIDTH, HOUSE_HEIGHT);
            params.width = HOUSE_WIDTH;
            params.height = HOUSE_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadHouse(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the clothes size.
     */
    public void loadClothes(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CLOTHES_WIDTH, CLOTHES_HEIGHT);
            params.width = CLOTHES_WIDTH;
            params.height = CLOTHES_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadClothes(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Same drag setup as the electrical loader, using the chess size.
     */
    public void loadChess(List<Goods> lists) {
        for (Goods goods : lists) {
            DragImageView foodView = new DragImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CHESS_WIDTH, CHESS_HEIGHT);
            params.width = CHESS_WIDTH;
            params.height = CHESS_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setOnFamliyDragListener(this);
            foodView.setLayoutParams(params);
            foodView.setBinding(goods);
            foodView.setCanDrag(worshipFunctionHelper.isBurn);
            loadChess(foodView, String.format(image_path, goods.getImage()));
        }
    }

    /**
     * Flowers are plain ImageViews like food, with no drag listener or binding.
     */
    public void loadFlowers(List<Goods> lists) {
        for (Goods goods : lists) {
            ImageView foodView = new ImageView(mContext);
            String[] offset = goods.getOffset().split(",");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FLOWERS_WIDTH, FLOWERS_HEIGHT);
            params.width = FLOWERS_WIDTH;
            params.height = FLOWERS_HEIGHT;
            params.leftMargin = (int) (Integer.parseInt(offset[0]) * proportion);
            params.topMargin = (int) (Integer.parseInt(offset[1]) * proportion);
            tributeView.addView(foodView);
            foodView.setLayoutParams(params);
            loadFlowers(foodView, String.format(image_path, goods.getImage()));
        }
    }


    /**
     * Clears only tributeView's children; trees in treeVies stay.
     */
    public void reset() {
        tributeView.removeAllViews();
    }

    /**
     * burn(true) always swaps in the small-fire animation, even after fireBig, starts it, blocks
     * counter long presses through tributeView.setBurn and enables dragging on every DragImageView
     * child; burn(false) hides the fire, stops whichever animation is showing and disables that
     * dragging.
     */
    public void burn(boolean burn) {
        if (burn) {
            burnView.setVisibility(View.VISIBLE);
            burnView.setImageResource(R.drawable.fire_small_anim);
            ((AnimationDrawable) burnView.getDrawable()).start();
            tributeView.setBurn(true);
            setImageCanDrag(true);
        } else {
            burnView.setVisibility(View.GONE);
            ((AnimationDrawable) burnView.getDrawable()).stop();
            tributeView.setBurn(false);
            setImageCanDrag(false);
        }
    }

    /**
     * Stops the running animation before swapping drawables, then starts the large fire, which
     * stays until burn replaces or stops it.
     */
    private void fireBig() {
        ((AnimationDrawable) burnView.getDrawable()).stop();
        burnView.setImageResource(R.drawable.fire_big_anim);
        ((AnimationDrawable) burnView.getDrawable()).start();
    }

    /**
     * Walks only the direct children of tributeView, and the instanceof check skips plain
     * ImageViews.
     */
    private void setImageCanDrag(boolean drag) {

        for (int i = 0; i < tributeView.getChildCount(); i++) {
            if (tributeView.getChildAt(i) instanceof DragImageView) {
                ((DragImageView) tributeView.getChildAt(i)).setCanDrag(drag);
            }
        }
    }


    @Override
    public boolean onDrag(final DragImageView dragImageView, final int x, final int y) {
        Log.e("lgr", "onDrag");
        Rect rect = new Rect();
        burnView.getGlobalVisibleRect(rect);
        Rect dragRect = new Rect();
        dragImageView.getGlobalVisibleRect(dragRect);
        // Rect.intersects needs a real overlap, so rects that only share an edge do not count as a
        // drop on the fire.
        boolean isTrue = Rect.intersects(rect, dragRect);
        if (isTrue) {
            // Targets are the fire's on-screen centre minus the passed x and y: with centre (400,
            // 300), x 350 and y 260, translationX runs to 50 and translationY to 40, while scale
            // shrinks to 0.1 and alpha fades to 0.
            ObjectAnimator insteadX = ObjectAnimator.ofFloat(dragImageView, "translationY", 0f, rect.centerY() - y).setDuration(200);
            ObjectAnimator insteadY = ObjectAnimator.ofFloat(dragImageView, "translationX", 0f, rect.centerX() - x).setDuration(200);
            ObjectAnimator insteadScaleX = ObjectAnimator.ofFloat(dragImageView, "scaleX", 1.0f, 0.1f).setDuration(200);
            ObjectAnimator insteadScaleY = ObjectAnimator.ofFloat(dragImageView, "scaleY", 1.0f, 0.1f).setDuration(200);
            ObjectAnimator insteadAlpha = ObjectAnimator.ofFloat(dragImageView, "alpha", 1, 0.0f).setDuration(200);
            insteadAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("lgr", "insteadAlpha");
                }
            });
            // playTogether runs all five animations at once; the set's 200 ms duration overrides
            // each child's own, which is also 200.
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(insteadX, insteadY, insteadScaleX, insteadScaleY, insteadAlpha);
            animator.setDuration(200);
            // Only after the animation ends is the Goods read from the view's binding, removed
            // through the activity and sent to the server, so mContext must be a WorshipActivity
            // here.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Goods goods = (Goods) dragImageView.getBinding();
                    WorshipActivity worshipActivity = (WorshipActivity) mContext;
                    worshipActivity.romeGoods(goods);
                    oblation(goods);
                }
            });
            animator.start();
            // The big fire starts at once, while the item is still flying in.
            fireBig();
        }
        return isTrue;
    }

    /**
     * Sends a PUT to the OBLATION path with the goods id appended and the form parameter expend=1;
     * the request is tagged with this helper so OkGo can cancel it by that tag, mContext must be
     * an Activity for the dialog callback, and success triggers no further action.
     */
    public void oblation(final Goods goods) {
        Map<String,String> map=new ArrayMap<>();
        map.put("expend","1");
        OkGo.<FamilyResponse<String>>put(HttpPathJava.OBLATION+goods.getId()).tag(this).params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext){
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {

                    }
                });
    }

    /**
     * Euclidean distance between the two rect centres: centres (0, 0) and (3, 4) give 5.
     */
    private double getDistance(Rect rect1, Rect rect2) {
        int x1 = rect1.centerX(), y1 = rect1.centerY();
        int x2 = rect2.centerX(), y2 = rect2.centerY();
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    @Override
    public void onMoveEd(List<Oblations> offset) {
        if (offset==null||offset.size()==0){
            return;
        }
        GoodsPostJson postJson=new GoodsPostJson();
        postJson.setOblations(offset);
        recordOffset(postJson,1);
    }
}
