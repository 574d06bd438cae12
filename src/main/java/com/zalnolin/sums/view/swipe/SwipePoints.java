/*
 * A typed libGDX Array of Vector2 points whose insert() adds each new point at the front.
 */
package com.zalnolin.sums.view.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * History of swipe points, newest first: index 0 is the latest point, so the trail narrows
 * towards the oldest points and pop() trims the tail. SwipeInput caps its length.
 */
public class SwipePoints extends Array<Vector2> {

    public SwipePoints(int capacity, Class<Vector2> type) {
        // The ordered flag keeps the older points in order when insert(0, ...) shifts them up one
        // slot.
        super(true, capacity, type);
    }

    /**
     * Puts the point in front.
     */
    public void insert(Vector2 point) {
        insert(0, point);
    }
}
