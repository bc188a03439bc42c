package com.proj.sun.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.proj.sun.activity.setting.SettingStore;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {
    // Urls loaded as they are: http, https or file with "//", or inline, data, about, javascript
    public static final Pattern pattern = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static String normalize(String url) {
        return normalize(url, true);
    }

    /**
     * A url with an accepted scheme keeps it (lower-cased), a bare host gets "http://", and other
     * text becomes a search with the chosen engine, or stays as it is when search is false.
     */
    public static String normalize(String url, boolean search) {
        String inUrl = url.trim();
        Matcher matcher = pattern.matcher(inUrl);
        if (matcher.matches()) {
            return matcher.group(1).toLowerCase(Locale.ROOT) + matcher.group(2);
        }
        if (inUrl.indexOf(' ') < 0 && Patterns.WEB_URL.matcher(inUrl).matches()) {
            return fixUrl(inUrl);
        }
        if (!search) {
            return inUrl;
        }
        // Each set_search_engines item is a url with %s in place of the query
        return SettingStore.getInstance().getSearchEngine().replace("%s", Uri.encode(inUrl));
    }

    /**
     * Lower-cases the scheme, mends "http:/host" and "http:host", and gives a url without a
     * scheme "http://". Empty text stays empty.
     */
    public static String fixUrl(String inUrl) {
        inUrl = inUrl.trim();
        int colon = inUrl.indexOf(':');
        boolean allLower = true;
        for (int index = 0; index < colon; index++) {
            char ch = inUrl.charAt(index);
            if (!Character.isLetter(ch)) {
                break;
            }
            allLower &= Character.isLowerCase(ch);
            if (index == colon - 1 && !allLower) {
                inUrl = inUrl.substring(0, colon).toLowerCase(Locale.ROOT) + inUrl.substring(colon);
            }
        }
        if (inUrl.startsWith("http://") || inUrl.startsWith("https://")) {
            return inUrl;
        }
        if (inUrl.startsWith("http:") || inUrl.startsWith("https:")) {
            return inUrl.startsWith("http:/") || inUrl.startsWith("https:/")
                    ? inUrl.replaceFirst("/", "//") : inUrl.replaceFirst(":", "://");
        }
        if (inUrl.length() == 0 || inUrl.contains("://") || pattern.matcher(inUrl).matches()) {
            return inUrl;
        }
        return "http://" + inUrl;
    }

    public static String toDisplayUrl(String url) {
        return formatUrl(url, false);
    }

    /**
     * Display form of a url: "http://" and a lone trailing "/" are dropped; text that is no url
     * is returned as it is. The flag is unused, as in UrlInputView.stripScheme.
     */
    public static String formatUrl(String url, boolean stripAuthenticationData) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        URL asUrl;
        try {
            asUrl = new URL(url);
        } catch (MalformedURLException ex) {
            return url;
        }
        String protocol = asUrl.getProtocol();
        if ("http".equals(protocol) && url.length() > 7) {
            url = url.substring(7);
        }
        if (!"file".equals(protocol) && TextUtils.isEmpty(asUrl.getQuery())
                && TextUtils.isEmpty(asUrl.getRef()) && "/".equals(asUrl.getPath())) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
