/*
 * Holds the full profile of a family. It has the same id, name, cover, creator and creation fields
 * as FamilyDes, plus the ancestor, origins, history, seniority rules, family rules, shrine map
 * image, member count and privacy flag. Unlike FamilyDes it is not Parcelable, so it cannot be put
 * into an Intent or Bundle as it is. Each field has a plain getter and setter with no checks.
 */
package com.master.familytree.trunk.relatives.tree.data;

/**
 * 功能描述：家族详情：名称、封面、始祖、祖籍、现居地、历史、辈分、家训、祠堂和成员数
 */
public class FamilyDetails {

    /**
     * Unset int fields stay 0 and unset String fields stay null, so readers must handle null text
     * and a zero id or count.
     */
    private int family_id;
    private String name;
    private String cover_img;
    private int create_id;
    private String create_name;
    private String created_at;
    /** 始祖 */
    private String ancestor;
    /** 祖籍 */
    private String original_origin;
    /** 现居地 */
    private String now_origin;
    /** 家族历史 */
    private String family_des;
    /** 辈分规定 */
    private String seniority;
    /** 家训 */
    private String family_rules;
    /** 祠堂地图 */
    private String temple_img;
    /** 成员人数 */
    private int genealogy_count;
    /** 1 公开，其他值不允许其他家族查看 */
    private int family_privacy;

    public FamilyDetails() {
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAncestor() {
        return ancestor;
    }

    public void setAncestor(String ancestor) {
        this.ancestor = ancestor;
    }

    public String getOriginal_origin() {
        return original_origin;
    }

    public void setOriginal_origin(String original_origin) {
        this.original_origin = original_origin;
    }

    public String getNow_origin() {
        return now_origin;
    }

    public void setNow_origin(String now_origin) {
        this.now_origin = now_origin;
    }

    public String getFamily_des() {
        return family_des;
    }

    public void setFamily_des(String family_des) {
        this.family_des = family_des;
    }

    /**
     * The seniority rules are kept as one free-form string, not as a parsed list.
     */
    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getFamily_rules() {
        return family_rules;
    }

    public void setFamily_rules(String family_rules) {
        this.family_rules = family_rules;
    }

    public String getTemple_img() {
        return temple_img;
    }

    public void setTemple_img(String temple_img) {
        this.temple_img = temple_img;
    }

    /**
     * Returns the stored count as given; nothing here recounts the members.
     */
    public int getGenealogy_count() {
        return genealogy_count;
    }

    public void setGenealogy_count(int genealogy_count) {
        this.genealogy_count = genealogy_count;
    }

    /**
     * Only the value 1 means public, so 0, the value when the field is unset, counts as not
     * public.
     */
    public int getFamily_privacy() {
        return family_privacy;
    }

    public void setFamily_privacy(int family_privacy) {
        this.family_privacy = family_privacy;
    }
}
