// Stand-in for AndroidX's default edge-to-edge scrim colours under another name.
package activity;

public final class ScrimColors {
    public static final int light = 0xE6FFFFFF;
    public static final int dark = 0x801B1B1B;
}
