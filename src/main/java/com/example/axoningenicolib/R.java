package com.example.axoningenicolib;

public final class R {
    private R() {}
}
