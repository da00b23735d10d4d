// Stand-in for Kotlin's one-argument function type under another name.
package L1;

public interface d_2 {
    Object d(Object previous);
}
