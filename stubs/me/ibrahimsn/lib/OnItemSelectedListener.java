// Stand-in for SmoothBottomBar (com.github.ibrahimsn98, not served): its item-selection callback.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
