// Stand-in for Tauri's JSObject: a JSONObject whose null values stay in as JSON null.
package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    @Override
    public JSObject put(String name, Object value) throws JSONException {
        super.put(name, value == null ? JSONObject.NULL : value);
        return this;
    }
}
