/*
 * Implements com.applovin.exoplayer2.e.l so that a single class can supply 15 different extractor
 * arrays. The extractorId fixed at construction picks which static factory createExtractors()
 * calls. Ids 0 to 13 each map to their own method, and any other id, including negatives, falls to
 * com.applovin.exoplayer2.e.l.b(). The chosen method is called again on every createExtractors()
 * call, and its result is returned unchanged.
 */
package com.valmenex;

import com.applovin.exoplayer2.e.h_2;

public final class ExtractorFactory implements com.applovin.exoplayer2.e.l {
    /**
     * Fixed for the life of the instance, so each group of extractors needs its own factory
     * object.
     */
    public final int extractorId;

    public ExtractorFactory(final int extractorId) {
        this.extractorId = extractorId;
    }

    @Override
    public final h_2[] createExtractors() {
        switch (this.extractorId) {
            case 0: {
                return com.applovin.exoplayer2.e.a.a_2.e();
            }
            case 1: {
                return com.applovin.exoplayer2.e.b.b.d();
            }
            case 2: {
                return com.applovin.exoplayer2.e.c.b.e();
            }
            case 3: {
                return com.applovin.exoplayer2.e.e.d.i();
            }
            case 4: {
                return com.applovin.exoplayer2.e.f.d.e();
            }
            case 5: {
                return com.applovin.exoplayer2.e.g.e.e();
            }
            case 6: {
                return com.applovin.exoplayer2.e.g.g.g();
            }
            case 7: {
                return com.applovin.exoplayer2.e.h.c.b();
            }
            case 8: {
                return com.applovin.exoplayer2.e.i.a_2.b();
            }
            case 9: {
                return com.applovin.exoplayer2.e.i.ac.e();
            }
            case 10: {
                return com.applovin.exoplayer2.e.i.c.b();
            }
            case 11: {
                return com.applovin.exoplayer2.e.i.e.b();
            }
            case 12: {
                return com.applovin.exoplayer2.e.i.w.b();
            }
            case 13: {
                return com.applovin.exoplayer2.e.j.a_2.d();
            }
            default: {
                return com.applovin.exoplayer2.e.l.b();
            }
        }
    }
}
