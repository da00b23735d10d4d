// Stand-in for Tauri's @Command annotation (the Tauri host is not rebuilt here).
package app.tauri.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
}
