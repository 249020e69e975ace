package com.m360.mobile.pushnotifications;

public final class R {
    private R() {
    }
}
