package com.telbevia.game.cyhxsjb.lenovo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
