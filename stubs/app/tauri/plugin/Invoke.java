// Stand-in for Tauri's Invoke: one call of a plugin command from the page. Its outcome is
// printed as one line, as the Rust stand-in's answer to the page.
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public final class Invoke {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final String command;
    private final JSONObject args;

    public Invoke(String command, JSONObject args) {
        this.command = command;
        this.args = args;
    }

    /** Fills the command's @InvokeArg class from the arguments. */
    public <T> T parseArgs(Class<T> type) throws Exception {
        return MAPPER.readValue(args.toString(), type);
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        System.out.println(command + " -> " + data);
    }

    public void reject(String message) {
        System.out.println(command + " rejected: " + message);
    }
}
