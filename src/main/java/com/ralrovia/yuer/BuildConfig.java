package com.ralrovia.yuer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
