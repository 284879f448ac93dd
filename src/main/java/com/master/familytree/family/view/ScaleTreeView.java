/*
 * Lays out a family tree as a pannable, zoomable canvas of member cards. showTree takes a Node
 * tree, measures each subtree's width bottom-up, places units top-down one generation per row,
 * builds a card per member and collects line segments, then requests layout. Cards and segments
 * live in the inner TreeContent, which this view moves only through translation and scale.
 * onLayout centers the selected card once after each showTree. Touches reach cards as clicks
 * unless a second finger, or a move past the touch slop, makes this view take the gesture for
 * panning or pinch zoom.
 */
package com.master.familytree.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：家族树视图的基类：按辈分一代一行排布成员，配偶在旁，父母与子女之间连线；
 * 单指拖动、双指缩放，点击、长按成员回调
 *
 * @param <T> 成员类型
 */
public abstract class ScaleTreeView<T> extends ViewGroup {

    /**
     * Zoom stays within this range; ZOOM_STEP is the factor applied by one button press.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 3f;
    private static final float ZOOM_STEP = 1.25f;

    /**
     * 树上的一个位置：一个成员和在旁的配偶，下面挂着子女；没有成员的是看不见的根
     */
    protected static class Node<T> {
        final T member;
        final T spouse;
        final List<Node<T>> children = new ArrayList<>();
        /**
         * x and y are the top-left of the member card in content coordinates. width is the
         * horizontal span reserved for the whole subtree. measure and place fill these in.
         */
        float x;
        float y;
        float width;

        protected Node(T member, T spouse) {
            this.member = member;
            this.spouse = spouse;
        }

        protected void addChild(Node<T> child) {
            children.add(child);
        }
    }

    /**
     * The moving canvas. Its pivot is set to 0,0, so a content point p appears on screen at p *
     * scale + translation.
     */
    private final TreeContent content;
    private final float cardWidth;
    private final float cardHeight;
    private final float spouseGap;
    private final float unitGap;
    private final float rowGap;
    private final float padding;
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Keyed by object identity, so the selected member and link ends must be the very objects used
     * in the tree. A member object placed twice keeps only its last card here.
     */
    private final Map<T, View> cards = new IdentityHashMap<>();
    private T selected;
    /**
     * Set by showTree and cleared in onLayout once the selected card has been centered on a view
     * that has a size.
     */
    private boolean centerPending;
    private float scale = 1f;
    /**
     * lastX and lastY hold the previous pointer position for pan deltas; downX and downY keep the
     * gesture start for the slop check.
     */
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    public ScaleTreeView(Context context) {
        this(context, null);
    }

    public ScaleTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These sizes are fixed in dp and shared by measure, place, the cards and the lines, so
        // changing one moves the whole layout consistently.
        cardWidth = dp(64);
        cardHeight = dp(80);
        spouseGap = dp(10);
        unitGap = dp(16);
        rowGap = dp(40);
        padding = dp(24);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        content = new TreeContent(context);
        content.setPivotX(0);
        content.setPivotY(0);
        addView(content);
        // Pinch factor and focus go straight to zoom, so the point between the fingers stays in
        // place.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    protected abstract String nameOf(T member);

    protected abstract String photoOf(T member);

    protected abstract boolean isMale(T member);

    protected abstract boolean isDead(T member);

    protected abstract void onMemberClick(T member);

    protected abstract void onMemberLongClick(T member);

    /**
     * 显示一棵树并把选中的成员移到中间
     *
     * @param root   树根，没有成员时只排它的子女
     * @param select 选中的成员
     * @param links  另外用虚线相连的成员（如养父母到成员），可为 null
     */
    protected void showTree(Node<T> root, T select, List<PointPair<T>> links) {
        // Everything from the previous tree is cleared first; cards, positions and lines are
        // rebuilt from scratch on each call.
        content.removeAllViews();
        cards.clear();
        content.positions.clear();
        content.lines.clear();
        content.dashLines.clear();
        this.selected = select;
        // An invisible root sits at depth -1 so that its children form the first row; a real root
        // is row 0.
        int depth = root.member == null ? -1 : 0;
        // measure must run before place, because place reads every node's width.
        measure(root);
        place(root, padding, depth);
        // addCards returns the deepest row index, so rows is that value plus one. An invisible
        // root with no children returns -1, which gives 0 rows and leaves only the padding.
        int rows = addCards(root, depth) + 1;
        // place starts at left = padding, so padding is added on both sides of the root's width.
        content.contentWidth = (int) (root.width + 2 * padding);
        // For example, 3 rows with cardHeight 80dp, rowGap 40dp and padding 24dp give 48 + 240 +
        // 80 = 368dp.
        content.contentHeight = (int) (2 * padding + rows * cardHeight + Math.max(0, rows - 1) * rowGap);
        addLines(root);
        if (links != null) {
            for (PointPair<T> link : links) {
                // A link is skipped when either end has no card. Each dashed line runs from the
                // bottom center of the from card to the top center of the to card.
                PointF from = content.positions.get(cards.get(link.from));
                PointF to = content.positions.get(cards.get(link.to));
                if (from != null && to != null) {
                    content.dashLines.add(new float[]{from.x + cardWidth / 2, from.y + cardHeight, to.x + cardWidth / 2, to.y});
                }
            }
        }
        // Centering waits for onLayout, where the view's own size is known.
        centerPending = true;
        requestLayout();
        invalidate();
    }

