package com.jaltatia.cs.pdc.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for Map
 *
 */
public class MapUtil {

    /** @hide */
    protected MapUtil() { }

    /**
     * Method to compare complex maps.
     *
     * @param objComplex - The map to which the matchBy's keys are validated against.
     * @param matchBy    - Map containing the matching criteria {key:value}. A key with a null value selects the
     *                   objComplex value stored under that key. Nested maps are matched recursively.
     * @return List<Object> - List containing the value selected by matchBy's null values, or null if nothing was
     * selected.
     */
    public static List<Object> selectMaps(Map<String, Object> objComplex, Map<String, Object> matchBy) {

        List<Object> ret = null;

        if (matchBy != null && objComplex != null) {
            // When several keys select values, the last key visited wins, and the order of visits
            // follows the map's iteration order.
            for (String key : matchBy.keySet()) {
                if (objComplex.containsKey(key)) {
                    Object value = objComplex.get(key);
                    Object matchValue = matchBy.get(key);

                    if (value instanceof Map && matchValue instanceof Map) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) value;
                        @SuppressWarnings("unchecked")
                        Map<String, Object> matchMap = (Map<String, Object>) matchValue;
                        // A nested match overwrites any earlier result, even when the nested call
                        // returns null.
                        ret = MapUtil.selectMaps(map, matchMap);
                    } else if (matchValue == null) {
                        // Arrays.asList gives a fixed-size, one-element list.
                        ret = Arrays.asList(value);
                    }
                }
            }
        }
        return ret;
    }

    public static Map<String, Object> stringToMap(String objPath, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null or empty path returns an empty map.
        if (!StringUtils.isEmpty(objPath)) {
            // Example: "a.b.c" gives {a={b={c=value}}}, and "a" alone gives {a=value}.
            String nodes[] = objPath.split("\\.");

            int i = 1;
            Map<String, Object> subMap = map;
            map.put(nodes[0], new HashMap<String, Object>());
            for (; i < nodes.length; i++) {
                subMap = ((Map<String, Object>) subMap.get(nodes[i - 1]));
                subMap.put(nodes[i], new HashMap<String, Object>());
            }
            // The innermost placeholder map is replaced by the value. For a single node, that is
            // the top-level entry.
            subMap.put(nodes[i - 1], value);
        }
        return map;
    }
}
