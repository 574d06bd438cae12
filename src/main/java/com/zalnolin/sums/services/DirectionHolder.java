/*
 * Holds one shared Direction value in an eagerly created singleton, which callers set through
 * getInstance().
 */
package com.zalnolin.sums.services;

public class DirectionHolder {

    private Direction direction;

    private static DirectionHolder instance = new DirectionHolder();

    private DirectionHolder() {

    }

    public static DirectionHolder getInstance() {
        return instance;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
