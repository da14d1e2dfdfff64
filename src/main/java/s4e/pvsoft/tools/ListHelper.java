/*
 * Converts lists to separator-joined strings and back. When no separator is given, the comma is
 * used. Parsing can turn each piece into an Integer, Double, Long, Float or Boolean through
 * NumberTools or Boolean.parseBoolean; otherwise each piece stays a String.
 */
package s4e.pvsoft.tools;

import java.util.ArrayList;
import java.util.List;

public class ListHelper {

    /**
     * Used whenever a null separator is passed.
     */
    private static String DEFAULT_SEPARATOR = ",";

    // ************************************************************************
    // String list to string and revert helper
    // ***********************************************************************

    public static String listToString(List l) {
        return listToString(l, null);
    }

    /**
     * A null list gives "". Elements are appended with StringBuilder.append, so a null element
     * becomes "null". For example, [1, 2, 3] gives "1,2,3".
     */
    public static String listToString(List l, String separator) {
        StringBuilder sb = new StringBuilder();
        if (l != null) {
            if (separator == null) separator = DEFAULT_SEPARATOR;
            for (Object elem : l) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(elem);
            }
        }
        return sb.toString();
    }

    public static List stringToList(String s) {

        return stringToList(s, null, null);
    }

    public static List stringToList(String s, Class elementType) {
        return stringToList(s, null, elementType);
    }

    /**
     * String.split treats the separator as a regex, so characters such as "|" or "." need
     * escaping. Trailing empty pieces are dropped, and "" yields a list holding one empty string.
     * A null s gives an empty list.
     */
    public static List stringToList(String s, final String separator, Class elementType) {

        List res = new ArrayList();

        if (s != null) {
            String sep = separator == null ? DEFAULT_SEPARATOR : separator;
            try {       // Catch exception for number parsing

                if (elementType == null) {
                    elementType = String.class;
                }
                for (String elem : s.split(sep)) {
                    // Element types are compared by exact class, so any other class falls through
                    // and keeps the raw String.
                    if (Integer.class.equals(elementType)){
                        res.add(NumberTools.parseInteger(elem));
                    }else if (Double.class.equals(elementType)){
                        res.add(NumberTools.parseDouble(elem));
                    }else if (Long.class.equals(elementType)){
                        res.add(NumberTools.parseLong(elem));
                    }else if (Float.class.equals(elementType)){
                        res.add(NumberTools.parseFloat(elem));
                    }else if (Boolean.class.equals(elementType)){
                        // Any text other than a case-insensitive "true" becomes false.
                        res.add(Boolean.parseBoolean(elem));
                    }else{
                        res.add(elem);
                    }
                }
            } catch (Exception e) {
            }
        }

        return res;
    }

}
