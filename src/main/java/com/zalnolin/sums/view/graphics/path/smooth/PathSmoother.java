/*
 * Smooths a swipe trail in two stages when called as a TrailListener. First it drops points that
 * lie within a tolerance of the last kept point, then it applies Chaikin corner cutting for a set
 * number of passes. Both tunables are static and shared by every instance. The scratch array
 * belongs to each instance and is reused across calls, so calls on one instance must not overlap.
 */
package com.zalnolin.sums.view.graphics.path.smooth;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zalnolin.sums.view.swipe.TrailListener;

public class PathSmoother implements TrailListener {

    public static int passes = 2; // Number of smoothing passes
    public static float tolerance = 35f;
    private Array<Vector2> scratch = new Array<>(Vector2.class);

    /**
     * Squared distance is compared against a squared tolerance, so no square root is needed.
     */
    public static float squaredDistance(Vector2 v1, Vector2 v2) {
        float dx = v1.x - v2.x, dy = v1.y - v2.y;
        return dx*dx + dy*dy;
    }

    /**
     * Simplifies points based on distance threshold.
     */
    public static void simplify(Array<Vector2> input, float tolerance, Array<Vector2> output) {
        // input must be non-empty because get(0) is read unconditionally, and output holds the
        // input's own Vector2 objects rather than copies.
        int count = input.size;
        Vector2 last;
        Vector2 point = new Vector2();

        // Clear old output data
        last = input.get(0);
        output.clear();
        output.add(last);

        // Save only those points which are sufficiently different
        for (int i = 1; i < count; i++) {
            point = input.get(i);
            // onTrailUpdated passes a tolerance that is already squared. With 35 the threshold is
            // 1225, so any point within 35 units of the last kept point is dropped.
            if (squaredDistance(point, last) > tolerance) {
                output.add(point);
                last = point;
            }
        }

        // Always add final point
        if (!last.equals(point))
            output.add(point);
    }

    /**
     * Smooths polyline using Chaikin algorithm.
     */
    public static void chaikinSmooth(Array<Vector2> input, Array<Vector2> output) {
        output.clear();
        output.ensureCapacity(input.size * 2);

        // Add starting point
        output.add(input.get(0));

        // Average Points 0..N
        for (int i = 0; i < input.size - 1; i++) {
            Vector2 p0 = input.get(i);
            Vector2 p1 = input.get(i + 1);

            // Each segment gets points at 1/4 and 3/4 of its length, so (0,0)→(4,0) gives (1,0)
            // and (3,0). With both endpoints kept, n input points become 2n.
            Vector2 Q = new Vector2(0.75f * p0.x + 0.25f * p1.x, 0.75f * p0.y + 0.25f * p1.y);
            Vector2 R = new Vector2(0.25f * p0.x + 0.75f * p1.x, 0.25f * p0.y + 0.75f * p1.y);

            output.add(Q);
            output.add(R);
        }

        // Add ending point
        output.add(input.get(input.size - 1));
    }

    @Override
    public void onTrailUpdated(Array<Vector2> trail, Array<Vector2> out) {
        // Clear output buffer
        out.clear();
        // A trail of two or fewer points has no corners to cut, so it is copied unchanged.
        if (trail.size <= 2) {
            out.addAll(trail);
        } else {
            if (tolerance > 0 && trail.size > 3) {
                // Reduce number of source points to simplify smoothing path
                simplify(trail, tolerance * tolerance, scratch);
                // From here on the thinned points are read from scratch, and the caller's trail
                // array is left untouched.
                trail = scratch;
            }

            if (passes <= 0) {
                out.addAll(trail);
            } else if (passes == 1) {
                chaikinSmooth(trail, out);
            } else {
                // Each pass reads from scratch and writes to out, then copies out back into
                // scratch. Input and output must be different arrays because chaikinSmooth clears
                // its output first. With two passes, n points become 4n.
                int pass = passes;
                do {
                    chaikinSmooth(trail, out);

                    // Copy back
                    scratch.clear();
                    scratch.addAll(out);
                    trail = scratch;
                } while (--pass > 0);
            }
        }
    }
}
