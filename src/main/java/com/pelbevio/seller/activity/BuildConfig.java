package com.pelbevio.seller.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
