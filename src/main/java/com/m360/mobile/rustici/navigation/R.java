package com.m360.mobile.rustici.navigation;

public final class R {
    private R() {
    }
}
