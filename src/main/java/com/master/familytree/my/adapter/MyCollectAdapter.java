/*
 * Empty class with no members or behaviour.
 */
package com.master.familytree.my.adapter;

public class MyCollectAdapter {
}
