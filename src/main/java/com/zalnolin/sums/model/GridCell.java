package com.zalnolin.sums.model;

import java.io.Serializable;

/**
 * Grid placement: weight plus row and column position and spans, all fixed at construction since
 * there are no setters.
 */
public class GridCell implements Serializable {

    private float weight;
    private int col, row, rowSpan, colSpan;

    public GridCell(float weight, int row, int col, int rowSpan, int colSpan) {
        super();
        this.weight = weight;
        this.row = row;
        this.col = col;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    public float getWeight() {
        return weight;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

}
