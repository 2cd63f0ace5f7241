/*
 * Describes one focus and metering request: the auto-cancel delay in milliseconds plus separate
 * point lists for AF, AE and AWB, which FocusMetering.toMeteringRects turns into sensor
 * rectangles.
 */
package cameracore;

import java.util.List;

/** A focus and metering action: the auto-cancel delay and the AF, AE and AWB metering points. */
public final class FocusMeteringAction {
    public final long autoCancelMillis;
    public final List<MeteringPoint> afPoints;
    public final List<MeteringPoint> aePoints;
    public final List<MeteringPoint> awbPoints;

    public FocusMeteringAction(long autoCancelMillis, List<MeteringPoint> afPoints, List<MeteringPoint> aePoints,
            List<MeteringPoint> awbPoints) {
        this.autoCancelMillis = autoCancelMillis;
        this.afPoints = afPoints;
        this.aePoints = aePoints;
        this.awbPoints = awbPoints;
    }

    /** A point on the preview: x and y from 0 to 1, and its region's size as a part of the preview. */
    public static final class MeteringPoint {
        public final float x;
        public final float y;
        public final float size;

        /**
         * Nothing checks the values here; toMeteringRects skips points whose x or y lies outside
         * 0..1 and uses size as given.
         */
        public MeteringPoint(float x, float y, float size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }
}
