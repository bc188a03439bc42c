package com.proj.sun.view;

/**
 * Gesture states of SunViewShower. IDLE lets touches go straight to the top child; BAR means the
 * gesture moves the bars.
 */
final class GestureState {
    static final int IDLE = 0;
    static final int BAR = 1;
}
