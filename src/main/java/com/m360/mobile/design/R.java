package com.m360.mobile.design;

public final class R {
    private R() {
    }
}
