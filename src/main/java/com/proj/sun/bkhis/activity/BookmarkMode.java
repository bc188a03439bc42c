/*
 * Integer constants for the two bookmark screen modes, normal and local.
 */
package com.proj.sun.bkhis.activity;

final class BookmarkMode {

	public static final int MODE_NORMAL = 1;
	public static final int MODE_LOCAL = 2;

	protected BookmarkMode() {
	}

	private static final int[] MODE_VALUES = new int[] { MODE_NORMAL, MODE_LOCAL };

}
