/*
 * Holds one invitation to join a family: the invitation id, the family's id and name, the member
 * the user is invited to become, who sent it and when. It is a plain holder with no checks, and it
 * is not Parcelable.
 */
package com.master.familytree.trunk.relatives.tree.data;

/**
 * 功能描述：邀请我加入家族的消息：谁邀请、哪个家族
 */
public class InviteFamilyUser {

    /**
     * This is the id of the invitation itself, separate from family_id and genealogy_id.
     */
    private int id;
    private int family_id;
    private String family_name;
    /** 邀请我成为的成员 */
    private int genealogy_id;
    /** 邀请人 */
    private String invite_name;
    private String created_at;

    public InviteFamilyUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public int getGenealogy_id() {
        return genealogy_id;
    }

    public void setGenealogy_id(int genealogy_id) {
        this.genealogy_id = genealogy_id;
    }

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
