// Stand-in for Kotlin's GeneratorSequence, which kotlin-stdlib keeps private.
package app.sequence;

import kotlin.jvm.functions.Function1;

public final class GeneratorSequence {
    /** Gives each value after the first from the one before it. */
    public Function1<Object, Object> getNextValue;
}
