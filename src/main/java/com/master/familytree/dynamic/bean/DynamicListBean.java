/*
 * Shape of the older dynamic list reply: a data list of DataBean entries, each with the author's
 * name and avatar, a title, an address, date and time as separate strings, and an img list of
 * ImgBean items holding one image string each. Every field is read-only, with no setters.
 */
package com.master.familytree.dynamic.bean;

import java.util.List;

/**
 * 功能描述：旧接口（check）的族群动态列表：每条动态的发布人、标题、地点、日期和图片
 */
public class DynamicListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一条动态 */
    public static class DataBean {
        private String name;
        /** 头像 */
        private String headerimg;
        private String title;
        private String address;
        /** 发布日期 */
        private String adddata;
        /** 发布时间 */
        private String addtime;
        private List<ImgBean> img;

        public String getName() {
            return name;
        }

        public String getHeaderimg() {
            return headerimg;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getAdddata() {
            return adddata;
        }

        public String getAddtime() {
            return addtime;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        /** 动态的一张图片 */
        public static class ImgBean {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