    /**
     * 用虚线相连的两个成员
     */
    protected static class PointPair<T> {
        final T from;
        final T to;

        protected PointPair(T from, T to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * 放大
     */
    public void doEnlarge() {
        zoom(ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 缩小
     */
    public void doShrinkDown() {
        zoom(1 / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The new scale is clamped first. Translation is then recomputed from the ratio actually
        // applied, so the focus point keeps its screen position. Example: at scale 1, translation
        // 0 and focus 100 with factor 2, translation becomes 100 - 100*2 = -100, and content point
        // 100 still lands at -100 + 100*2 = 100. At a limit the ratio is 1 and nothing moves.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float ratio = newScale / scale;
        content.setTranslationX(focusX - (focusX - content.getTranslationX()) * ratio);
        content.setTranslationY(focusY - (focusY - content.getTranslationY()) * ratio);
        scale = newScale;
        content.setScaleX(scale);
        content.setScaleY(scale);
    }

    private void pan(float dx, float dy) {
        content.setTranslationX(content.getTranslationX() + dx);
        content.setTranslationY(content.getTranslationY() + dy);
    }

    /**
     * Width of a node's own cards: zero for the invisible root, one card width alone, or two cards
     * with the spouse gap between them.
     */
    private float unitWidth(Node<T> node) {
        if (node.member == null) {
            return 0;
        }
        return node.spouse == null ? cardWidth : 2 * cardWidth + spouseGap;
    }

    /**
     * Works post-order. A subtree is as wide as its own unit or as its children side by side with
     * unitGap between them, whichever is larger. With cardWidth 64, spouseGap 10 and unitGap 16, a
     * couple (138) over two single children (64 + 16 + 64 = 144) gets width 144.
     */
    private float measure(Node<T> node) {
        float children = 0;
        for (Node<T> child : node.children) {
            children += measure(child);
        }
        children += Math.max(0, node.children.size() - 1) * unitGap;
        node.width = Math.max(unitWidth(node), children);
        return node.width;
    }

    private void place(Node<T> node, float left, int depth) {
        // The unit is centered in the subtree's span, and the row of children is centered under
        // it. In the 144 example the couple starts at left + 3 and the children at left + 0 and
        // left + 80.
        node.x = left + (node.width - unitWidth(node)) / 2;
        node.y = padding + Math.max(depth, 0) * (cardHeight + rowGap);
        // Starts at -unitGap so the loop adds one gap fewer than there are children. With no
        // children the value stays negative, which the clamp to 0 below absorbs.
        float children = -unitGap;
        for (Node<T> child : node.children) {
            children += child.width + unitGap;
        }
        float childLeft = left + (node.width - Math.max(children, 0)) / 2;
        for (Node<T> child : node.children) {
            place(child, childLeft, depth + 1);
            childLeft += child.width + unitGap;
        }
    }

    /**
     * 加入成员卡片，返回最深的一代
     */
    private int addCards(Node<T> node, int depth) {
        if (node.member != null) {
            addCard(node.member, node.x, node.y);
            if (node.spouse != null) {
                // The spouse card sits to the right of the member card, one spouseGap away.
                addCard(node.spouse, node.x + cardWidth + spouseGap, node.y);
            }
        }
        int deepest = depth;
        for (Node<T> child : node.children) {
            deepest = Math.max(deepest, addCards(child, depth + 1));
        }
        return deepest;
    }

    private void addCard(final T member, float x, float y) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        int pad = (int) dp(4);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        // Cards are light blue for male members and pink otherwise. The selected member, matched
        // by identity, gets a thicker border in the theme color.
        background.setColor(isMale(member) ? Color.parseColor("#E3F0FB") : Color.parseColor("#FCE8EC"));
        if (member == selected) {
            background.setStroke((int) dp(2), getResources().getColor(R.color.colorTheme));
        } else {
            background.setStroke((int) dp(1), Color.parseColor("#CCCCCC"));
        }
        card.setBackground(background);

        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = photoOf(member);
        // An empty URL or the literal text "null" falls back to the gender's default icon.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            photo.setImageResource(isMale(member) ? R.drawable.male_icon : R.drawable.female_icon);
        } else {
            ImageUtil.loadImg(photo, url);
        }
        card.addView(photo, new LinearLayout.LayoutParams((int) dp(40), (int) dp(40)));

        TextView name = new TextView(getContext());
        name.setText(nameOf(member));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(isDead(member) ? getResources().getColor(R.color.colorGray) : getResources().getColor(R.color.textBlack));
        card.addView(name, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        card.setOnClickListener(v -> onMemberClick(member));
        // Returning true consumes the long press, so the click listener does not also fire.
        card.setOnLongClickListener(v -> {
            onMemberLongClick(member);
            return true;
        });
        // The position recorded here is what TreeContent.onLayout places the card by, and what
        // links and centering read.
        cards.put(member, card);
        content.positions.put(card, new PointF(x, y));
        content.addView(card);
    }

    /**
     * 配偶之间的横线，父母到子女的连线
     */
    private void addLines(Node<T> node) {
        // The invisible root draws no lines, but its children are still visited below.
        if (node.member != null) {
            if (node.spouse != null) {
                // A short horizontal segment across the spouse gap, at mid card height.
                float y = node.y + cardHeight / 2;
                content.lines.add(new float[]{node.x + cardWidth, y, node.x + cardWidth + spouseGap, y});
            }
            if (!node.children.isEmpty()) {
                // The parent connector has three parts. A drop runs from the unit's bottom center
                // to halfway down the row gap. A horizontal bar at that height spans the parent
                // and every child center. A drop then runs from the bar to the top of each child's
                // member card.
                float parentX = node.x + unitWidth(node) / 2;
                float bottom = node.y + cardHeight;
                float middle = bottom + rowGap / 2;
                content.lines.add(new float[]{parentX, bottom, parentX, middle});
                float left = parentX;
                float right = parentX;
                for (Node<T> child : node.children) {
                    // Child lines aim at the center of the child's own member card, not at the
                    // center of its couple unit.
                    float childX = child.x + cardWidth / 2;
                    left = Math.min(left, childX);
                    right = Math.max(right, childX);
                    content.lines.add(new float[]{childX, middle, childX, child.y});
                }
                content.lines.add(new float[]{left, middle, right, middle});
            }
        }
        for (Node<T> child : node.children) {
            addLines(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever size its parent allows. The content is measured at the full tree
        // size, which may be larger, and the excess is reached by panning.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        content.measure(MeasureSpec.makeMeasureSpec(content.contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(content.contentHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content always sits at 0,0 at full size; movement happens only through translation
        // and scale, never through layout.
        content.layout(0, 0, content.contentWidth, content.contentHeight);
        View card = selected == null ? null : cards.get(selected);
        if (centerPending && card != null && getWidth() > 0) {
            centerPending = false;
            PointF position = content.positions.get(card);
            // This translation puts the card's center at the view's center under the current
            // scale.
            content.setTranslationX(getWidth() / 2f - (position.x + cardWidth / 2) * scale);
            content.setTranslationY(getHeight() / 2f - (position.y + cardHeight / 2) * scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is never taken, so cards still get clicks, but it records the start point. A second
        // finger, or a move beyond touchSlop from the start, makes this view take over the
        // gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX and lastY are set here as well because onTouchEvent does not see the DOWN
                // after an intercept. The first pan delta is therefore measured from this point.
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first. Panning is skipped while it is scaling or
        // while more than one finger is down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    pan(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking switches to a finger still down (index 1 if index
                // 0 lifted, otherwise 0), so the next one-finger move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returns true so a gesture starting on empty space keeps delivering its moves here.
        return true;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 放成员卡片和画连线的画布，整体随拖动、缩放移动
     */
    private class TreeContent extends ViewGroup {

        /**
         * Card positions keyed by view identity. Every child added through addCard has an entry,
         * which onLayout relies on.
         */
        final Map<View, PointF> positions = new IdentityHashMap<>();
        final List<float[]> lines = new ArrayList<>();
        final List<float[]> dashLines = new ArrayList<>();
        final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int contentWidth;
        int contentHeight;

        TreeContent(Context context) {
            super(context);
            // ViewGroups skip onDraw by default. This lets the connector lines be drawn, beneath
            // the cards.
            setWillNotDraw(false);
            linePaint.setColor(Color.parseColor("#999999"));
            linePaint.setStrokeWidth(dp(1.5f));
            dashPaint.set(linePaint);
            // The dash paint copies the line color and width, then draws 4dp dashes with 4dp gaps.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            for (int i = 0; i < getChildCount(); i++) {
                // Every card is forced to exactly cardWidth by cardHeight, truncated to whole
                // pixels.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) cardWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) cardHeight, MeasureSpec.EXACTLY));
            }
            // Takes the exact size set by the outer view's onMeasure.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PointF position = positions.get(child);
                child.layout((int) position.x, (int) position.y,
                        (int) position.x + child.getMeasuredWidth(), (int) position.y + child.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Solid connectors are drawn first, then the dashed links on top of them.
            for (float[] line : lines) {
                canvas.drawLine(line[0], line[1], line[2], line[3], linePaint);
            }
            for (float[] line : dashLines) {
                canvas.drawLine(line[0], line[1], line[2], line[3], dashPaint);
            }
        }
    }
}
