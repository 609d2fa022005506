// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's data: each stubs/data/NAME.json file is read once per start into memory, where
 * the services read and change it (orders, new clients, passwords); the files themselves stay as
 * they are.
 */
public final class Data {
    private static final Map<String, Object> TABLES = new ConcurrentHashMap<>();

    private Data() {
    }

    static void reset() {
        TABLES.clear();
    }

    static Path dir() {
        String d = System.getProperty("stubs.data", "stubs/data");
        return Paths.get(d);
    }

    /** A JSON object file, e.g. table("distributors"). */
    public static synchronized JSONObject object(String name) {
        return (JSONObject) TABLES.computeIfAbsent(name, n -> parse(n, false));
    }

    /** A JSON array file, e.g. list("users"). */
    public static synchronized JSONArray list(String name) {
        return (JSONArray) TABLES.computeIfAbsent(name, n -> parse(n, true));
    }

    /** android-all's org.json throws the checked JSONException; it is rethrown unchecked here. */
    private static Object parse(String name, boolean array) {
        try {
            return array ? new JSONArray(read(name)) : new JSONObject(read(name));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("stub data " + name + ": " + e, e);
        }
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(dir().resolve(name + ".json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("stub data " + name + ": " + e, e);
        }
    }
}
