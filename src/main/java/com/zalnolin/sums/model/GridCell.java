package com.zalnolin.sums.model;

import java.io.Serializable;

/**
 * One level: speed plus level number, score threshold and the highest and lowest card values, all
 * fixed at construction since there are no setters.
 */
public class GridCell implements Serializable {

    private float speed;
    private int threshold, number, maxValue, minValue;

    public GridCell(float speed, int number, int threshold, int maxValue, int minValue) {
        super();
        this.speed = speed;
        this.number = number;
        this.threshold = threshold;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public float getSpeed() {
        return speed;
    }

    public int getNumber() {
        return number;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

}
