/*
 * Checks how typed text becomes a url, a search or a display string under Robolectric, with the
 * search engine read from SettingStore.
 */
package com.proj.sun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.proj.sun.activity.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void urlsKeepTheirSchemeAndBareHostsGetHttp() {
        assertEquals("http://Example.com/a", UrlUtils.normalize(" HTTP://Example.com/a "));
        assertEquals("javascript:alert(1)", UrlUtils.normalize("javascript:alert(1)"));
        assertEquals("about:blank", UrlUtils.normalize("about:blank"));
        assertEquals("http://example.com", UrlUtils.normalize("example.com"));
        assertEquals("http://www.example.com/news?id=2", UrlUtils.normalize("www.example.com/news?id=2"));
        assertEquals("http://", UrlUtils.normalize("http://"));
    }

    @Test
    public void wordsBecomeASearchWithTheChosenEngine() {
        // set_search_engines items are url templates with %s for the query
        String engine = SettingStore.getInstance().getSearchEngine();
        assertTrue(engine.contains("%s"));
        // Spaces become %20; a single word goes to search, and so does "a b.com" despite its dot,
        // because of the space.
        assertEquals(engine.replace("%s", "hello%20world"), UrlUtils.normalize("hello world"));
        assertEquals(engine.replace("%s", "news"), UrlUtils.normalize("news"));
        assertEquals(engine.replace("%s", "a%20b.com"), UrlUtils.normalize("a b.com"));
        // without search the words stay as they are, so display urls compare as typed
        assertEquals("hello world", UrlUtils.normalize(" hello world ", false));
        assertEquals("http://example.com", UrlUtils.normalize("example.com", false));
    }

    @Test
    public void fixUrlMendsTheSchemeAndLeavesEmptyTextEmpty() {
        // A one-slash or slashless scheme is mended, an upper-case scheme lowered, a leading space
        // trimmed with the port kept, other schemes left alone, and whitespace-only text becomes
        // empty.
        assertEquals("http://example.com", UrlUtils.fixUrl("http:/example.com"));
        assertEquals("https://example.com", UrlUtils.fixUrl("https:example.com"));
        assertEquals("https://example.com", UrlUtils.fixUrl("HTTPS://example.com"));
        assertEquals("http://example.com:8080/a", UrlUtils.fixUrl(" example.com:8080/a"));
        assertEquals("rtsp://media.example.com/v", UrlUtils.fixUrl("rtsp://media.example.com/v"));
        assertEquals("", UrlUtils.fixUrl("  "));
    }

    @Test
    public void displayFormDropsHttpAndALoneSlash() {
        assertEquals("example.com", UrlUtils.toDisplayUrl("http://example.com/"));
        assertEquals("https://example.com", UrlUtils.toDisplayUrl("https://example.com/"));
        assertEquals("example.com/a?b=1", UrlUtils.formatUrl("http://example.com/a?b=1", false));
        assertEquals("hello", UrlUtils.toDisplayUrl("hello"));
        // what the tab loads as it is: accepted schemes only
        assertTrue(UrlUtils.pattern.matcher("file:///sdcard/a.html").matches());
        assertFalse(UrlUtils.pattern.matcher("market://details?id=a").matches());
    }
}
