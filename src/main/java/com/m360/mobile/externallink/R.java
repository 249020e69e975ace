package com.m360.mobile.externallink;

public final class R {
    private R() {
    }
}
