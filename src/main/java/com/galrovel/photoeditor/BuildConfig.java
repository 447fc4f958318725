package com.galrovel.photoeditor;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
