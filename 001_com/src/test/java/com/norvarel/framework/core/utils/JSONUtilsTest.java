/*
 * Parses JSON through JSONUtils into plain nested classes, including a generic wrapper whose type
 * is given as a hand-built ParameterizedType. Null, empty, truncated, non-JSON and wrongly shaped
 * input are each expected to give null from fromJson and an empty list from fromJsonArray, without
 * throwing. An array written by toJson is expected to read back with the same length and field
 * values.
 */
package com.norvarel.framework.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    static class Item {
        String name;
    }

    static class Wrapper<T> {
        int code;
        T data;
    }

    /** A generic type built by hand, as the game-center API builds BasicResponse<T>. */
    private static final Type WRAPPED_ITEM = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
            // Item fills Wrapper's T, so the data field is expected to be read as an Item with its
            // name set.
            return new Type[] {Item.class};
        }

        @Override
        public Type getRawType() {
            return Wrapper.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    };

    @Test
    public void handBuiltGenericTypeParsesItsTypeArgument() {
        // "code":3 fills the int field, and the nested object fills data through the type
        // argument.
        Wrapper<Item> wrapper = JSONUtils.fromJson("{\"code\":3,\"data\":{\"name\":\"n\"}}", WRAPPED_ITEM);
        assertEquals(3, wrapper.code);
        assertEquals("n", wrapper.data.name);
    }

    @Test
    public void badInputGivesNullOrEmptyListWithoutThrowing() {
        // Each input is tried against both the generic and the plain type; "[1,2]" is an array
        // where an object is expected.
        for (String bad : new String[] {null, "", "{\"code\":", "not json", "[1,2]"}) {
            assertNull(bad, JSONUtils.fromJson(bad, WRAPPED_ITEM));
            assertNull(bad, JSONUtils.fromJson(bad, Item.class));
        }
        // An object where an array is expected, and null, both give an empty list rather than
        // null.
        assertTrue(JSONUtils.fromJsonArray("{\"name\":\"n\"}", Item.class).isEmpty());
        assertTrue(JSONUtils.fromJsonArray(null, Item.class).isEmpty());
    }

    @Test
    public void arrayRoundTripsThroughToJson() {
        Item item = new Item();
        item.name = "a";
        // The same Item twice serializes to two array elements and reads back as a list of size 2.
        List<Item> items = JSONUtils.fromJsonArray(JSONUtils.toJson(new Item[] {item, item}), Item.class);
        assertEquals(2, items.size());
        assertEquals("a", items.get(1).name);
    }
}
