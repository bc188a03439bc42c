/*
 * Collects display attributes for a view: title, description, width, rank, score and a pinned
 * flag. All fields start as null, zero or false, and every setter returns this so calls can chain.
 * The title has a setter but no getter, while the other five fields have both.
 */
package com.proj.sun.model;

public final class ViewSpec {
    private String description;

    private boolean pinned;

    private int rank;

    private int score;

    private String title;

    private int width;

    public final int getWidth() {
        return this.width;
    }

    public final ViewSpec setWidth(int width) {
        this.width = width;
        return this;
    }

    public final ViewSpec setTitle(String title) {
        this.title = title;
        return this;
    }

    public final String getDescription() {
        return this.description;
    }

    public final ViewSpec setDescription(String description) {
        this.description = description;
        return this;
    }

    public final int getRank() {
        return this.rank;
    }

    public final ViewSpec setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public final ViewSpec setScore(int score) {
        this.score = score;
        return this;
    }

    public final int getScore() {
        return this.score;
    }

    public final ViewSpec setPinned(boolean pinned) {
        this.pinned = pinned;
        return this;
    }

    public final boolean getPinned() {
        return this.pinned;
    }
}
