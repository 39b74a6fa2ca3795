package app.util;

import java.util.Map;

/**
 * Formats a map as one line of key=value pairs, e.g. "af_status=Non-organic, adset=a1".
 */
public class MapFormatter {

    /**
     * Pairs follow the map's iteration order, and an empty map gives an empty string.
     */
    public static String format(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator goes only between pairs, so no pair gets a leading or trailing comma.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
