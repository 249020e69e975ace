package com.m360.mobile.deeplink.navigation;

public final class R {
    private R() {
    }
}
