package testsupport;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.LuaBridge;

/**
 * What reached the Lua side through the engine's stand-in.
 */
public final class Lua {

    /** Each result sent to the Lua function name, oldest first. */
    public static List<JSONObject> results(String name) {
        List<JSONObject> results = new ArrayList<>();
        for (String[] call : LuaBridge.calls) {
            if (call[0].equals(name)) {
                try {
                    results.add(new JSONObject(call[1]));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return results;
    }

    /** The only result sent to name. */
    public static JSONObject result(String name) {
        List<JSONObject> results = results(name);
        if (results.size() != 1) {
            throw new AssertionError(name + " reached Lua " + results.size() + " times");
        }
        return results.get(0);
    }
}
