/*
 * Returns half the diagonal of a unit square, sqrt(0.5² + 0.5²) ≈ 0.7071.
 */
package com.zalnolin.sums.view.graphics.color;

public class GeometryUtils {
    public static float getHalfDiagonal() {
        return (float) Math.sqrt(Math.pow(0.5, 2) + Math.pow(0.5, 2));
    }
}
