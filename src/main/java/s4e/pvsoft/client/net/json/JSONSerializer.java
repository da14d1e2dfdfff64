package s4e.pvsoft.client.net.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s4e.pvsoft.app.AppLog;

/**
 * JSON serializer for JAVA beans
 */
public class JSONSerializer

{

    /**
     * Dates are written and read as, e.g., "2020-01-31 14:05:00". The text carries no zone, so the
     * device's default time zone applies both ways.
     */
    private static final String ABSOLUTE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String RELATIVE_DATE_FORMAT = "EEE LLL dd HH:mm:ss zzz yyyy";

    /**
     * Get GSON instance with an optional serialization of null object.
     * By default null values are not serialized - see getGson().
     */
    public static Gson getGson(boolean serializeNulls) {

        // Date formatting
        JsonSerializer<Date> javaDateSerializer = new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                // A new SimpleDateFormat is created on each call, because instances are not
                // thread-safe and a Gson may be shared.
                return src == null ? null : new JsonPrimitive(new SimpleDateFormat(
                        ABSOLUTE_DATE_FORMAT).format(src));
            }
        };

        JsonDeserializer<Date> javaDateDeserializer = new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement srcDate, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                Date date = null;
                try {
                    // Text that does not match the format gives a null date rather than an
                    // exception.
                    date = new SimpleDateFormat(
                            ABSOLUTE_DATE_FORMAT).parse(srcDate.getAsString());
                } catch (ParseException e) {
                }
                return (srcDate != null ) ? date : null;
            }
        };

        // One adapter is registered for each direction, and each passes the other direction on, so
        // both apply to Date. The naming strategy applies both to writing and to reading.
        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Date.class, javaDateSerializer).registerTypeAdapter(Date.class, javaDateDeserializer)
                .setFieldNamingStrategy(JSONNamingStrategy.getInstance());
        if (serializeNulls) {
            // Without this, fields holding null are left out of the output entirely.
            gsonBuilder.serializeNulls();
        }
        // A new Gson is built on every call. Nothing is cached, so every public method here pays
        // that cost.
        return gsonBuilder.create();
    }

    /**
     * Get basic GSON instance with default serializers, ie without
     * serialization of null object.
     */
    public static Gson getGson() {
        return getGson(false);
    }

    /**
     * Convert object to JSON
     *
     * @param msg
     * @return
     */
    public static String toJSonString(Object msg) {
        return getGson().toJson(msg);
    }

    /**
     * Convert object to JSON with an optional serialization of null object.
     * If an object has null attribute(s), the corresponding JSON tuple(s) will
     * be serialized too.
     */
    public static String toJSonString(Object msg, boolean serializeNulls) {
        return getGson(serializeNulls).toJson(msg);
    }

    /**
     * Convert object to JSONObject
     *
     * @param msg
     * @return
     */
    public static JSONObject toJSon(Object msg) {
        try {
            // Returns null instead of throwing when the output is not a JSON object, e.g. when msg
            // is a list.
            return new JSONObject(getGson().toJson(msg));
        } catch (JSONException e) {
            AppLog.e("JSON", "toJson error", e);
            return null;
        }
    }

    /**
     * Convert object to JSONArray
     *
     * @param msg
     * @return
     * @throws JSONException
     */
    public static JSONArray toJSonArray(Object msg) throws JSONException {
        // Throws JSONException when the output is not a JSON array.
        return new JSONArray(getGson().toJson(msg));
    }

    /**
     * Raw Class, so the caller has to cast the result.
     */
    public static Object fromStringJson(String value, Class classOfT) {
        return getGson().fromJson(value, classOfT);
    }
}
