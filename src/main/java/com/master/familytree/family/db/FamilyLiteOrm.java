/*
 * Builds, from the local family cache, a tree centred on one member. getFamilyTreeById attaches
 * the spouse, birth parents, foster parents, siblings, and up to 30 levels of descendants. Single
 * links are resolved through findById, siblings through findBrothers, and descendants through the
 * recursive setChildren; each runs its own query on the uid, fatherid, motherid and spouse
 * columns. Order comes from the birthday column. The relation data is set only on the returned
 * objects.
 */
package com.master.familytree.family.db;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.master.familytree.family.model.FamilyBean;
import com.master.familytree.family.model.FamilyBeanList;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家谱成员的本地缓存（FamilyKH 表，存 FamilyBean.ListBean，按 FamilyBeanList 读），
 * 按成员组装家谱树：父母、养父母在上，兄弟姐妹在旁，配偶和历代子孙在下
 */
public class FamilyLiteOrm {

    private static final String DB_NAME = "family_kh.db";
    /**
     * 往下组装的最多代数
     */
    private static final int MAX_GENERATIONS = 30;

    private LiteOrm liteOrm;

    public FamilyLiteOrm(Context context) {
        liteOrm = LiteOrm.newSingleInstance(new DataBaseConfig(context, DB_NAME));
    }

    public void save(List<FamilyBean.ListBean> list) {
        // Writes the ListBean rows that later queries read back as FamilyBeanList.
        liteOrm.save(list);
    }

    public int deleteTable() {
        // Clears the cached rows and returns the number LiteOrm reports as deleted.
        return liteOrm.delete(FamilyBean.ListBean.class);
    }

    /**
     * 以该成员为中心的家谱树，成员标为选中
     *
     * @param uid 成员id
     * @return 没有该成员时为 null
     */
    public FamilyBeanList getFamilyTreeById(String uid) {
        FamilyBeanList member = findById(uid);
        if (member == null) {
            return null;
        }
        member.setSelect(true);
        // getSpouse holds the spouse's uid, and findById turns it into the spouse object, or null
        // when it is empty, "0" or unknown.
        member.setSpouseData(findById(member.getSpouse()));
        FamilyBeanList father = findById(member.getFatherid());
        FamilyBeanList mother = findById(member.getMotherid());
        if (father != null) {
            // The member's mother is used as the father's spouse when present; otherwise the
            // father's own spouse uid is looked up.
            father.setSpouseData(mother != null ? mother : findById(father.getSpouse()));
        } else if (mother != null) {
            mother.setSpouseData(findById(mother.getSpouse()));
        }
        member.setFatherData(father);
        member.setMotherData(mother);
        FamilyBeanList fosterFather = findById(member.getFosterFather());
        FamilyBeanList fosterMother = findById(member.getFosterMother());
        if (fosterFather != null) {
            // Foster parents are paired only when a foster father exists, and no spouse lookup is
            // made. A foster mother on her own gets no spouse attached.
            fosterFather.setSpouseData(fosterMother);
        }
        member.setFosterFatherData(fosterFather);
        member.setFosterMotherData(fosterMother);
        member.setBrothersData(findBrothers(member));
        // Depth is capped at 30 levels, which also ends the recursion if fatherid or motherid
        // links loop.
        setChildren(member, MAX_GENERATIONS);
        return member;
    }

    public void closeDB() {
        if (liteOrm != null) {
            liteOrm.close();
        }
    }

    private FamilyBeanList findById(String uid) {
        // An empty uid and "0" both mean no person, and no query is made.
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            return null;
        }
        ArrayList<FamilyBeanList> list = liteOrm.query(new QueryBuilder<>(FamilyBeanList.class)
                .where("uid = ?", uid));
        // The first matching row is used; any further row with the same uid is ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 同父（没有父亲时同母）的兄弟姐妹，带配偶
     */
    private List<FamilyBeanList> findBrothers(FamilyBeanList member) {
        String column;
        String parentId;
        // The father is preferred: motherid is used only when fatherid is empty or "0", and with
        // neither set the member has no siblings.
        if (!TextUtils.isEmpty(member.getFatherid()) && !"0".equals(member.getFatherid())) {
            column = "fatherid";
            parentId = member.getFatherid();
        } else if (!TextUtils.isEmpty(member.getMotherid()) && !"0".equals(member.getMotherid())) {
            column = "motherid";
            parentId = member.getMotherid();
        } else {
            return new ArrayList<>();
        }
        // Siblings are returned with the member excluded, in ascending birthday order.
        List<FamilyBeanList> list = liteOrm.query(new QueryBuilder<>(FamilyBeanList.class)
                .where(column + " = ? and uid != ?", parentId, member.getUid())
                .appendOrderAscBy("birthday"));
        for (FamilyBeanList brother : list) {
            brother.setSpouseData(findById(brother.getSpouse()));
        }
        return list;
    }

    /**
     * 父亲或母亲是该成员的子女，按生日，各带配偶和往下的子孙
     */
    private void setChildren(FamilyBeanList member, int generations) {
        // Each level subtracts one, and at 0 no children are queried or set for that member.
        if (generations <= 0) {
            return;
        }
        String uid = member.getUid();
        // A match on either fatherid or motherid makes a row a child. The uid filter stops a row
        // that names itself as parent.
        List<FamilyBeanList> children = liteOrm.query(new QueryBuilder<>(FamilyBeanList.class)
                .where("(fatherid = ? or motherid = ?) and uid != ?", uid, uid, uid)
                .appendOrderAscBy("birthday"));
        for (FamilyBeanList child : children) {
            child.setSpouseData(findById(child.getSpouse()));
            // Recursing with one generation fewer gives each child its own spouse and descendants.
            setChildren(child, generations - 1);
        }
        member.setChildrenData(children);
    }
}
