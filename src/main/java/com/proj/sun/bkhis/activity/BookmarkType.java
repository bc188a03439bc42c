/*
 * Enum whose single constant prints as the label that ManageBookmarksActivity compares with the
 * bookmarktype intent extra.
 */
package com.proj.sun.bkhis.activity;

public enum BookmarkType {
	NAME_LOCAL(0, "localBookMark");

	private String label;

	private BookmarkType(int version, String label) {
		this.label = label;
	}

	public final String toString() {
		return label;
	}
}
