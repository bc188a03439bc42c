package com.proj.sun.view.menu;

/**
 * Row model. MenuPopup fills enabled from the menu item's enabled state and sets the item id.
 */
public final class MenuEntry {
    private String title;
    private boolean enabled;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
