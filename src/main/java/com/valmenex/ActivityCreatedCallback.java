/*
 * Lets one class serve as the activity-created callback for two debugger screens. The kind fixed
 * at construction decides which static helper on com.applovin.impl.mediation.debugger.ui.a.c
 * receives the activity, together with the stored ad unit model, keywords model and SDK instance.
 * Kind 0 casts the activity to MaxDebuggerAdUnitDetailActivity; any other kind casts it to
 * MaxDebuggerWaterfallKeywordsActivity.
 */
package com.valmenex;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;

public final class ActivityCreatedCallback implements com.applovin.impl.sdk.utils.b.a_2 {
    public final int kind;
    public final com.applovin.impl.mediation.debugger.b.a.a_2 adUnitModel;
    public final com.applovin.impl.mediation.debugger.ui.d.a_2 keywordsModel;
    public final com.applovin.impl.sdk.o sdk;

    public ActivityCreatedCallback(final com.applovin.impl.mediation.debugger.b.a.a_2 adUnitModel,
            final com.applovin.impl.mediation.debugger.ui.d.a_2 keywordsModel, final com.applovin.impl.sdk.o sdk,
            final int kind) {
        this.kind = kind;
        this.adUnitModel = adUnitModel;
        this.keywordsModel = keywordsModel;
        this.sdk = sdk;
    }

    @Override
    public final void onActivityCreated(final Activity activity) {
        // The caller must pair kind with the activity actually created, because a mismatch throws
        // ClassCastException at the cast below.
        switch (this.kind) {
            case 0: {
                com.applovin.impl.mediation.debugger.ui.a.c.c(this.adUnitModel, this.keywordsModel, this.sdk, (MaxDebuggerAdUnitDetailActivity)activity);
                return;
            }
            default: {
                com.applovin.impl.mediation.debugger.ui.a.c.b(this.adUnitModel, this.keywordsModel, this.sdk, (MaxDebuggerWaterfallKeywordsActivity)activity);
            }
        }
    }
}
