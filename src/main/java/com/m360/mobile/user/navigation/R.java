package com.m360.mobile.user.navigation;

public final class R {
    private R() {
    }
}
