/*
 * Copies a map's values, in the map's iteration order and with duplicates kept, into a new list. A
 * null map gives an empty list.
 */
package app.sysinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 返回Map中所有的value
 *
 * @param <T> key
 * @param <K> value
 */
public class MapValues<T, K> {

    public List<K> values(Map<T, K> map) {

        List<K> values = new ArrayList<K>();

        if (map != null) {

            for (Map.Entry<T, K> entry : map.entrySet()) {
                values.add(entry.getValue());
            }

        }

        return values;

    }

}
