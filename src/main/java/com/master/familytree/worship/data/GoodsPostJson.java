/*
 * A holder for the deceased person's id and a list of Oblations, sent together as one submission.
 * personId is an Integer, so it can be left null.
 */
package com.master.familytree.worship.data;

import java.util.List;

/**
 * 功能描述：提交祭拜记录（或祭品新位置）的json：逝者id和祭品
 */
public class GoodsPostJson {
    /*逝者id*/
    private Integer personId;
    private List<Oblations> oblations;

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public List<Oblations> getOblations() {
        return oblations;
    }

    public void setOblations(List<Oblations> oblations) {
        this.oblations = oblations;
    }
}
