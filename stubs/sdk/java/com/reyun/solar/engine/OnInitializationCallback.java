/*
 * Stand-in for com.reyun.solar.engine.OnInitializationCallback of the attribution SDK (not served by
 * any registry). Only the member the app calls: a(code), the end of initialize; 0 means success.
 */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void a(int code);
}
