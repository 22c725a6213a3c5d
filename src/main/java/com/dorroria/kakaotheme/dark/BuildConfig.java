package com.dorroria.kakaotheme.dark;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
