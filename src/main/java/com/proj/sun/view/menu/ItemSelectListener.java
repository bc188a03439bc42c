/*
 * Callback that receives the title of the row tapped in a MenuListView.
 */
package com.proj.sun.view.menu;

public interface ItemSelectListener {

    void onItemSelected(String string);

}
