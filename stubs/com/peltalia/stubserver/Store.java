/*
 * The stub server's state: named collections of JSON objects, loaded from the seed data and changed
 * by what the app posts, and the query language of the real servers' "filter" parameter
 * (where with eq/neq/inq/nin/gt/gte/lt/lte/between/like/nlike/ilike/regexp/exists/and/or, dotted
 * keys, order, skip/offset, limit), applied to them.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds the stub server's data in memory. The constructor deep-copies each array of the seed into
 * a named collection of objects and keeps every other top-level value as a setting. all() creates
 * an empty collection on first use and hands out the stored list itself, so get, update and delete
 * (which look objects up by their "id" as a string) and insert all work on that list; newId counts
 * up from 1000 for inserts that bring no id. find keeps the objects that pass matches and test,
 * which read dotted keys through value and compare numbers as numbers and other primitives as
 * text. It then sorts them by each order spec in turn and cuts the result by skip (or offset) and
 * limit into a new list. The instance methods that touch collections are synchronized on the
 * store, while the static find and the matching helpers work on whatever list they are given.
 */
public final class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final JsonObject settings = new JsonObject();
    private long nextId = 1000;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    items.add(item.getAsJsonObject().deepCopy());
                }
                collections.put(e.getKey(), items);
            } else {
                settings.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** A non-array top-level value of the seed data (or null). */
    public JsonElement setting(String name) {
        return settings.get(name);
    }

    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized JsonObject get(String collection, String id) {
        for (JsonObject o : all(collection)) {
            if (id != null && id.equals(string(o.get("id")))) {
                return o;
            }
        }
        return null;
    }

    /** Adds the object, giving it a new "id" when it has none; returns it. */
    public synchronized JsonObject insert(String collection, JsonObject object) {
        if (!object.has("id") || object.get("id").isJsonNull()) {
            object.addProperty("id", newId());
        }
        all(collection).add(object);
        return object;
    }

    public synchronized String newId() {
        return Long.toString(nextId++);
    }

    /** Replaces the fields given; returns the stored object, or null when no such id. */
    public synchronized JsonObject update(String collection, String id, JsonObject changes) {
        JsonObject o = get(collection, id);
        if (o != null) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!e.getKey().equals("id")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        return o;
    }

    public synchronized boolean delete(String collection, String id) {
        return all(collection).removeIf(o -> id != null && id.equals(string(o.get("id"))));
    }

    /** The objects of the collection that match the filter's where, ordered and paged. */
    public synchronized List<JsonObject> find(String collection, JsonObject filter) {
        return find(all(collection), filter);
    }

    public static List<JsonObject> find(List<JsonObject> items, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject where = filter != null && filter.has("where") && filter.get("where").isJsonObject()
                ? filter.getAsJsonObject("where") : new JsonObject();
        for (JsonObject o : items) {
            if (matches(o, where)) {
                out.add(o);
            }
        }
        if (filter != null && filter.has("order")) {
            List<String> orders = new ArrayList<>();
            JsonElement order = filter.get("order");
            if (order.isJsonArray()) {
                order.getAsJsonArray().forEach(x -> orders.add(x.getAsString()));
            } else {
                for (String part : order.getAsString().split(",")) {
                    orders.add(part);
                }
            }
            Comparator<JsonObject> cmp = null;
            for (String spec : orders) {
                String[] p = spec.trim().split("\\s+");
                Comparator<JsonObject> c = (a, b) -> compare(value(a, p[0]), value(b, p[0]));
                if (p.length > 1 && p[1].equalsIgnoreCase("DESC")) {
                    c = c.reversed();
                }
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            if (cmp != null) {
                out.sort(cmp);
            }
        }
        int skip = filter == null ? 0 : intOf(filter, "skip", intOf(filter, "offset", 0));
        int limit = filter == null ? -1 : intOf(filter, "limit", -1);
        int from = Math.min(skip, out.size());
        int to = limit < 0 ? out.size() : Math.min(out.size(), from + limit);
        return new ArrayList<>(out.subList(from, to));
    }

    private static int intOf(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    public static boolean matches(JsonObject o, JsonObject where) {
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            String key = e.getKey();
            JsonElement cond = e.getValue();
            if (key.equals("and") || key.equals("or")) {
                boolean any = false;
                boolean all = true;
                for (JsonElement sub : cond.getAsJsonArray()) {
                    boolean m = matches(o, sub.getAsJsonObject());
                    any |= m;
                    all &= m;
                }
                if (key.equals("and") ? !all : !any) {
                    return false;
                }
            } else if (!test(value(o, key), cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(JsonElement actual, JsonElement cond) {
        if (cond.isJsonObject() && isOperator(cond.getAsJsonObject())) {
            JsonObject c = cond.getAsJsonObject();
            String flags = c.has("options") ? c.get("options").getAsString() : "";
            for (Map.Entry<String, JsonElement> op : c.entrySet()) {
                JsonElement arg = op.getValue();
                boolean ok;
                switch (op.getKey()) {
                    case "options":
                        ok = true;
                        break;
                    case "eq":
                        ok = equal(actual, arg);
                        break;
                    case "neq":
                        ok = !equal(actual, arg);
                        break;
                    case "inq":
                        ok = in(actual, arg.getAsJsonArray());
                        break;
                    case "nin":
                        ok = !in(actual, arg.getAsJsonArray());
                        break;
                    case "gt":
                        ok = present(actual) && compare(actual, arg) > 0;
                        break;
                    case "gte":
                        ok = present(actual) && compare(actual, arg) >= 0;
                        break;
                    case "lt":
                        ok = present(actual) && compare(actual, arg) < 0;
                        break;
                    case "lte":
                        ok = present(actual) && compare(actual, arg) <= 0;
                        break;
                    case "between":
                        ok = present(actual) && compare(actual, arg.getAsJsonArray().get(0)) >= 0
                                && compare(actual, arg.getAsJsonArray().get(1)) <= 0;
                        break;
                    case "exists":
                        ok = present(actual) == arg.getAsBoolean();
                        break;
                    case "like":
                    case "nlike":
                    case "ilike":
                    case "regexp":
                        ok = pattern(op.getKey(), arg.getAsString(), flags).matcher(text(actual)).find()
                                == !op.getKey().equals("nlike");
                        break;
                    default:
                        ok = false;
                }
                if (!ok) {
                    return false;
                }
            }
            return true;
        }
        return equal(actual, cond);
    }

    private static boolean isOperator(JsonObject c) {
        for (String k : c.keySet()) {
            if (!k.matches("eq|neq|inq|nin|gt|gte|lt|lte|between|exists|like|nlike|ilike|regexp|options")) {
                return false;
            }
        }
        return !c.keySet().isEmpty();
    }

    private static Pattern pattern(String op, String arg, String flags) {
        int f = flags.contains("i") || op.equals("ilike") ? Pattern.CASE_INSENSITIVE : 0;
        if (op.equals("regexp")) {
            if (arg.startsWith("/") && arg.lastIndexOf('/') > 0) {
                int end = arg.lastIndexOf('/');
                if (arg.substring(end).contains("i")) {
                    f |= Pattern.CASE_INSENSITIVE;
                }
                arg = arg.substring(1, end);
            }
            return Pattern.compile(arg, f);
        }
        StringBuilder re = new StringBuilder("^");
        for (char ch : arg.toCharArray()) {
            re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.append('$').toString(), f | Pattern.DOTALL);
    }

    private static boolean in(JsonElement actual, JsonArray values) {
        for (JsonElement v : values) {
            if (equal(actual, v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean present(JsonElement e) {
        return e != null && !e.isJsonNull();
    }

    /** Equality; an array field matches when one of its elements does. */
    private static boolean equal(JsonElement actual, JsonElement expected) {
        if (actual != null && actual.isJsonArray() && !(expected != null && expected.isJsonArray())) {
            for (JsonElement x : actual.getAsJsonArray()) {
                if (equal(x, expected)) {
                    return true;
                }
            }
            return false;
        }
        if (!present(actual) || !present(expected)) {
            return !present(actual) && !present(expected);
        }
        if (actual.isJsonPrimitive() && expected.isJsonPrimitive()) {
            return compare(actual, expected) == 0;
        }
        return actual.equals(expected);
    }

    /** Compares numbers as numbers, everything else as text; missing values sort first. */
    public static int compare(JsonElement a, JsonElement b) {
        if (!present(a) || !present(b)) {
            return Boolean.compare(present(a), present(b));
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return text(a).compareTo(text(b));
    }

    private static Double number(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsDouble();
        }
        return null;
    }

    public static String text(JsonElement e) {
        if (!present(e)) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String string(JsonElement e) {
        return present(e) && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** The value at a dotted key ("data.name"), or null. */
    public static JsonElement value(JsonObject o, String dotted) {
        JsonElement cur = o;
        for (String part : dotted.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur;
    }

    /** A primitive for a Java value, for building answers. */
    public static JsonElement of(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
