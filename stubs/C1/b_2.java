// Stand-in for Kotlin's generated sequence under another name: b is its next-value function.
package C1;

import kotlin.jvm.functions.Function1;

public final class b_2 {
    public Function1<Object, Object> b;
}
