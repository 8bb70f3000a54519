/*
 * All methods share one Gson instance. The fromJson variants turn parse failures into null or an
 * empty list instead of throwing.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null for empty or unreadable JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson returns null for an empty string. Syntax errors are JsonParseException
            // subclasses and are caught, while exceptions of other kinds still propagate.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * An empty list for empty or unreadable JSON.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        try {
            // getParameterized builds List<clazz>, so the elements come back as clazz objects
            // rather than generic maps.
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            // An empty input makes Gson return null, which is replaced here, so callers never
            // receive a null list.
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
