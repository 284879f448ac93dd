/*
 * Plain holder for an area's code and name, as returned by the area request and passed to the city
 * picker.
 */
package com.master.familytree.funeral.data;

/**
 * 功能描述：行政区域（市、区县），编码为国家行政区划代码
 */
public class City {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
