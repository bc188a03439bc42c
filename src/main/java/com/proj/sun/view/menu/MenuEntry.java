package com.proj.sun.view.menu;

/**
 * Row model. MenuPopup fills checked from the menu item's enabled state and sets the item id.
 */
public final class MenuEntry {
    private String title;
    private boolean checked;
    private int itemId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MenuEntry(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
