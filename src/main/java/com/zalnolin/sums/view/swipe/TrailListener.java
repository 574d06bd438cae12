package com.zalnolin.sums.view.swipe;

import com.badlogic.gdx.utils.Array;

/**
 * Called whenever the swipe history changes to fill destination from points.
 */
public interface TrailListener {
    void onTrailUpdated(Array points, Array destination);
}
