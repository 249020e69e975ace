package com.m360.mobile.externalplugin;

public final class R {
    private R() {
    }
}
