/*
 * Builds a Node tree around one GenealogyMember and passes it to showTree in the ScaleTreeView
 * base, with no dashed links. The father's couple, or the mother's when there is no father, forms
 * the root. The member and siblings sit beneath it in ranking order, and only the member's branch
 * is expanded, through the recursive descendants. The overrides map name, photo, sex and death for
 * the base and route taps and long presses to the OnGenealogSelectListener.
 */
package com.master.familytree.family.view;

import android.content.Context;
import android.util.AttributeSet;

import com.master.familytree.family.model.GenealogyMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：族谱树：选中的成员和兄弟姐妹一行（按排行），父母在上，配偶在旁，历代子孙在下；
 * 可拖动、缩放，点击、长按成员回调 OnGenealogSelectListener
 */
public class GenealogScaleView2 extends ScaleTreeView<GenealogyMember> {

    private OnGenealogSelectListener onFamilySelectListener;

    public GenealogScaleView2(Context context) {
        super(context);
    }

    public GenealogScaleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFamilySelectListener(OnGenealogSelectListener onFamilySelectListener) {
        this.onFamilySelectListener = onFamilySelectListener;
    }

    /**
     * 显示以该成员为中心的族谱树（成员由 FamilyGenealogLiteOrm.getFamilyTreeById 组装）
     */
    public void setFamilyMember(GenealogyMember member) {
        // No foster parents are handled here. With no father or mother, the row hangs from an
        // empty root.
        GenealogyMember father = member.getFather();
        GenealogyMember mother = member.getMother();
        Node<GenealogyMember> root;
        if (father != null) {
            root = new Node<>(father, father.getSpouse());
        } else if (mother != null) {
            root = new Node<>(mother, mother.getSpouse());
        } else {
            root = new Node<>(null, null);
        }
        // getBrothers and getChildren are used without null checks, so the assembled member must
        // supply non-null lists at every level.
        List<GenealogyMember> row = new ArrayList<>(member.getBrothers());
        row.add(member);
        // Subtraction sorts rankings in ascending order. For example, rankings 3 and 1 compare as
        // 2, so the ranking-1 member comes first.
        Collections.sort(row, (a, b) -> a.getRanking() - b.getRanking());
        for (GenealogyMember one : row) {
            // Only the selected member is expanded into descendants; siblings are shown with their
            // spouse alone.
            root.addChild(one == member ? descendants(member) : new Node<>(one, one.getSpouse()));
        }
        showTree(root, member, null);
    }

    private Node<GenealogyMember> descendants(GenealogyMember member) {
        Node<GenealogyMember> node = new Node<>(member, member.getSpouse());
        for (GenealogyMember child : member.getChildren()) {
            node.addChild(descendants(child));
        }
        return node;
    }

    @Override
    protected String nameOf(GenealogyMember member) {
        return member.getName();
    }

    @Override
    protected String photoOf(GenealogyMember member) {
        return member.getPhoto();
    }

    @Override
    protected boolean isMale(GenealogyMember member) {
        return !"2".equals(member.getSex());
    }

    @Override
    protected boolean isDead(GenealogyMember member) {
        // Only an is_dead value of exactly "1" marks a member as dead; null or any other value
        // counts as alive.
        return "1".equals(member.getIs_dead());
    }

    @Override
    protected void onMemberClick(GenealogyMember member) {
        if (onFamilySelectListener != null) {
            onFamilySelectListener.onFamilySelect(member);
        }
    }

    @Override
    protected void onMemberLongClick(GenealogyMember member) {
        if (onFamilySelectListener != null) {
            onFamilySelectListener.onFamilyLongClickListener(member);
        }
    }
}
