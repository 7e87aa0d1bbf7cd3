/*
 * Plain stand-in of the game engine's Java-to-Lua call; the engine and its Lua scripts are a host
 * that is not rebuilt here. It keeps and prints each call, so a run can read what reached Lua.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class LuaBridge {
    /** Each call as {name, JSON text}, oldest first. */
    public static final List<String[]> calls = new ArrayList<>();

    public static synchronized void callLuaGlobalFunction(String name, String json) {
        calls.add(new String[]{name, json});
        System.out.println("[Lua] " + name + " " + json);
    }
}
