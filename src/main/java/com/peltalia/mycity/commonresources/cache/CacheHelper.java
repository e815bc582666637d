package com.peltalia.mycity.commonresources.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.mycity.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last server answer of a screen under a key, so the screen can show it at once (or
 * offline) while it loads again. Objects stay in memory for the process and are also written as
 * JSON to the app's cache folder, with the class of each list element, so that a List read back
 * after a restart holds objects of the same classes that were put in.
 */
public class CacheHelper<T> {

    private static final Map<String, Object> MEMORY = new HashMap<>();
    private static final String FOLDER = "object_cache";

    private final Context context;
    private final Class<T> type;
    private final Gson gson = new Gson();

    public CacheHelper(Context context, Class<T> type) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
    }

    public void putObject(String key, T object) {
        synchronized (MEMORY) {
            if (object == null) {
                MEMORY.remove(key);
                fileFor(key).delete();
                return;
            }
            MEMORY.put(key, object);
        }
        try {
            JsonObject entry = new JsonObject();
            if (object instanceof List) {
                JsonArray items = new JsonArray();
                for (Object item : (List<?>) object) {
                    JsonObject element = new JsonObject();
                    element.addProperty("class", item == null ? null : item.getClass().getName());
                    element.add("value", gson.toJsonTree(item));
                    items.add(element);
                }
                entry.add("items", items);
            } else {
                entry.addProperty("class", object.getClass().getName());
                entry.add("value", gson.toJsonTree(object));
            }
            File file = fileFor(key);
            file.getParentFile().mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                gson.toJson(entry, writer);
            }
        } catch (Exception e) {
            Logger.error("CacheHelper", e.getMessage());
        }
    }

    /**
     * The object last put under the key, or null when there is none (or it cannot be read).
     */
    @SuppressWarnings("unchecked")
    public T getObject(String key) {
        synchronized (MEMORY) {
            Object cached = MEMORY.get(key);
            if (type.isInstance(cached)) return (T) cached;
        }
        File file = fileFor(key);
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject entry = JsonParser.parseReader(reader).getAsJsonObject();
            Object value;
            if (entry.has("items")) {
                List<Object> list = new ArrayList<>();
                for (JsonElement element : entry.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonElement itemClass = item.get("class");
                    list.add(itemClass == null || itemClass.isJsonNull() ? null
                            : gson.fromJson(item.get("value"), Class.forName(itemClass.getAsString())));
                }
                value = list;
            } else {
                value = gson.fromJson(entry.get("value"), Class.forName(entry.get("class").getAsString()));
            }
            if (!type.isInstance(value)) return null;
            synchronized (MEMORY) {
                MEMORY.put(key, value);
            }
            return (T) value;
        } catch (Exception e) {
            Logger.error("CacheHelper", e.getMessage());
            return null;
        }
    }

    private File fileFor(String key) {
        return new File(new File(context.getCacheDir(), FOLDER), Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
    }
}
