/*
 * Callback for a list item's hide action, receiving the tapped item's position.
 */
package com.master.familytree.trunk.relatives.tree.listener;

public interface OnFamliyListItemClickListener{
    void onClickHide(int position);
}
