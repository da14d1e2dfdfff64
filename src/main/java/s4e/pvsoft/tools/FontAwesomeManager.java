package s4e.pvsoft.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the icon fonts from the assets folder ("fontawesome-webfont.ttf", "fa-regular-400.ttf").
 * Each font is read once and then served from the cache.
 */
public class FontAwesomeManager {

    private static final Map<String, Typeface> _cache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = _cache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            _cache.put(fontName, typeface);
        }
        return typeface;
    }
}
