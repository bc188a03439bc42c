/*
 * Empty holder that CellAdapter.getView stores as each cell view's tag; it has no fields.
 */
package com.proj.sun.view.hmpage.my.homecellview;

public final class CellViewHolder {
}
