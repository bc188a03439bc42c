/*
 * Plain holder for a single TextView reference, with no behavior of its own.
 */
package com.proj.sun.activity;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView view;
}
