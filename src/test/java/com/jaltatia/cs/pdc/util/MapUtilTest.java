/*
 * Checks MapUtil. stringToMap turns a dotted path into nested single-entry maps with the value at
 * the leaf. selectMaps uses such a map as a pattern and returns the values found where the
 * pattern's leaf is null.
 */
package com.jaltatia.cs.pdc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

    @Test
    public void selectsTheValuesNamedByNullLeaves() {
        Map<String, Object> complex = MapUtil.stringToMap("a.b", 1);
        complex.put("d", 3);
        // complex is {a: {b: 1}, d: 3}. The pattern {a: {b: null}} selects [1], a path that is
        // absent gives null, and a leaf that isn't null selects nothing.
        assertEquals(Arrays.asList((Object) 1), MapUtil.selectMaps(complex, MapUtil.stringToMap("a.b", null)));
        assertEquals(Arrays.asList((Object) 3), MapUtil.selectMaps(complex, MapUtil.stringToMap("d", null)));
        assertNull(MapUtil.selectMaps(complex, MapUtil.stringToMap("x", null)));
        assertNull(MapUtil.selectMaps(complex, MapUtil.stringToMap("d", 3)));
    }

    @Test
    public void pathBecomesNestedMaps() {
        assertEquals(Collections.singletonMap("a", Collections.singletonMap("b", Collections.singletonMap("c", "v"))),
                MapUtil.stringToMap("a.b.c", "v"));
        // An empty path gives an empty map, with the value dropped.
        assertTrue(MapUtil.stringToMap("", "v").isEmpty());
    }
}
