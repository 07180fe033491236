package com.pridatro.amoebattle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
