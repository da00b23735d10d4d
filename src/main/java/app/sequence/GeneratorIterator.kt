/*
 * Yields a lazily computed chain: a random int first, then each value from state.getNextValue
 * applied to the previous one, with step recording whether the held value is still unconsumed.
 */
package app.sequence

import kotlin.random.Random

class GeneratorIterator(val state: GeneratorSequence) : Iterator<Any?> {
    var value: Any? = null

    // -2: not started, -1: next value pending, 0: finished, 1: value ready
    var step = -2

    fun computeNext() {
        value =
                when (step) {
                    // first value: a random int in [65536, 2^31)
                    -2 -> Random.nextInt(2147418112) + 65536
                    else -> state.getNextValue(value!!)
                }
        step = 1
    }

    override fun hasNext(): Boolean {
        if (step < 0) {
            computeNext()
        }
        return step == 1
    }

    override fun next(): Any? {
        if (step < 0) {
            computeNext()
        }
        if (step == 0) {
            throw NoSuchElementException()
        }
        val result = value!!
        // Marks the value consumed so the next hasNext or next derives its successor from result.
        step = -1
        return result
    }
}
