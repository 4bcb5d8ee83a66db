/*
 * Replacement for the realtime database client (see FirebaseDatabase): orders, filters and cuts
 * the children of a path as the server does, and answers on the main looper after the call
 * returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private String orderChild;
    private String equalTo;
    private String startAt;
    private int limit = -1;

    Query(List<String> path) {
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(path);
        query.orderChild = orderChild;
        query.equalTo = equalTo;
        query.startAt = startAt;
        query.limit = limit;
        return query;
    }

    /**
     * A second ordering call just replaces the first here, while the Firebase client throws
     * IllegalArgumentException when orderBy methods are combined.
     */
    public Query orderByChild(String key) {
        Query query = copy();
        query.orderChild = key;
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderChild = null;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.equalTo = value;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.startAt = value;
        return query;
    }

    /**
     * Any int is accepted here and 0 gives an empty answer, while the Firebase client throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /**
     * The answer comes from the file that FirebaseDatabase reads, not from a server or a local
     * cache, and that file is read and filtered on the main looper itself.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = answer(FirebaseDatabase.getInstance().readRoot());
                } catch (IOException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot answer(JsonElement root) {
        JsonElement node = root;
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (node == null || !node.isJsonObject()) {
            return new DataSnapshot(key, node == null ? JsonNull.INSTANCE : node);
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>(node.getAsJsonObject().entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int byValue = orderChild == null ? 0 : compareValues(orderValue(a), orderValue(b));
                return byValue != 0 ? byValue : compareKeys(a.getKey(), b.getKey());
            }
        });
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children) {
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            JsonElement value = orderChild == null ? new JsonPrimitive(child.getKey()) : orderValue(child);
            if (equalTo != null && compareValues(value, new JsonPrimitive(equalTo)) != 0) {
                continue;
            }
            if (startAt != null && (orderChild == null ? compareKeys(child.getKey(), startAt)
                    : compareValues(value, new JsonPrimitive(startAt))) < 0) {
                continue;
            }
            result.add(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, result);
    }

    private JsonElement orderValue(Map.Entry<String, JsonElement> child) {
        JsonElement value = child.getValue();
        JsonElement ordered = value.isJsonObject() ? value.getAsJsonObject().get(orderChild) : null;
        return ordered == null ? JsonNull.INSTANCE : ordered;
    }

    /** The server's order of values: null, false, true, numbers, strings, then objects. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || !a.isJsonPrimitive()) {
            return rank;
        }
        JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
        if (pa.isBoolean()) {
            return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
        }
        if (pa.isNumber()) {
            return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        }
        return pa.getAsString().compareTo(pb.getAsString());
    }

    private static int rank(JsonElement value) {
        if (value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }

    /** The server's order of keys: keys that are 32-bit integers first, by value, then strings. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
