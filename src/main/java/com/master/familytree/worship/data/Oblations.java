/*
 * Mutable bean for one offering entry sent to the server, filled only through its setters.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：提交的一件祭品：祭品id（或放置记录的id）、位置，或行为类型（99 鞠躬）
 */
public class Oblations {
    /**
     * Boxed Integer, like type below, so either can be left null; the two offsets are plain ints
     * and default to 0.
     */
    private Integer oblationId;
    private Integer type;
    /**
     * FoodTributeView fills these by dividing a view's on-screen left and top margins by the
     * helper's proportion, so they are unscaled whole numbers.
     */
    private int offsetX;
    private int offsetY;

    public Integer getOblationId() {
        return oblationId;
    }

    public void setOblationId(Integer oblationId) {
        this.oblationId = oblationId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
