// Stand-in for Kotlin's text-writing file helper under another name.
package util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class FileLines {
    public static void writeText(OutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }
}
