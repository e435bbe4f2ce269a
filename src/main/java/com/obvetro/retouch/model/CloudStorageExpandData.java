package com.obvetro.retouch.model;

/**
 * Pairs an int capacity with an int points value, each with a plain getter and setter.
 */
public class CloudStorageExpandData {
    private int capacity;

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    private int points;
}
