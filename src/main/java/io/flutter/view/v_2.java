package io.flutter.view;

import java.util.List;

/** A focus and metering action: the auto-cancel delay in ms, then the AF, AE and AWB metering points. */
public final class v_2 {
    public final long a;
    public final List<MeteringPoint> b;
    public final List<MeteringPoint> c;
    public final List<MeteringPoint> d;

    public v_2(long a, List<MeteringPoint> b, List<MeteringPoint> c, List<MeteringPoint> d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** A point on the preview: x and y from 0 to 1, and its region's size as a part of the preview. */
    public static final class MeteringPoint {
        public final float x;
        public final float y;
        public final float size;

        public MeteringPoint(float x, float y, float size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }
}
