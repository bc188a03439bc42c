package com.proj.sun.utils;

public final class MathUtils {

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    // Smooth step over 0..1: ends stay at 0 and 1, the motion eases in and out
    public static float interpolate(float t) {
        return t * t * (3.0f - 2.0f * t);
    }
}
