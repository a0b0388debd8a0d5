/*
 * List with a cursor: each nextItem call returns the next element, starting from index 0.
 */
package com.lorvetia.doorsone.objects;

import java.util.ArrayList;

public class MyArrayList extends ArrayList {
    private int currentItemIndex = 0;
    public Object nextItem() {
        return get(currentItemIndex++);
    }
}
