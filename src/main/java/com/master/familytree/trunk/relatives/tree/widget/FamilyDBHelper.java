/*
 * Wraps a LiteOrm database that holds FamilyTreeUser rows, and builds small in-memory relation
 * trees from those rows for a family-tree widget. Lookups by genealogy_id, pid, mother_id and
 * spouse_id feed builders that attach a spouse and children to each loaded node.
 * getChildrenAndGrandChildren goes two generations down, while the uncle and sibling builders
 * return flat lists with spouse and children cleared. Write helpers update single columns by id,
 * and deleteFamily clears other rows' links before removing a member. The constructor and closeDB
 * both delete the database file, so rows last only between those two calls.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形结构和数据库的操作工具类
 */
public class FamilyDBHelper {

    /**
     * Passed to setDebugged after the database is opened.
     */
    private final boolean DEBUGGABLE = true;

    private LiteOrm liteOrm;
    /**
     * When false, setChildren still loads grandchildren but leaves their spouses unset.
     */
    private boolean mInquirySpouse = true;

    public void setInquirySpouse(boolean inquirySpouse) {
        this.mInquirySpouse = inquirySpouse;
    }

    public boolean ismInquirySpouse() {
        return mInquirySpouse;
    }

    public FamilyDBHelper(Context context, String dbName) {
        // The file is named from dbName, so "abc" opens My_Family_Tree_abc.db at schema version 3.
        // On an upgrade the listener drops and recreates the FamilyTreeUser table, which discards
        // all stored rows.
        liteOrm = LiteOrm.newSingleInstance(new FamilyDataConfig(context, "My_Family_Tree_" + dbName + ".db", 3, new SQLiteHelper.OnUpdateListener() {
            @Override
            public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (newVersion > oldVersion) {
                    liteOrm.dropTable(FamilyTreeUser.class);
                    liteOrm.getTableManager().checkOrCreateTable(liteOrm.getWritableDatabase(), FamilyTreeUser.class);
                }
                Log.e("lgr", oldVersion + "  " + newVersion + " " + db.getVersion() + "  ");
            }
        }));
        // Deleting before opening means each new helper starts with an empty database file, even
        // if a file with that name already exists.
        liteOrm.deleteDatabase();
        liteOrm.openOrCreateDatabase();
        liteOrm.setDebugged(DEBUGGABLE);

    }

    /**
     * 通过ID查找对象
     *
     * @param id ID
     * @return 对象
     */
    public FamilyTreeUser findFamilyById(String id) {
        // A null or empty id skips the query, and the method returns null. Only the first matching
        // row is returned when several share the id.
        if (!TextUtils.isEmpty(id)) {
            ArrayList<FamilyTreeUser> nodes = liteOrm.query(new QueryBuilder<>(FamilyTreeUser.class)
                    .where("genealogy_id = ?", id));

            if (nodes.size() > 0) {
                return nodes.get(0);
            }
        }
        return null;
    }

    /**
     * 是否存在同样的familyId在树中
     *
     * @param familyId 家族ID
     * @return 存在与否
     */
    public boolean haveFamilyId(String familyId) {
        if (!TextUtils.isEmpty(familyId)) {
            ArrayList<FamilyTreeUser> nodes = liteOrm.query(new QueryBuilder<>(FamilyTreeUser.class)
                    .where("family_id = ?", familyId));
            if (nodes != null && nodes.size() > 0)
                return true;
        }
        return false;
    }

    /**
     * 通过Parent ID查找子孙对象
     *
     * @param parentId parentId
     * @return 后代
     */
    public List<FamilyTreeUser> findChildrenByParentId(String parentId, String myId) {
        // myId removes one row from the result, so the caller's own record is not listed as its
        // own child. Rows come back sorted by ranking, smallest first.
        if (!TextUtils.isEmpty(parentId)) {
            ArrayList<FamilyTreeUser> nodes = liteOrm.query(new QueryBuilder<>(FamilyTreeUser.class)
                    .appendOrderAscBy("ranking")
                    .where("pid = ? and genealogy_id != ?", parentId, myId));
            return nodes;
        }
        return new ArrayList<>();
    }

    /**
     * 通过母亲 ID 查找子女（母亲没有配偶的记录时）
     */
    public List<FamilyTreeUser> findChildrenByMotherId(String motherId) {
        // The query is not ordered by pid, so the children come from mother_id alone.
        return liteOrm.query(new QueryBuilder<>(FamilyTreeUser.class)
                .appendOrderAscBy("ranking")
                .where("mother_id = ?", motherId));
    }

    /**
     * 通过Parent ID查找子孙对象
     *
     * @param parentId parentId
     * @return 后代
     */
    private List<FamilyTreeUser> findChildrenByParentId(String parentId, String motherId, int number, String myId, boolean greater) {
        ArrayList<FamilyTreeUser> nodes;
        String where;
        // pid wins when both ids are set. motherId is then overwritten so that the first bound
        // argument is always the parent id that the chosen clause filters on.
        if (!TextUtils.isEmpty(parentId)) {
            where = "pid = ? and genealogy_id != ?";
            motherId = parentId;

        } else if (!TextUtils.isEmpty(motherId)) {
            where = "mother_id = ? and genealogy_id != ?";
        } else {
            return new ArrayList<>();
        }
        // greater splits the siblings around number. With parentId "12", myId "30", number 3 and
        // greater true, the query is pid = "12", genealogy_id != "30" and ranking > 3, which gives
        // the siblings ranked after position 3.
        if (greater) {
            where += " and ranking > ?";
        } else {
            where += " and ranking <= ?";
        }
        nodes = liteOrm.query(new QueryBuilder<>(FamilyTreeUser.class)
                .appendOrderAscBy("ranking")
                .where(where, motherId, myId, number));

        return nodes;
    }

    public void save(List<FamilyTreeUser> familyTreeUsers) {
        // An IllegalStateException from the batch save is swallowed, so callers get no sign that
        // the rows were not saved.
        try {
            liteOrm.save(familyTreeUsers);
        } catch (IllegalStateException ign) {
        }

    }

    public void save(FamilyTreeUser familyTreeUser) {
        liteOrm.save(familyTreeUser);
    }

    public void updateSpouseId(String genealogyId, String spouseId) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("spouse_id", spouseId);
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("genealogy_id = ?", genealogyId), new ColumnsValue(map), ConflictAlgorithm.Fail);
    }

    /**
     * Any row whose pid equals the father id, or whose mother_id equals the mother id, gets both
     * columns set to this pair. This links children who were recorded under only one parent to the
     * other parent as well.
     */
    public void updateParentId(String parentFatherId, String parentMotherId) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("pid", parentFatherId);
        map.put("mother_id", parentMotherId);
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("pid = ? or mother_id = ?", parentFatherId, parentMotherId), new ColumnsValue(map), ConflictAlgorithm.Fail);
    }

    public void exchangeParentId(String newParentFatherId, String newParentMotherId) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("pid", newParentFatherId);
        map.put("mother_id", newParentMotherId);
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("pid = ? or mother_id = ?", newParentMotherId, newParentFatherId), new ColumnsValue(map), ConflictAlgorithm.Fail);
    }

    /**
     * Only the ranking column changes, so the order among siblings comes from these values at
     * query time.
     */
    public void updateRanking(String genealogyId, int newNum) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("ranking", newNum);
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("genealogy_id = ?", genealogyId), new ColumnsValue(map), ConflictAlgorithm.Fail);
    }

    /**
     * Links to the member are blanked in three steps, as children's pid, children's mother_id and
     * the partner's spouse_id. This way no remaining row points at the removed id when the row
     * itself is deleted.
     */
    public void deleteFamily(FamilyTreeUser familyTreeUser) {
        String memId = familyTreeUser.getGenealogy_id();
        Map<String, Object> map = new HashMap<>(1);
        map.put("pid", "");
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("pid = ?", memId), new ColumnsValue(map), ConflictAlgorithm.Fail);

        // The map is reused, so it must be cleared, or the earlier pid entry would be written
        // again in the next update.
        map.clear();
        map.put("mother_id", "");
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("mother_id = ?", memId), new ColumnsValue(map), ConflictAlgorithm.Fail);

        map.clear();
        map.put("spouse_id", "");
        liteOrm.update(new WhereBuilder(FamilyTreeUser.class).where("spouse_id = ?", memId), new ColumnsValue(map), ConflictAlgorithm.Fail);

        liteOrm.delete(familyTreeUser);
    }

    public void closeDB() {
        if (liteOrm != null) {
            // Closing also deletes the file, which matches the constructor's fresh start.
            liteOrm.deleteDatabase();
            liteOrm.close();
        }
    }

    /**
     * 查找配偶
     *
     * @param genealogyId 家族ID
     * @param spouseId    配偶ID
     * @return 作为该家族的关系树
     */
    public FamilyTreeUser getCouple(String genealogyId, String spouseId) {
        // "0" is treated as "no person". Beyond that check, genealogyId must not be null, because
        // equals is called on it.
        if (genealogyId.equals("0"))
            return null;
        FamilyTreeUser man = findFamilyById(genealogyId);
        FamilyTreeUser woman = findFamilyById(spouseId);
        // The person found by genealogyId comes first, and the spouse is attached even if it is
        // null. If only the spouse row exists, it is returned alone, without a spouse.
        if (man != null) {
            man.setSpouse(woman);
            return man;
        } else if (woman != null) {
            return woman;
        } else {
            return null;
        }
    }

    /**
     * 查找所有配偶和后代树
     *
     * @param familyTreeUser 家族对象
     * @return 作为该家族的关系树
     */
    public List<FamilyTreeUser> getChildrenAndGrandChildren(FamilyTreeUser familyTreeUser, String myId) {
        String fatherId;
        fatherId = familyTreeUser.getGenealogy_id();
        // Children are stored under the father's id in pid. For a member whose sex is not "1", the
        // spouse's id is used instead. For example, a mother with spouse_id "7" yields the
        // children whose pid is "7".
        if (!familyTreeUser.getSex().equals("1")) {
            fatherId = familyTreeUser.getSpouse_id();
        }
        if (!StringUtils.isEmpty(fatherId) && !fatherId.equals("0")) {
            List<FamilyTreeUser> list = findChildrenByParentId(fatherId, myId);
            setSpouse(list);
            // Spouses are set before descending. setChildren then loads one more generation for
            // each child, giving children plus grandchildren.
            setChildren(list);
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Resolves the father the same way as getChildrenAndGrandChildren, but trims each child to a
     * bare node with no spouse and an empty children list.
     */
    public List<FamilyTreeUser> getUncleChildrenAndGrandChildren(FamilyTreeUser familyTreeUser, String myId) {
        String fatherId = familyTreeUser.getGenealogy_id();
        if (!familyTreeUser.getSex().equals("1")) {
            fatherId = familyTreeUser.getSpouse_id();
        }
        if (!StringUtils.isEmpty(fatherId) && !fatherId.equals("0")) {
            List<FamilyTreeUser> list = findChildrenByParentId(fatherId, myId);
            if (list != null)
                for (FamilyTreeUser u : list) {
                    u.setSpouse(null);
                    u.setChildren(new ArrayList<FamilyTreeUser>());

                }
            return list;
        }
        return new ArrayList<>();
    }

    public List<FamilyTreeUser> getMyBrothers(FamilyTreeUser familyTreeUser, boolean before) {
        // Siblings are found only when the member has a pid other than "0". A member who has only
        // a mother_id gets an empty list here, even though the private query could match on
        // mother_id.
        String fatherId = familyTreeUser.getPid();
        if (!StringUtils.isEmpty(fatherId) && !fatherId.equals("0")) {
            String myId = familyTreeUser.getGenealogy_id();
            int current = familyTreeUser.getRanking();
            // before is passed as greater, so true selects the siblings with a ranking above the
            // member's own, and false selects ranking at or below it. The member's own row is
            // excluded in both cases.
            List<FamilyTreeUser> list = findChildrenByParentId(familyTreeUser.getPid(), familyTreeUser.getMother_id(), current, myId, before);
            if (list != null)
                for (FamilyTreeUser u : list) {
                    u.setSpouse(null);
                    u.setChildren(new ArrayList<FamilyTreeUser>());

                }
            return list;
        } else
            return new ArrayList<>();
    }

    /**
     * Each node gets the children found by its own genealogy_id, which adds one generation. The
     * grandchildren get spouses only if mInquirySpouse is set.
     */
    private void setChildren(List<FamilyTreeUser> list) {
        List<FamilyTreeUser> cList;
        if (list != null)
            for (FamilyTreeUser u : list) {
                cList = findChildrenByParentId(u.getGenealogy_id(), "");
                if (cList != null && mInquirySpouse) {
                    setSpouse(cList);
                }
                u.setChildren(cList);
            }
    }

    private void setSpouse(List<FamilyTreeUser> list) {
        for (FamilyTreeUser u : list) {
            setSpouse(u);
        }
    }

    /**
     * A missing or empty spouse_id makes findFamilyById return null, which clears any spouse
     * already attached.
     */
    public void setSpouse(FamilyTreeUser u) {
        FamilyTreeUser treeUser = findFamilyById(u.getSpouse_id());
        u.setSpouse(treeUser);
    }

    public int deleteTable() {
        // Returns the number of rows deleted, or 0 if the delete throws a RuntimeException.
        try {
            return liteOrm.delete(FamilyTreeUser.class);
        } catch (RuntimeException ign) {
            return 0;
        }

    }

    public long getCount() {
        return liteOrm.queryCount(FamilyTreeUser.class);
    }
}
