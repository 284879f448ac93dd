/*
 * Caches genealogy members in a local LiteOrm database and, around one chosen member, rebuilds an
 * in-memory tree from those rows. getFamilyTreeById loads the member, then attaches the spouse,
 * parents, siblings and descendants. It does this through findById, findBrothers and the recursive
 * setChildren, and each of these runs its own query. The relation fields it fills are marked
 * @Ignore in the model, so they live only on the returned objects and never in the table. A tree
 * can only include members that save has already stored.
 */
package com.master.familytree.family.db;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.master.familytree.family.model.GenealogyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：族谱成员的本地缓存，按成员组装族谱树：父母在上，兄弟姐妹在旁，配偶和历代子孙在下
 */
public class FamilyGenealogLiteOrm {

    private static final String DB_NAME = "family_genealogy.db";
    /**
     * 往下组装的最多代数
     */
    private static final int MAX_GENERATIONS = 30;

    private LiteOrm liteOrm;

    public FamilyGenealogLiteOrm(Context context) {
        liteOrm = LiteOrm.newSingleInstance(new DataBaseConfig(context, DB_NAME));
    }

    public void save(List<GenealogyMember> list) {
        // Rows are keyed by genealogy_id, which the model supplies itself rather than the database
        // generating it.
        liteOrm.save(list);
    }

    public int deleteTable() {
        // Removes every cached member and returns the number of rows LiteOrm reports as deleted.
        return liteOrm.delete(GenealogyMember.class);
    }

    /**
     * 以该成员为中心的族谱树：成员和配偶、父母、兄弟姐妹（带配偶）、历代子孙（带配偶），成员标为选中
     *
     * @param genealogyId 成员id
     * @return 没有该成员时为 null
     */
    public GenealogyMember getFamilyTreeById(String genealogyId) {
        GenealogyMember member = findById(genealogyId);
        if (member == null) {
            return null;
        }
        member.setSelect(true);
        // findById returns null for an empty, "0" or unknown spouse_id, and spouse is then left
        // null.
        member.setSpouse(findById(member.getSpouse_id()));
        GenealogyMember father = findById(member.getPid());
        GenealogyMember mother = findById(member.getMother_id());
        if (father != null) {
            // The member's mother is used as the father's spouse when she exists; only without her
            // is the father's own spouse_id looked up. For example, pid "12", mother_id "0" and a
            // father whose spouse_id is "13" give a father paired with member 13, and mother null.
            father.setSpouse(mother != null ? mother : findById(father.getSpouse_id()));
        } else if (mother != null) {
            mother.setSpouse(findById(mother.getSpouse_id()));
        }
        member.setFather(father);
        member.setMother(mother);
        member.setBrothers(findBrothers(member));
        // Descendants are built at most 30 generations deep. That limit also ends the recursion if
        // stored parent ids ever form a loop.
        setChildren(member, MAX_GENERATIONS);
        return member;
    }

    public void closeDB() {
        if (liteOrm != null) {
            liteOrm.close();
        }
    }

    private GenealogyMember findById(String genealogyId) {
        // Both an empty string and "0" mean no link, so callers can pass raw id fields without
        // checking them first.
        if (TextUtils.isEmpty(genealogyId) || "0".equals(genealogyId)) {
            return null;
        }
        ArrayList<GenealogyMember> list = liteOrm.query(new QueryBuilder<>(GenealogyMember.class)
                .where("genealogy_id = ?", genealogyId));
        // genealogy_id is the primary key, so at most one row should match, and the first one is
        // taken.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 同父（没有父亲时同母）的兄弟姐妹，按排行，带配偶
     */
    private List<GenealogyMember> findBrothers(GenealogyMember member) {
        String column;
        String parentId;
        // The father takes precedence. Only a member with no father id falls back to mother_id,
        // and a member with neither has no siblings. As a result, siblings who share only the
        // mother are not found when the member has a father id.
        if (!TextUtils.isEmpty(member.getPid()) && !"0".equals(member.getPid())) {
            column = "pid";
            parentId = member.getPid();
        } else if (!TextUtils.isEmpty(member.getMother_id()) && !"0".equals(member.getMother_id())) {
            column = "mother_id";
            parentId = member.getMother_id();
        } else {
            return new ArrayList<>();
        }
        // The member itself is excluded, and siblings come back in ascending ranking order.
        List<GenealogyMember> list = liteOrm.query(new QueryBuilder<>(GenealogyMember.class)
                .where(column + " = ? and genealogy_id != ?", parentId, member.getGenealogy_id())
                .appendOrderAscBy("ranking"));
        for (GenealogyMember brother : list) {
            brother.setSpouse(findById(brother.getSpouse_id()));
        }
        return list;
    }

    /**
     * 父亲或母亲是该成员的子女，按排行，各带配偶和往下的子孙
     */
    private void setChildren(GenealogyMember member, int generations) {
        // The count drops by one per level. Children fetched when generations is 1 recurse with 0
        // and return at once, so no further level is attached under them.
        if (generations <= 0) {
            return;
        }
        String id = member.getGenealogy_id();
        // A row counts as a child when either pid or mother_id points here, so children are found
        // whether this member is the father or the mother. Excluding the member's own id stops a
        // row that names itself as parent from recursing into itself.
        List<GenealogyMember> children = liteOrm.query(new QueryBuilder<>(GenealogyMember.class)
                .where("(pid = ? or mother_id = ?) and genealogy_id != ?", id, id, id)
                .appendOrderAscBy("ranking"));
        for (GenealogyMember child : children) {
            child.setSpouse(findById(child.getSpouse_id()));
            // Each child recurses with one generation fewer, so every member reached costs a
            // spouse query plus a children query.
            setChildren(child, generations - 1);
        }
        member.setChildren(children);
    }
}
