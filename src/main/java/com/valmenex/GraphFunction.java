/*
 * Guava Function whose behaviour depends on kind. Kind 2 passes the input to Network.h on the
 * stored source. Every other kind treats the input as an EndpointPair and passes its fields c and
 * d to ValueGraph.f.
 */
package com.valmenex;

import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

import java.util.Objects;

public final class GraphFunction implements Function {
    public final int kind;
    public final Object source;

    public GraphFunction(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(final Object o) {
        final Object source = this.source;
        switch (this.kind) {
            case 2: {
                return ((Network)source).h(o);
            }
            default: {
                // requireNonNull turns a null result into a NullPointerException here rather than
                // at a later caller.
                return Objects.requireNonNull(((ValueGraph)source).f(((EndpointPair)o).c, ((EndpointPair)o).d));
            }
        }
    }
}
