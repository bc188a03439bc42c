/*
 * A plain FrameLayout used as the root of each add-cell row. The shorter constructors chain down
 * to the three-argument one, passing null attributes and style 0.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AddCellItemView extends FrameLayout {

	public AddCellItemView(Context context) {
		this(context, null);
	}
	
	public AddCellItemView(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AddCellItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
