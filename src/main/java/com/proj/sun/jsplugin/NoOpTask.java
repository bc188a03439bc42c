/*
 * Runnable that stores a bridge and four strings passed at construction; its run method has an
 * empty body, so executing it changes nothing.
 */
package com.proj.sun.jsplugin;

final class NoOpTask implements Runnable {
    final WebJsBridge bridge;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;

    NoOpTask(WebJsBridge bridge, String firstValue, String secondValue, String thirdValue, String fourthValue) {
        this.bridge = bridge;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final void run() {
    }
}
