package com.m360.mobile.catalog.navigation;

public final class R {
    private R() {
    }
}
