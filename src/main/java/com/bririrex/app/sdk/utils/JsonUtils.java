package com.bririrex.app.sdk.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * JSON helpers: Jackson for the cloud API, org.json for the camera's parameter messages. The
 * camera sends parameters as {"int_params":[{"key":k,"value":v},..],"string_params":[..]}.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    // ------------------------------------------------------------------ Jackson

    /**
     * An ObjectMapper that ignores properties the model classes do not have.
     */
    public static ObjectMapper newObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    /**
     * A JSON array read as a collection (collectionClass, e.g. ArrayList) of elementClass.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T> List<T> parseObjectList(ObjectMapper mapper, String json,
            Class<? extends Collection> collectionClass, Class<T> elementClass) throws IOException {
        JavaType type = mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
        return (List<T>) mapper.readValue(json, type);
    }

    public static <T> T parseJson(ObjectMapper mapper, Class<T> valueClass, String json) throws IOException {
        return mapper.readValue(json, valueClass);
    }

    // ------------------------------------------------------------------ camera parameter messages

    /**
     * The query body for the given parameter names: a JSON array of the names.
     */
    public static String keysToJson(String[] keys) {
        JSONArray array = new JSONArray();
        if (keys != null) {
            for (String key : keys) {
                array.put(key);
            }
        }
        return array.toString();
    }

    /** {"key":key,"value":value} */
    public static JSONObject keyIntValue(String key, Integer value) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("key", key);
        object.put("value", value);
        return object;
    }

    /** {"key":key,"value":value} */
    public static JSONObject keyStringValue(String key, String value) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("key", key);
        object.put("value", value);
        return object;
    }

    /**
     * One object with every parameter as a top-level name: the {"key","value"} entries of the
     * arrays (int_params, string_params) become key: value; other members are copied. Never null.
     */
    public static JSONObject mergeParams(JSONObject json) {
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        try {
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                Object value = json.opt(name);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null && item.has("key")) {
                            result.put(item.optString("key"), item.opt("value"));
                        }
                    }
                } else {
                    result.put(name, value);
                }
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "mergeParams failed", e);
        }
        return result;
    }

    /**
     * Same as mergeParams.
     */
    public static JSONObject toJsonObject(JSONObject json) {
        return mergeParams(json);
    }

    /**
     * The parameters of a JSON text, merged as by mergeParams; an empty object when the text is
     * not JSON.
     */
    public static JSONObject parse(String text) {
        if (StringUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return mergeParams(new JSONObject(text));
        } catch (JSONException e) {
            Logger.warn(TAG, "parse failed: " + text);
            return new JSONObject();
        }
    }

    /**
     * Whether the member key has the text value.
     */
    public static boolean isItemEqual(JSONObject json, String key, String value) {
        return json != null && json.has(key) && value != null && value.equals(json.optString(key));
    }

    public static boolean optEquals(JSONObject json, String key, String value) {
        return isItemEqual(json, key, value);
    }

    /**
     * The int matching the text of member key: ints[i] where texts[i] equals it; 0 when the
     * member is missing or has another text.
     */
    public static int mapStringToInt(JSONObject json, String key, String[] texts, int[] ints) {
        if (json == null || !json.has(key)) {
            return 0;
        }
        String text = json.optString(key);
        for (int i = 0; i < texts.length && i < ints.length; i++) {
            if (texts[i].equals(text)) {
                return ints[i];
            }
        }
        return 0;
    }

    public static int optIndex(JSONObject json, String key, String[] texts, int[] ints) {
        return mapStringToInt(json, key, texts, ints);
    }

    /**
     * The text matching value: texts[i] where ints[i] == value; null when there is none.
     */
    public static String mapIntToString(int value, int[] ints, String[] texts) {
        for (int i = 0; i < ints.length && i < texts.length; i++) {
            if (ints[i] == value) {
                return texts[i];
            }
        }
        return null;
    }

    /**
     * The index of the value's decimal text in texts; -1 when it is not there.
     */
    public static int indexOfIntAsString(int value, String[] texts) {
        String text = String.valueOf(value);
        for (int i = 0; i < texts.length; i++) {
            if (text.equals(texts[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index of value in values; -1 when it is not there.
     */
    public static int indexOfIntAsString(int value, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
