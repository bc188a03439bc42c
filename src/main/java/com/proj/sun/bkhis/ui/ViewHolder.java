/*
 * Cached row views, stored as each row's tag so lookups run once per inflation.
 */
package com.proj.sun.bkhis.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView dragHandle;
	ImageView editButton;
	ImageView favicon;
	ImageView selectBox;
	TextView titleView;
	TextView urlView;
}
