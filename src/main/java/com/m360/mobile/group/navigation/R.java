package com.m360.mobile.group.navigation;

public final class R {
    private R() {
    }
}
