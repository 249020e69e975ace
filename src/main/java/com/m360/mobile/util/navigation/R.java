package com.m360.mobile.util.navigation;

public final class R {
    private R() {
    }
}
