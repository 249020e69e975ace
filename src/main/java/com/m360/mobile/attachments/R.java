package com.m360.mobile.attachments;

public final class R {
    private R() {
    }
}
