/*
 * ValueEncoder that forwards to one of two static methods on JsonDataEncoderBuilder. Kind 0 casts
 * the value to String and calls b; any other kind casts it to Boolean and calls c.
 */
package com.valmenex;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {
    public final int kind;

    public JsonValueEncoder(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(final Object o, final Object o2) {
        // A value of the wrong type for the chosen kind throws ClassCastException.
        switch (this.kind) {
            case 0: {
                JsonDataEncoderBuilder.b((String)o, (ValueEncoderContext)o2);
                return;
            }
            default: {
                JsonDataEncoderBuilder.c((Boolean)o, (ValueEncoderContext)o2);
            }
        }
    }
}
