// Stand-in for the skin library (imported as com.skin.core/.manager/.loader/.base, com.theme.skin, com.d.a): skins views by name from the app's resources and a loaded skin file.
package com.skin.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinManager {
    private static SkinManager instance;
    private static final List<View> views = new ArrayList<View>();
    private final List<Activity> activities = new ArrayList<Activity>();
    private final SkinResources skinResources = new SkinResources();
    private boolean external;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        skinResources.context = context.getApplicationContext();
    }

    public SkinResources getSkinResources() {
        return skinResources;
    }

    // True while a loaded skin file is in use (the night skin).
    public boolean isNightMode() {
        return external;
    }

    // The library skins an activity's views as its inflater makes them (hence the register call
    // before super.onCreate); so does this, for the activity and its dialogs and list rows.
    public void register(Activity activity) {
        activities.add(activity);
        final LayoutInflater inflater = activity.getLayoutInflater();
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                String[] prefixes = name.indexOf('.') < 0
                        ? new String[] {"android.widget.", "android.webkit.", "android.view."} : new String[] {null};
                for (String prefix : prefixes) {
                    try {
                        View view = inflater.createView(context, name, prefix, attrs);
                        applySkin(view);
                        return view;
                    } catch (ClassNotFoundException e) {
                        // The next prefix; a tag that none makes (fragment) is left to the activity.
                    }
                }
                return null;
            }
        });
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    // Skins the view now and again on every skin change.
    public static void register(View view) {
        views.add(view);
        applySkin(view);
    }

    // Sets the resource named by each "skin:<name>:src|textColor|background" tag in the tree.
    public static void applySkin(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            SkinResources res = getInstance().skinResources;
            if (view instanceof ImageView && "src".equals(parts[2])) {
                ((ImageView) view).setImageDrawable(res.getDrawable(parts[1]));
            } else if (view instanceof TextView && "textColor".equals(parts[2])) {
                ((TextView) view).setTextColor(res.getColor(parts[1]));
            } else if ("background".equals(parts[2])) {
                view.setBackground(res.getDrawable(parts[1]));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    // Loads a skin file of "entryName=#AARRGGBB" lines off the main thread; its colours replace
    // the app's until restoreDefaultSkin. skinPackage and options are not used by this stand-in.
    public void load(final String path, String skinPackage, Object options, final SkinLoadListener listener) {
        listener.onStart();
        new AsyncTask<Void, Void, Map<String, Integer>>() {
            @Override
            protected Map<String, Integer> doInBackground(Void... params) {
                Map<String, Integer> colors = new HashMap<String, Integer>();
                try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        int eq = line.indexOf('=');
                        if (eq > 0) {
                            colors.put(line.substring(0, eq).trim(), Color.parseColor(line.substring(eq + 1).trim()));
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    return null;
                }
                return colors;
            }

            @Override
            protected void onPostExecute(Map<String, Integer> colors) {
                if (colors == null) {
                    listener.onFailed();
                    return;
                }
                skinResources.overrides = colors;
                external = true;
                notifySkinChanged();
                listener.onSuccess();
            }
        }.execute();
    }

    public void restoreDefaultSkin() {
        skinResources.overrides = new HashMap<String, Integer>();
        external = false;
        notifySkinChanged();
    }

    private void notifySkinChanged() {
        for (Activity activity : activities) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null) {
                applySkin(decor);
            }
        }
        for (View view : views) {
            applySkin(view);
        }
    }
}
