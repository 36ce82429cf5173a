/*
 * Writes the ROM name and version that RomUtils caches in static fields, by reflection, and checks
 * how getRomMajorVersion parses them. The After hook sets both fields back to null after every
 * test, so one test's values never reach the next and detection can run fresh from the Build
 * manufacturer.
 */
package com.norvarel.open.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ROM major version is read from the probed version string.
 */
@RunWith(RobolectricTestRunner.class)
public class RomUtilsTest {

    @After
    public void forgetTheProbe() {
        probed(null, null);
    }

    private static void probed(String name, String version) {
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", name);
        ReflectionHelpers.setStaticField(RomUtils.class, "romVersion", version);
    }

    @Test
    public void theMajorVersionIsThePartBeforeTheFirstDotWithoutItsV() {
        // V12.5.1 gives 12 by dropping the leading V and cutting at the first dot, and 11.0 gives
        // 11; V12 has no dot and gives 0.
        probed("MIUI", "V12.5.1");
        assertEquals(12, RomUtils.getRomMajorVersion());
        probed("EMUI", "11.0");
        assertEquals(11, RomUtils.getRomMajorVersion());
        probed("MIUI", "V12");
        assertEquals(0, RomUtils.getRomMajorVersion());
    }

    @Test
    public void withoutAKnownRomPropertyTheManufacturerNamesTheRomOfUnknownVersion() {
        // With both fields null, the manufacturer set on Build is matched regardless of case, and
        // the version reads "unknown", whose major version is 0.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(RomUtils.isRom("XIAOMI"));
        assertEquals("unknown", RomUtils.getRomVersion());
        assertEquals(0, RomUtils.getRomMajorVersion());
    }
}
