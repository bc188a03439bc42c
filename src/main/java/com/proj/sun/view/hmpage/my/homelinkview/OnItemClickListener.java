/*
 * Callback for a tapped cell, given its group id and item index.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

public interface OnItemClickListener {

	void onItemClick(int groupId, int index);
}
