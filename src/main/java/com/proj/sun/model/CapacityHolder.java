/*
 * Holds an int capacity fixed at construction; only a getter exposes it.
 */
package com.proj.sun.model;

public final class CapacityHolder {
    private int capacity;

    public CapacityHolder(int capacity) {
        this.capacity = capacity;
    }

    public final int getCapacity() {
        return this.capacity;
    }
}
