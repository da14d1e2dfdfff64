package s4e.pvsoft.tools;

public class StringHelper {

    /**
     * Null gives the empty string, so the result can always be dereferenced.
     */
    public static String trim(String s) {
        if (s == null) {
            return "";
        }
        return s.trim();
    }
}
