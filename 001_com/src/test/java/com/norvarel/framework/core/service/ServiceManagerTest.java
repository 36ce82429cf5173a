/*
 * Checks ServiceManager.getService against the service index that the class comment describes,
 * with the nested @QkServiceDeclare classes as providers. A provider declared for the exact api is
 * expected to win over one that is only assignable to it. A singleton provider returns one cached
 * instance and any other provider a new one per call. An api with no declared provider falls back
 * to a listed class assignable to it. An unlisted api, or a provider whose constructor throws,
 * gives null.
 */
package com.norvarel.framework.core.service;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lookups through the test index (src/test/resources/META-INF/qk-services.txt), which lists
 * Derived before Single, a provider that cannot be built and a class that does not exist.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    public interface Api {
    }

    public interface Sub extends Api {
    }

    public interface Marker {
    }

    public interface Flaky {
    }

    public interface Unlisted {
    }

    /**
     * Sub extends Api, so Derived, listed before Single, can serve Api too; Api is still expected
     * to resolve to Single, the exact declaration.
     */
    @QkServiceDeclare(api = Sub.class)
    public static class Derived implements Sub, Marker {
    }

    @QkServiceDeclare(api = Api.class, singleton = true)
    public static class Single implements Api {
    }

    @QkServiceDeclare(api = Flaky.class, singleton = true)
    public static class Broken implements Flaky {
        /**
         * This constructor always throws, and getService(Flaky.class) is expected to return null
         * instead of passing the exception on.
         */
        public Broken() {
            throw new IllegalStateException("cannot start");
        }
    }

    @Test
    public void singletonGivesOneInstanceAndExactApiWinsOverAssignable() {
        Api first = ServiceManager.getService(Api.class);
        assertTrue(first instanceof Single);
        assertSame(first, ServiceManager.getService(Api.class));
    }

    @Test
    public void nonSingletonGivesNewInstanceEachTime() {
        Sub first = ServiceManager.getService(Sub.class);
        assertTrue(first instanceof Derived);
        assertNotSame(first, ServiceManager.getService(Sub.class));
    }

    @Test
    public void apiWithoutDeclaredProviderFindsAnAssignableOne() {
        assertTrue(ServiceManager.getService(Marker.class) instanceof Derived);
    }

    @Test
    public void unknownApiOrFailingProviderGivesNull() {
        assertNull(ServiceManager.getService(Unlisted.class));
        assertNull(ServiceManager.getService(Flaky.class));
    }
}
