/*
 * Draws one branch of a family tree as a scrollable ViewGroup whose children are fixed-size member
 * cards placed by hand. drawFamilyTree reads members from this view's own FamilyDBHelper and
 * climbs to the topmost reachable ancestor. It then measures subtree widths bottom-up with
 * measureUnit before placeUnit walks top-down, storing each card's corner in positions and each
 * connector in lines. onMeasure and onLayout only read positions and onDraw only strokes lines, so
 * drawFamilyTree must rebuild both together before the next layout. A touch either pans the
 * content with scrollTo or, after a long press, slides one card sideways to reorder its siblings.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.family.model.FamilyTreeUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：家族树视图。从数据库里的成员数据画出选中成员所在这一支的每一代：
 * 从他往上能找到的最早的祖先开始，每人和配偶并排，子女按排行排在下一代，用线连起来；
 * 选中的成员高亮，没有父母时上面有“添加父亲”“添加母亲”。
 * 点成员回调 onFamilySelect，长按有兄弟姐妹的成员后左右拖动给同辈排序（onFamilySort），
 * 拖动空白处平移整棵树。
 */
public class FamilyAllTreeView extends ViewGroup {

    /**
     * Numbers the instances so each one gets its own database name: view1, view2 and so on.
     */
    private static final AtomicInteger VIEW_COUNT = new AtomicInteger();

    private final String familyDbName = "view" + VIEW_COUNT.incrementAndGet();
    private FamilyDBHelper dbHelper;
    private OnFamilySelectListener mOnFamilySelectListener;
    private FamilyTreeUser selectUser;

    /**
     * Sizes in pixels, derived from dp in the constructor; at density 2 a card is 128 by 168.
     */
    private final int nodeWidth;
    private final int nodeHeight;
    private final int spouseGap;
    private final int siblingGap;
    private final int levelGap;
    private final int padding;
    private final int touchSlop;

    /** 每个成员格子的位置（左上角） */
    private final Map<View, int[]> positions = new HashMap<>();
    /** 连线：x1, y1, x2, y2 */
    private final List<float[]> lines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int contentWidth;
    private int contentHeight;
    /**
     * Set by drawFamilyTree when the view should jump to the selected card; onLayout acts on it
     * once and clears it.
     */
    private boolean centerOnLayout;

    /**
     * Last touch point for panning, and whether the gesture has passed the touch slop.
     */
    private float lastX;
    private float lastY;
    private boolean dragging;

    /** 长按拖动排序中的成员和他的同辈 */
    private MoveFamilyViewTag moveTag;
    /**
     * X where the reorder drag began; it is NaN until the first event of that drag reaches
     * onTouchEvent.
     */
    private float moveDownX = Float.NaN;

    public FamilyAllTreeView(Context context) {
        this(context, null);
    }

