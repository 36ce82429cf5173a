/*
 * Tests GCUrlUtil.parse, which takes a URL with surrounding spaces, splits it at the first '?' and
 * URL-decodes its name=value pairs into a map that getParam, getMap and getBundle read. Absent
 * keys read as "". A null or blank URL gives an entity that is invalid yet still answers every
 * read.
 */
package com.quaveza.gcenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a ticket URL of the game center is taken apart (the login reads ticket, app_id and platform
 * from it).
 */
@RunWith(RobolectricTestRunner.class)
public class GCUrlUtilTest {

    @Test
    public void parseSplitsPathAndDecodedParams() {
        // The later ticket wins, and k splits only at its first '='. Of the seven distinct keys
        // the map keeps five: flag and empty are left out and read "" like any absent key.
        GCUrlUtil.Entity entity = GCUrlUtil.parse("  https://h.example/game/1?ticket=tk-1&app_id=a%201&flag&empty=&k=a=b&ticket=tk-2&rate=100%&tag=%E4%B  ");

        assertTrue(entity.valid());
        assertEquals("tk-2", entity.getParam("ticket"));
        assertEquals("a 1", entity.getParam("app_id"));
        assertEquals("a=b", entity.getParam("k"));
        // a bad escape keeps its value as written
        assertEquals("100%", entity.getParam("rate"));
        assertEquals("%E4%B", entity.getParam("tag"));
        assertEquals("", entity.getParam("flag"));
        assertEquals("", entity.getParam("empty"));
        assertEquals("", entity.getParam("platform"));
        assertEquals(5, entity.getMap().size());
        Bundle bundle = entity.getBundle();
        assertEquals("a 1", bundle.getString("app_id"));
    }

    @Test
    public void onlyTheFirstQueryCounts() {
        // Everything after the first '?' is the query, so x takes "1?y=2" and no y exists;
        // getFullUrl gives the text back unchanged.
        GCUrlUtil.Entity entity = GCUrlUtil.parse("a?x=1?y=2");

        assertEquals("1?y=2", entity.getParam("x"));
        assertEquals("", entity.getParam("y"));
        assertEquals("a?x=1?y=2", entity.getFullUrl());
    }

    @Test
    public void blankUrlIsInvalidButUsable() {
        for (String url : new String[]{null, "   "}) {
            GCUrlUtil.Entity entity = GCUrlUtil.parse(url);
            assertFalse(entity.valid());
            assertEquals("", entity.getParam("ticket"));
            assertEquals("", entity.getFullUrl());
        }
    }

    @Test
    public void putKeepsTheFirstValue() {
        GCUrlUtil.Entity entity = GCUrlUtil.parse("https://h.example/p?a=1");
        // put leaves a key that is already present as it is but adds new keys. getFullUrl then
        // rebuilds a URL that parses back to the same map.
        entity.put("a", "2");
        entity.put("b", "3");

        assertEquals("1", entity.getParam("a"));
        assertEquals("3", entity.getParam("b"));
        assertTrue(entity.getFullUrl().startsWith("https://h.example/p?"));
        assertEquals(GCUrlUtil.parse(entity.getFullUrl()).getMap(), entity.getMap());
    }
}
