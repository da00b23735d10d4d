// Stand-in for Tauri's JSArray: a JSONArray.
package app.tauri.plugin;

import org.json.JSONArray;

public class JSArray extends JSONArray {
}
