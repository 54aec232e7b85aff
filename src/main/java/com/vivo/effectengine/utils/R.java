package com.vivo.effectengine.utils;

public final class R {
    private R() {
    }
}
