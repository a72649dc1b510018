package com.teldarel.framework.utilitys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * String Utility
 */
public class StringUtil {
    private static final String CSV_SEPARATOR = ",";
    private static final String JOIN_SEPARATOR = ", ";

    private StringUtil() {
    }

    /**
     * Null or "" only; spaces and "null" count as text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Such as [a, b] to a,b. Null or empty gives "".
     */
    public static String csv(Collection<?> values) {
        return join(values, CSV_SEPARATOR);
    }

    /**
     * Such as a,b to [a, b], without trimming. Null or "" gives an empty list.
     */
    public static List<String> csvToList(String csv) {
        if (isEmpty(csv)) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(csv.split(CSV_SEPARATOR)));
    }

    /**
     * Such as [a, b] to "a, b".
     */
    public static String join(Collection<?> values) {
        return join(values, JOIN_SEPARATOR);
    }

    private static String join(Collection<?> values, String separator) {
        if (values == null) return "";
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(value);
            first = false;
        }
        return builder.toString();
    }
}
