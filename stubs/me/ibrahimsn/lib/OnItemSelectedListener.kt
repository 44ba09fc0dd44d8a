// Stand-in for SmoothBottomBar (com.github.ibrahimsn98:SmoothBottomBar, not served): its item listener.
package me.ibrahimsn.lib

interface OnItemSelectedListener {
    fun onItemSelect(pos: Int): Boolean
}
