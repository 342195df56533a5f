// Stand-in for the app's backend server (not available): one request body, read by its letter keys.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Req {
    final String name;
    final JsonObject body;

    Req(String name, JsonObject body) {
        this.name = name;
        this.body = body == null ? new JsonObject() : body;
    }

    private JsonElement get(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    long l(String key) {
        JsonElement e = get(key);
        if (e == null) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    int i(String key) {
        return (int) l(key);
    }

    boolean has(String key) {
        return get(key) != null;
    }

    String s(String key) {
        JsonElement e = get(key);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean b(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : l(key) != 0);
    }

    List<Long> longs(String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.getAsLong());
        }
        return out;
    }

    List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        }
        return out;
    }

    @Override
    public String toString() {
        return name + " " + body;
    }
}
