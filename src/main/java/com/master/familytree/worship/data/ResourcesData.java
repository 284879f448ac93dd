/*
 * Describes one scene resource: a background, tombstone or table, its image file id and, for
 * tombstones, the inscription area. The boxed Integer fields stay null when no value was given.
 * exten is transient, so both Java serialization and Gson skip it, and a local picture kept there
 * never leaves the object.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：场景资源（背景、墓碑、案台）：图片文件id，墓碑带碑文区域；自定义背景时 exten 为本地图片文件
 */
public class ResourcesData {
    /**
     * The resource's own id, which is separate from image, the file id of its picture.
     */
    private int id;
    private String name;
    /*1背景 2墓碑 3案台*/
    private int type;
    /*图片文件id*/
    private int image;
    /*墓碑样式：0横 1竖*/
    private Integer directionType;
    /*碑文区域*/
    private Integer width;
    /**
     * Boxed like width, so null here means the data carried no inscription height or top margin.
     */
    private Integer height;
    private Integer marginTop;
    /*自定义图片文件*/
    private transient Object exten;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public Integer getDirectionType() {
        return directionType;
    }

    public void setDirectionType(Integer directionType) {
        this.directionType = directionType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(Integer marginTop) {
        this.marginTop = marginTop;
    }

    public Object getExten() {
        return exten;
    }

    public void setExten(Object exten) {
        this.exten = exten;
    }
}
