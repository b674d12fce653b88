/*
 * Static wrappers around Android font, window-insets and content-capture APIs, plus four methods
 * with empty bodies. Each wrapper only builds an object or forwards one call. The wrapped classes
 * and methods exist from API level 29, so callers must check the SDK version before using them.
 */
package com.valmenex;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowInsets;
import android.view.contentcapture.ContentCaptureSession;

public abstract class PlatformApiHelper {
    public static Font.Builder newFontBuilder(ParcelFileDescriptor fd) {
        return new Font.Builder(fd);
    }

    /**
     * weight must lie between 1 and 1000, and slant must be FONT_SLANT_UPRIGHT or
     * FONT_SLANT_ITALIC; other values throw IllegalArgumentException.
     */
    public static FontStyle newFontStyle(int weight, int slant) {
        return new FontStyle(weight, slant);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void trimPending() {}

    public static void flushPending() {}

    public static void clearPending() {}

    public static void releasePending() {}

    public static void addFontToFamily(FontFamily.Builder builder, Font font) {
        builder.addFont(font);
    }

    public static void attachContentCaptureSession(ContentCaptureSession contentCaptureSession, View view) {
        view.setContentCaptureSession(contentCaptureSession);
    }
}
