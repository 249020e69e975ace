package com.m360.mobile.util;

public final class R {
    private R() {
    }
}
