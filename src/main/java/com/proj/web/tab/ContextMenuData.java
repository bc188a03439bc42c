package com.proj.web.tab;

import android.view.ContextMenu;
import android.webkit.WebView;

/**
 * What a long press in a web view hit: the press point, the link or image under it and its title.
 * For a page press the menu fills url and title from the current page.
 */
public final class ContextMenuData implements ContextMenu.ContextMenuInfo {
    public final int posX;
    public final int posY;
    public final boolean image;
    public final boolean anchor;
    public String url;
    public String title;
    public final String imageUrl;
    public WebView.HitTestResult hitTestResult;
    private final boolean handled;

    /**
     * type 1 is an image hit; any other type with a url is a link. The bounds and the alt text are
     * not kept, and text is the title again.
     */
    public ContextMenuData(int x, int y, int type, int left, int top, int right, int bottom,
                           String url, String title, String alt, String src, String text, boolean handled) {
        this.posX = x;
        this.posY = y;
        this.image = type == 1;
        this.anchor = !image && url != null;
        this.url = url;
        this.title = title;
        this.imageUrl = src;
        this.handled = handled;
    }

    public final boolean isHandled() {
        return handled;
    }
}
