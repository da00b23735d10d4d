// Stand-in for Kotlin's default Random under another name; hands on to the JDK.
package H1;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class e_2 {
    public static final e_2 d = new e_2();

    public Random a() {
        return ThreadLocalRandom.current();
    }
}
