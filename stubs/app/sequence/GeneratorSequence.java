// Stand-in for Kotlin's generated sequence, under another name in the given code.
package app.sequence;

import kotlin.jvm.functions.Function1;

public final class GeneratorSequence {
    /** Gives each value after the first from the one before it. */
    public Function1<Object, Object> getNextValue;
}
