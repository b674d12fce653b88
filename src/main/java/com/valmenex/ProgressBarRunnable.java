/*
 * Runnable that applies one of four static ContentLoadingProgressBar methods to the stored bar:
 * opcode 0 calls d, 1 calls b, 2 calls a, and any other value calls c. The bar is strongly
 * referenced, so a posted instance keeps the view reachable until it runs.
 */
package com.valmenex;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int opcode;
    public final ContentLoadingProgressBar bar;

    public ProgressBarRunnable(final ContentLoadingProgressBar bar, final int opcode) {
        this.opcode = opcode;
        this.bar = bar;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                ContentLoadingProgressBar.d(this.bar);
                return;
            }
            case 1: {
                ContentLoadingProgressBar.b(this.bar);
                return;
            }
            case 2: {
                ContentLoadingProgressBar.a(this.bar);
                return;
            }
            default: {
                ContentLoadingProgressBar.c(this.bar);
            }
        }
    }
}
