/*
 * Pairs the highest generation number with the Ebook generations on one page of the genealogy
 * book.
 */
package com.master.familytree.trunk.relatives.tree.data;

import java.util.List;

/**
 * 功能描述：电子家谱表的一页（一代）：最大世代数和这一代
 */
public class EbookJson {

    private int max_generation;
    private List<Ebook> list;

    public EbookJson() {
    }

    public int getMax_generation() {
        return max_generation;
    }

    public void setMax_generation(int max_generation) {
        this.max_generation = max_generation;
    }

    /**
     * Returns null if no list was set; max_generation stays 0 in the same case.
     */
    public List<Ebook> getList() {
        return list;
    }

    public void setList(List<Ebook> list) {
        this.list = list;
    }
}
