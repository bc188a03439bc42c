/*
 * Holds a name string given to the constructor and read back by getName.
 */
package com.proj.sun.model;

public final class NameHolder {
    String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
