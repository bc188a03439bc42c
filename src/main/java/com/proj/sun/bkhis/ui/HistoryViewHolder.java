/*
 * Caches the child views of one history row so that getView looks them up only once.
 */
package com.proj.sun.bkhis.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
    ImageView icon;
    TextView title;
    TextView url;
    TextView visits;
    ImageView star;
}
