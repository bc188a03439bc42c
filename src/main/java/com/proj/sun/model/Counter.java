/*
 * Holds a mutable int count that stays zero until setCount is called.
 */
package com.proj.sun.model;

public final class Counter {
    private int count;

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
