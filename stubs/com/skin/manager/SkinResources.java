// Stand-in for the skin library's resource lookup: the app's colours and drawables by entry name, or the loaded skin's colour for that name.
package com.skin.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class SkinResources {
    Context context;
    Map<String, Integer> overrides = new HashMap<String, Integer>();

    public int getColor(String name) {
        Integer color = overrides.get(name);
        if (color != null) {
            return color;
        }
        Resources res = context.getResources();
        return res.getColor(res.getIdentifier(name, "color", context.getPackageName()));
    }

    // A drawable by that name, else a colour (as a background may be either).
    public Drawable getDrawable(String name) {
        Integer color = overrides.get(name);
        if (color != null) {
            return new ColorDrawable(color);
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        return res.getDrawable(id != 0 ? id : res.getIdentifier(name, "color", context.getPackageName()));
    }
}
