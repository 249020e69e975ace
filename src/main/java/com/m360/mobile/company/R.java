package com.m360.mobile.company;

public final class R {
    private R() {
    }
}
