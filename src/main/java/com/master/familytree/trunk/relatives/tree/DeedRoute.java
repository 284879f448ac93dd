/*
 * Holds a shared static list of objects, null until assigned.
 */
package com.master.familytree.trunk.relatives.tree;

import java.util.List;

public class DeedRoute {
    public static List<Object> objects;
}
