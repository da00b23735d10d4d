// Stand-in for Kotlin's Charsets.UTF_8 under another name; hands on to the JDK.
package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharset {
    public static final Charset charset = StandardCharsets.UTF_8;
}
