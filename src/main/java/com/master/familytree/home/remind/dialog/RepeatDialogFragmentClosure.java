/*
 * Compares Integer values so that sorting with it puts them in ascending order.
 */
package com.master.familytree.home.remind.dialog;

import java.util.Comparator;

class RepeatDialogFragmentClosure implements Comparator<Integer> {
    final RepeatDialogFragment repeatDialogFragment;

    RepeatDialogFragmentClosure(RepeatDialogFragment repeatDialogFragment) {
        this.repeatDialogFragment = repeatDialogFragment;
    }

    @Override
    public int compare(Integer a, Integer b) {
        // Equal values held in separate Integer objects fail the identity test and both relational
        // tests, and still reach the final return of 0; a null argument throws on unboxing.
        if (a < b)
            return -1;
        else if (a == b) {
            return 0;
        } else if (a > b)
            return 1;
        else
            return 0;
    }
}
