package s4e.pvsoft.tools;

/**
 * Null-safe parsing and comparison of numbers. The parse methods never throw: null or text that
 * does not parse gives null.
 */
public class NumberTools {

    public static Integer parseInteger(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Leading and trailing spaces are ignored, as Double.valueOf does.
     */
    public static Double parseDouble(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float parseFloat(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Float.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "true" and "false" in any letter case give the shared Boolean.TRUE and Boolean.FALSE, so the
     * result can be compared with == against another boxed boolean. Anything else gives null.
     */
    public static Boolean parseBoolean(String s) {
        if ("true".equalsIgnoreCase(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static boolean isInteger(String s) {
        return parseInteger(s) != null;
    }

    public static boolean isLong(String s) {
        return parseLong(s) != null;
    }

    public static boolean isDouble(String s) {
        return parseDouble(s) != null;
    }

    /**
     * Rounds half up to the given number of decimals, as MathOperation.toRoundedDouble. Null stays
     * null.
     */
    public static Double round(Double value, int decimals) {
        return MathOperation.toRoundedDouble(value, decimals);
    }

    /**
     * Two nulls are equal; otherwise equals of the first value decides.
     */
    public static boolean safeEquals(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    /**
     * A null operand counts as valueIfNull, so sum(null, 2, 0) is 2 and sum(null, null, 0) is 0.
     */
    public static Integer sum(Integer a, Integer b, int valueIfNull) {
        int first = a == null ? valueIfNull : a;
        int second = b == null ? valueIfNull : b;
        return first + second;
    }
}
