/*
 * A plain data holder for one deceased family member in the worship list, with id, name, photo,
 * and the family's id and name. It has only getters and setters and no logic.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：逝者（家族树中已故的成员），逝者列表的一项
 */
public class Departed {
    /*成员id（genealogy_id）*/
    private int id;
    private String name;
    private String photo;
    private int family_id;
    private String family_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
}
