/*
 * Receives swipe points together with a destination array for trail points.
 */
package com.zalnolin.sums.view.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface TrailListener {
    void onTrailUpdated(Array<Vector2> points, Array<Vector2> destination);
}
