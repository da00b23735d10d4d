package dev.recess.app;

public final class BuildConfig {
}
