/*
 * Turns one assembled FamilyBeanList member into a Node tree and passes it to showTree in the
 * ScaleTreeView base, together with the member itself and a list of dashed-link pairs.
 * setFamilyMember puts the parent couple and any foster couple on top. Beneath them is a
 * birthday-ordered row of the member and siblings, and only the member's own branch is expanded,
 * through the recursive descendants. The remaining overrides tell the base how to read name,
 * photo, sex and death from a member. They also forward taps to the listener given to
 * setOnFamilySelectListener; long presses are ignored.
 */
package com.master.familytree.family.view;

import android.content.Context;
import android.util.AttributeSet;

import com.master.familytree.family.model.FamilyBeanList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：家谱树：选中的成员和兄弟姐妹一行（按生日），父母在上，养父母在旁用虚线连到成员，
 * 配偶在旁，历代子孙在下；可拖动、缩放（doEnlarge / doShrinkDown），点击成员回调 OnFamilySelectListener
 */
public class FamilyTreeKhScaleView2 extends ScaleTreeView<FamilyBeanList> {

    private OnFamilySelectListener onFamilySelectListener;

    public FamilyTreeKhScaleView2(Context context) {
        super(context);
    }

    public FamilyTreeKhScaleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFamilySelectListener(OnFamilySelectListener onFamilySelectListener) {
        this.onFamilySelectListener = onFamilySelectListener;
    }

    /**
     * 显示以该成员为中心的家谱树（成员由 FamilyLiteOrm.getFamilyTreeById 组装）
     */
    public void setFamilyMember(FamilyBeanList member) {
        // The parent couple is the father paired with his own spouse data. The mother, with her
        // spouse data, is used only when there is no father.
        Node<FamilyBeanList> parents = null;
        if (member.getFatherData() != null) {
            parents = new Node<>(member.getFatherData(), member.getFatherData().getSpouseData());
        } else if (member.getMotherData() != null) {
            parents = new Node<>(member.getMotherData(), member.getMotherData().getSpouseData());
        }
        // The foster father takes precedence and carries the foster mother as partner; a foster
        // mother on her own gets no partner.
        Node<FamilyBeanList> foster = null;
        if (member.getFosterFatherData() != null) {
            foster = new Node<>(member.getFosterFatherData(), member.getFosterMotherData());
        } else if (member.getFosterMotherData() != null) {
            foster = new Node<>(member.getFosterMotherData(), null);
        }
        // Pairs of members that get a dashed link. The list is filled only when both real and
        // foster parents exist.
        List<PointPair<FamilyBeanList>> links = new ArrayList<>();
        Node<FamilyBeanList> root;
        Node<FamilyBeanList> rowParent;
        // There are three layouts. With real parents, an empty root holds the parent couple and
        // any foster couple side by side, and the sibling row hangs under the real parents. With
        // only foster parents, the foster couple is the root and owns the row. With neither, an
        // empty root owns the row directly.
        if (parents != null) {
            root = new Node<>(null, null);
            root.addChild(parents);
            rowParent = parents;
            if (foster != null) {
                root.addChild(foster);
                links.add(new PointPair<>(foster.member, member));
            }
        } else if (foster != null) {
            root = foster;
            rowParent = foster;
        } else {
            root = new Node<>(null, null);
            rowParent = root;
        }
        // The member's siblings plus the member, so the member's place in the row follows the same
        // ordering as theirs.
        List<FamilyBeanList> row = new ArrayList<>();
        if (member.getBrothersData() != null) {
            row.addAll(member.getBrothersData());
        }
        row.add(member);
        // Ordering is lexicographic on the birthday's text. For example, "1990-05-01" comes before
        // "1992-01-01", while a null birthday becomes the text "null" and sorts after any date
        // that starts with a digit.
        Collections.sort(row, (a, b) -> String.valueOf(a.getBirthday()).compareTo(String.valueOf(b.getBirthday())));
        for (FamilyBeanList one : row) {
            // The identity check picks out the member itself, the only entry expanded into
            // descendants. Siblings appear with their spouse but without children.
            rowParent.addChild(one == member ? descendants(member) : new Node<>(one, one.getSpouseData()));
        }
        showTree(root, member, links);
    }

    /**
     * Builds a node of the member and spouse, then recurses into each entry of the children data.
     * Recursion stops only at members whose children data is null or empty.
     */
    private Node<FamilyBeanList> descendants(FamilyBeanList member) {
        Node<FamilyBeanList> node = new Node<>(member, member.getSpouseData());
        if (member.getChildrenData() != null) {
            for (FamilyBeanList child : member.getChildrenData()) {
                node.addChild(descendants(child));
            }
        }
        return node;
    }

    @Override
    protected String nameOf(FamilyBeanList member) {
        return member.getName();
    }

    @Override
    protected String photoOf(FamilyBeanList member) {
        return member.getHeaderimg();
    }

    @Override
    protected boolean isMale(FamilyBeanList member) {
        // Any sex value other than "2", null included, is drawn as male.
        return !"2".equals(member.getSex());
    }

    @Override
    protected boolean isDead(FamilyBeanList member) {
        // A member counts as dead only when the kill date is both non-null and non-empty.
        return member.getKilldate() != null && !member.getKilldate().isEmpty();
    }

    @Override
    protected void onMemberClick(FamilyBeanList member) {
        if (onFamilySelectListener != null) {
            onFamilySelectListener.onFamilySelect(member);
        }
    }

    @Override
    protected void onMemberLongClick(FamilyBeanList member) {
    }
}
