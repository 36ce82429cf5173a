/*
 * Checks that AppInitHelper replays a start-up that has already completed to a callback set
 * afterwards. setCallback must invoke the new callback at once and only once, passing the process
 * and the start type.
 */
package com.norvarel.open.qbase.startup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * GameApplication sets its callback after BaseApplication has completed the start-up.
 */
public class AppInitHelperTest {

    @Test
    public void aCallbackSetAfterCompletionHearsItAtOnce() {
        AppInitHelper.complete("com.quaveza.gcenter.sdk", AppInitHelper.COLD_START, null);
        List<String> heard = new ArrayList<>();
        AppInitHelper.setCallback((process, startType, data) -> heard.add(process + "/" + startType));
        assertEquals(1, heard.size());
        // The "/0" suffix shows that COLD_START reaches the callback as 0.
        assertEquals("com.quaveza.gcenter.sdk/0", heard.get(0));
    }
}