    public FamilyAllTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        nodeWidth = (int) (64 * density);
        nodeHeight = (int) (84 * density);
        spouseGap = (int) (8 * density);
        siblingGap = (int) (20 * density);
        levelGap = (int) (36 * density);
        padding = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(Math.max(1, density));
        // A ViewGroup skips onDraw unless this flag is cleared, and the connector lines are drawn
        // there.
        setWillNotDraw(false);
    }

    /**
     * 树的数据库名字（每个视图一个）
     */
    public String getFamilyDbName() {
        return familyDbName;
    }

    /**
     * 存放树上成员数据的数据库，树从这里读出各代成员
     */
    public FamilyDBHelper getDBHelper() {
        // Created lazily, and created again after destroyView has closed it.
        if (dbHelper == null) {
            dbHelper = new FamilyDBHelper(getContext(), familyDbName);
        }
        return dbHelper;
    }

    public void setmOnFamilySelectListener(OnFamilySelectListener onFamilySelectListener) {
        this.mOnFamilySelectListener = onFamilySelectListener;
    }

    /**
     * 当前选中（居中）的成员
     */
    public FamilyTreeUser getSelectUserInfo() {
        return selectUser;
    }

    /**
     * 以某个成员为中心画树
     *
     * @param treeUser 中心成员
     * @param isOpera  是否把视图移到中心成员处；否时保持当前的位置
     */
    public void drawFamilyTree(FamilyTreeUser treeUser, boolean isOpera) {
        // Prefers the stored copy of the member and falls back to the one passed in when the
        // database lacks it. Everything from the last draw is discarded, including any reorder in
        // progress.
        FamilyDBHelper helper = getDBHelper();
        FamilyTreeUser center = helper.findFamilyById(treeUser.getGenealogy_id());
        selectUser = center != null ? center : treeUser;
        moveTag = null;
        removeAllViews();
        positions.clear();
        lines.clear();

        FamilyTreeUser anchor = selectUser;
        // A spouse is drawn next to their partner, so the climb starts from the partner.
        if ("1".equals(anchor.getIs_spouse())) {
            FamilyTreeUser spouse = helper.findFamilyById(anchor.getSpouse_id());
            if (spouse != null) {
                anchor = spouse;
            }
        }
        // Climbs by father id, else by mother id, swapping a mother marked as a spouse for her
        // husband; the seen set stops the climb if the data loops back on itself.
        Set<String> seen = new HashSet<>();
        FamilyTreeUser root = anchor;
        seen.add(root.getGenealogy_id());
        while (true) {
            FamilyTreeUser parent = helper.findFamilyById(root.getPid());
            if (parent == null) {
                parent = helper.findFamilyById(root.getMother_id());
                if (parent != null && "1".equals(parent.getIs_spouse())) {
                    FamilyTreeUser husband = helper.findFamilyById(parent.getSpouse_id());
                    parent = husband != null ? husband : parent;
                }
            }
            if (parent == null || !seen.add(parent.getGenealogy_id())) {
                break;
            }
            root = parent;
        }

        int top = padding;
        // The add-parent placeholders appear only when the anchor is the root, is not a spouse and
        // has no father id. The mother placeholder is skipped if a mother id exists, and the tree
        // itself moves down one level.
        if (root == anchor && !"1".equals(anchor.getIs_spouse()) && isEmpty(anchor.getPid())) {
            // 中心成员没有父母：上一代是添加父亲、母亲
            int x = padding;
            final String id = anchor.getGenealogy_id();
            addNode(placeholder("添加父亲", v -> {
                if (mOnFamilySelectListener != null) {
                    mOnFamilySelectListener.onFamilyAddFather(id);
                }
            }), x, top);
            if (isEmpty(anchor.getMother_id())) {
                addNode(placeholder("添加母亲", v -> {
                    if (mOnFamilySelectListener != null) {
                        mOnFamilySelectListener.onFamilyAddMother(id);
                    }
                }), x + nodeWidth + spouseGap, top);
            }
            lines.add(new float[]{x + nodeWidth / 2f, top + nodeHeight, x + nodeWidth / 2f, top + nodeHeight + levelGap});
            top += nodeHeight + levelGap;
        }
        // Widths must be measured before placing, and both passes start from the same root with a
        // fresh seen set, so they visit the same people in the same order.
        Map<String, Integer> widths = new HashMap<>();
        measureUnit(root, widths, new HashSet<>());
        placeUnit(root, padding, top, widths, new HashSet<>());

        // The content size is the furthest card edge plus padding: at density 2, a card at x 500
        // makes the width at least 500 + 128 + 48 = 676.
        contentWidth = padding;
        contentHeight = padding;
        for (int[] p : positions.values()) {
            contentWidth = Math.max(contentWidth, p[0] + nodeWidth + padding);
            contentHeight = Math.max(contentHeight, p[1] + nodeHeight + padding);
        }
        centerOnLayout = isOpera;
        requestLayout();
        invalidate();
    }

    /**
     * 一个成员（和配偶、后代）占的宽度
     */
    private int measureUnit(FamilyTreeUser user, Map<String, Integer> widths, Set<String> seen) {
        // Marks the person before recursing, so someone reachable through two parents is counted
        // only once.
        seen.add(user.getGenealogy_id());
        // At density 1 a couple is 64 + 8 + 64 = 136 wide. Two single, childless children need 64
        // + 20 + 64 = 148, so the unit takes 148.
        int unit = getDBHelper().findFamilyById(user.getSpouse_id()) != null ? nodeWidth * 2 + spouseGap : nodeWidth;
        int children = 0;
        for (FamilyTreeUser child : children(user, seen)) {
            children += (children > 0 ? siblingGap : 0) + measureUnit(child, widths, seen);
        }
        int width = Math.max(unit, children);
        widths.put(user.getGenealogy_id(), width);
        return width;
    }

    /**
     * Places a person, their spouse and, recursively, their children inside the width measureUnit
     * stored, adding connector lines as it goes; widths must already hold every id it reaches, or
     * the unboxing throws.
     */
    private void placeUnit(FamilyTreeUser user, int left, int top, Map<String, Integer> widths, Set<String> seen) {
        seen.add(user.getGenealogy_id());
        int width = widths.get(user.getGenealogy_id());
        FamilyTreeUser spouse = getDBHelper().findFamilyById(user.getSpouse_id());
        int unit = spouse != null ? nodeWidth * 2 + spouseGap : nodeWidth;
        // Centers the couple in its width: with the 148 and 136 above, the person's card starts 6
        // pixels in.
        int x = left + (width - unit) / 2;
        addNode(memberNode(user), x, top);
        float bottom = top + nodeHeight;
        float from = x + nodeWidth / 2f;
        if (spouse != null) {
            addNode(memberNode(spouse), x + nodeWidth + spouseGap, top);
            lines.add(new float[]{x + nodeWidth, top + nodeHeight / 2f, x + nodeWidth + spouseGap, top + nodeHeight / 2f});
            // With a spouse, the drop to the children starts from the middle of the gap between
            // the pair.
            from = x + nodeWidth + spouseGap / 2f;
        }
        List<FamilyTreeUser> children = children(user, seen);
        if (children.isEmpty()) {
            return;
        }
        float middle = bottom + levelGap / 2f;
        int childTop = top + nodeHeight + levelGap;
        // Vertical line from the couple's joining line, or from the bottom of a single card, down
        // to the middle of the gap below.
        lines.add(new float[]{from, spouse != null ? top + nodeHeight / 2f : bottom, from, middle});
        // Centers the children's block when the couple is wider than all the children together.
        int childLeft = left + (width - childrenWidth(children, widths)) / 2;
        float first = -1;
        float last = -1;
        for (FamilyTreeUser child : children) {
            int childWidth = widths.get(child.getGenealogy_id());
            FamilyTreeUser childSpouse = getDBHelper().findFamilyById(child.getSpouse_id());
            int childUnit = childSpouse != null ? nodeWidth * 2 + spouseGap : nodeWidth;
            // Each child's drop lands on the middle of that child's own card, which sits centered
            // in the child's width in the same way.
            float childX = childLeft + (childWidth - childUnit) / 2f + nodeWidth / 2f;
            lines.add(new float[]{childX, middle, childX, childTop});
            first = first < 0 ? childX : first;
            last = childX;
            placeUnit(child, childLeft, childTop, widths, seen);
            childLeft += childWidth + siblingGap;
        }
        // Horizontal bar spanning every child's drop and the parent's drop, so a single child
        // offset from the parent still joins up.
        lines.add(new float[]{Math.min(first, from), middle, Math.max(last, from), middle});
    }

    private int childrenWidth(List<FamilyTreeUser> children, Map<String, Integer> widths) {
        int width = 0;
        for (FamilyTreeUser child : children) {
            // The same sum, with a sibling gap between neighbours, that measureUnit builds for the
            // children.
            width += (width > 0 ? siblingGap : 0) + widths.get(child.getGenealogy_id());
        }
        return width;
    }

    /**
     * 数据里的子女（按父亲找，没有配偶的母亲按母亲找，按排行排），跳过已经画过的
     */
    private List<FamilyTreeUser> children(FamilyTreeUser user, Set<String> seen) {
        // The father is this person if sex is "1", otherwise their spouse; with no such id,
        // children are looked up with this person as mother.
        String fatherId = "1".equals(user.getSex()) ? user.getGenealogy_id() : user.getSpouse_id();
        List<FamilyTreeUser> children = new ArrayList<>();
        List<FamilyTreeUser> found = isEmpty(fatherId) ? getDBHelper().findChildrenByMotherId(user.getGenealogy_id())
                : getDBHelper().findChildrenByParentId(fatherId, "");
        for (FamilyTreeUser child : found) {
            if (!seen.contains(child.getGenealogy_id())) {
                children.add(child);
            }
        }
        // Sorted after filtering, so ranking decides the left-to-right order.
        children.sort(Comparator.comparingInt(FamilyTreeUser::getRanking));
        return children;
    }

    private void addNode(View node, int x, int y) {
        positions.put(node, new int[]{x, y});
        addView(node);
    }

    private View memberNode(FamilyTreeUser user) {
        LinearLayout node = new LinearLayout(getContext());
        node.setOrientation(LinearLayout.VERTICAL);
        node.setGravity(Gravity.CENTER_HORIZONTAL);
        node.setTag(user);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(nodeWidth / 8f);
        boolean selected = selectUser != null && user.getGenealogy_id().equals(selectUser.getGenealogy_id());
        // The selected flag is written back onto the member object itself.
        user.setSelect(selected);
        background.setColor(selected ? Color.parseColor("#FFF3D9") : Color.WHITE);
        background.setStroke(Math.max(1, nodeWidth / 40), selected ? Color.parseColor("#F0A030") : Color.LTGRAY);
        node.setBackground(background);

        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int icon = "1".equals(user.getSex()) ? R.drawable.male_icon : R.drawable.female_icon;
        RequestOptions options = new RequestOptions().placeholder(icon).error(icon).fallback(icon);
        // An empty photo is loaded as null, so Glide shows the fallback icon chosen by sex instead
        // of trying a bad address.
        Glide.with(getContext()).load(isEmpty(user.getPhoto()) ? null : user.getPhoto()).apply(options).into(photo);
        node.addView(photo, new LinearLayout.LayoutParams(nodeWidth * 3 / 4, nodeWidth * 3 / 4));

        TextView name = new TextView(getContext());
        name.setText(user.getName());
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setTextColor("1".equals(user.getIs_dead()) ? Color.GRAY : Color.BLACK);
        if (selected) {
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        node.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Taps are ignored while a reorder drag is active.
        node.setOnClickListener(v -> {
            if (moveTag == null && mOnFamilySelectListener != null) {
                mOnFamilySelectListener.onFamilySelect(user);
            }
        });
        node.setOnLongClickListener(this::startMove);
        return node;
    }

    private View placeholder(String text, OnClickListener onClick) {
        TextView node = new TextView(getContext());
        node.setText(text);
        node.setGravity(Gravity.CENTER);
        node.setTextColor(Color.GRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(nodeWidth / 8f);
        // A dashed border sets these action cards apart from member cards.
        background.setStroke(Math.max(1, nodeWidth / 40), Color.LTGRAY, nodeWidth / 10f, nodeWidth / 20f);
        node.setBackground(background);
        node.setOnClickListener(onClick);
        return node;
    }

    /**
     * 长按成员：有同父的兄弟姐妹时开始拖动排序
     */
    private boolean startMove(View node) {
        FamilyTreeUser user = (FamilyTreeUser) node.getTag();
        // Returning false leaves the long press unconsumed for members without a father id and for
        // spouses, who are not reordered.
        if (isEmpty(user.getPid()) || "1".equals(user.getIs_spouse())) {
            return false;
        }
        List<View> siblings = new ArrayList<>();
        // Siblings are cards with the same father id that are not spouses, the pressed card
        // included, so a lone child cannot be reordered.
        for (View view : positions.keySet()) {
            if (view.getTag() instanceof FamilyTreeUser) {
                FamilyTreeUser other = (FamilyTreeUser) view.getTag();
                if (user.getPid().equals(other.getPid()) && !"1".equals(other.getIs_spouse())) {
                    siblings.add(view);
                }
            }
        }
        if (siblings.size() < 2) {
            return false;
        }
        // Sorting by layout x gives the order as currently drawn, which endMove compares against.
        siblings.sort(Comparator.comparingInt(view -> positions.get(view)[0]));
        moveTag = new MoveFamilyViewTag();
        moveTag.moveTag = node;
        moveTag.overViewsver = siblings;
        moveDownX = Float.NaN;
        // Raised so it draws above the siblings it slides across.
        node.bringToFront();
        if (mOnFamilySelectListener != null) {
            mOnFamilySelectListener.onFamilyMove(node, getScaleX());
        }
        return true;
    }

    private void endMove() {
        View node = moveTag.moveTag;
        List<View> before = moveTag.overViewsver;
        List<View> after = new ArrayList<>(before);
        // The new order uses each card's laid-out x plus its drag offset: with cards A, B and C at
        // 0, 148 and 296, sliding A by 200 puts it at 200 and gives B, A, C.
        after.sort(Comparator.comparingDouble(view -> positions.get(view)[0] + view.getTranslationX()));
        // The card snaps back to its laid-out place; nothing here moves the siblings, so a new
        // order only shows once the tree is drawn again.
        node.setTranslationX(0);
        moveTag = null;
        if (mOnFamilySelectListener != null) {
            mOnFamilySelectListener.onFamilyMoveEnd();
            // onFamilySort fires only when the order actually changed; onFamilyMoveEnd fires
            // either way.
            if (!after.equals(before)) {
                List<FamilyTreeUser> sorted = new ArrayList<>();
                for (View view : after) {
                    sorted.add((FamilyTreeUser) view.getTag());
                }
                mOnFamilySelectListener.onFamilySort(sorted);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While reordering, every event is taken away from the cards, and a release ends the move
        // here as well.
        if (moveTag != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                endMove();
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only after the finger moves past the slop, so taps and long presses
                // still reach the cards.
                if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (moveTag != null) {
            // The first event seen during a reorder sets the origin, so the card moves by the
            // finger's offset from that point.
            if (Float.isNaN(moveDownX)) {
                moveDownX = ev.getX();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveTag.moveTag.setTranslationX(ev.getX() - moveDownX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    moveTag.moveTag.setTranslationX(ev.getX() - moveDownX);
                    endMove();
                    break;
                default:
                    break;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            // Returning true on down keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    // Scrolls against the finger: moving it 30 pixels right lowers scrollX by 30.
                    scrollToClamped(getScrollX() - (int) (ev.getX() - lastX), getScrollY() - (int) (ev.getY() - lastY));
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    private void scrollToClamped(int x, int y) {
        // Keeps the scroll inside the content: with content 1000 wide in a 720-wide view, x stays
        // between 0 and 280, and content smaller than the view cannot scroll at all.
        int maxX = Math.max(0, contentWidth - getWidth());
        int maxY = Math.max(0, contentHeight - getHeight());
        scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every card is measured at exactly the card size, matching the box onLayout gives it.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(nodeWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(nodeHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] p = positions.get(child);
            if (p != null) {
                child.layout(p[0], p[1], p[0] + nodeWidth, p[1] + nodeHeight);
            }
        }
        // Scrolls so the selected card's center sits at the view's center, clamped; otherwise the
        // current scroll is clamped again in case the content shrank.
        if (centerOnLayout && selectUser != null) {
            centerOnLayout = false;
            for (Map.Entry<View, int[]> entry : positions.entrySet()) {
                Object tag = entry.getKey().getTag();
                if (tag instanceof FamilyTreeUser && ((FamilyTreeUser) tag).getGenealogy_id().equals(selectUser.getGenealogy_id())) {
                    int[] p = entry.getValue();
                    scrollToClamped(p[0] + nodeWidth / 2 - (r - l) / 2, p[1] + nodeHeight / 2 - (b - t) / 2);
                    break;
                }
            }
        } else {
            scrollToClamped(getScrollX(), getScrollY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] line : lines) {
            canvas.drawLine(line[0], line[1], line[2], line[3], linePaint);
        }
    }

    /**
     * 关闭并删掉树的数据库，页面销毁时调用
     */
    public void destroyView() {
        // Does nothing if no helper is open; a later getDBHelper call opens a new one.
        if (dbHelper != null) {
            dbHelper.closeDB();
            dbHelper = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window also closes the database.
        destroyView();
    }

    private static boolean isEmpty(String id) {
        // An id counts as missing when it is null, empty, "0" or the text "null".
        return id == null || id.isEmpty() || "0".equals(id) || "null".equals(id);
    }
}
