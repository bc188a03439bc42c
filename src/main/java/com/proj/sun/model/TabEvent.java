/*
 * Describes a tab state whose level is fixed at construction, plus a label, count and active flag
 * that start as null, zero and false. Each setter returns this, so one expression can build an
 * event, as in new TabEvent(2).setLabel(name).setActive(true).
 */
package com.proj.sun.model;

public final class TabEvent {
    private boolean active;

    private int count;

    private String label;

    private int level;

    public TabEvent (int level) {
        this.level = level;
    }

    public final int getLevel () {
        return this.level;
    }

    public final TabEvent setLabel (String label) {
        this.label = label;
        return this;
    }

    public final String getLabel () {
        return this.label;
    }

    public final TabEvent setCount (int count) {
        this.count = count;
        return this;
    }

    public final int getCount () {
        return this.count;
    }

    public final TabEvent setActive (boolean active) {
        this.active = active;
        return this;
    }

    public final boolean getActive () {
        return this.active;
    }
}
