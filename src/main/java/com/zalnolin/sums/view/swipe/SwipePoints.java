package com.zalnolin.sums.view.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Bounded history of swipe points, newest first: index 0 is the latest point, so the trail narrows
 * towards the oldest points and pop() trims the tail.
 */
public class SwipePoints extends Array<Vector2> {

    private final int capacity;

    public SwipePoints(int capacity, Class<Vector2> type) {
        super(true, capacity, type);
        this.capacity = capacity;
    }

    /**
     * Puts the point in front; when the history is full, the oldest point is dropped first.
     */
    public void insert(Vector2 point) {
        if (size >= capacity) {
            pop();
        }
        insert(0, point);
    }
}
