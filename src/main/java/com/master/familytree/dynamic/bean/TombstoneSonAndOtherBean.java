/*
 * Read-only holder for three groups of names tied to a deceased person: children, children's
 * spouses and grandchildren. Each group is a list of small nested beans that carry only a name.
 * Only getters are declared, so a list that was never assigned comes back as null.
 */
package com.master.familytree.dynamic.bean;

import java.util.List;

/**
 * 功能描述：逝者的子女、儿媳女婿、孙辈，碑文上默认刻的名字
 */
public class TombstoneSonAndOtherBean {

    private List<ChildrenBean> children;
    private List<SonAndDuaInLawBean> sonAndDuaInLaw;
    private List<GrandchildrenBean> grandchildren;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public List<SonAndDuaInLawBean> getSonAndDuaInLaw() {
        return sonAndDuaInLaw;
    }

    public List<GrandchildrenBean> getGrandchildren() {
        return grandchildren;
    }

    /** 功能描述：子女 */
    public static class ChildrenBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /** 功能描述：儿媳、女婿 */
    public static class SonAndDuaInLawBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /** 功能描述：孙辈 */
    public static class GrandchildrenBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
