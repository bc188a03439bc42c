/*
 * Animates a displayed page-load progress that creeps toward, and may run ahead of, the real
 * progress given to start, by reposting itself on a Handler. start resets all state, shows the
 * real value and runs the first step at once. Each run picks a delay from the ProgressState and
 * the gap between the displayed and real values, adds one to the displayed value (or jumps to 101
 * when the real value is 100), pushes the value, clamped to 100, to the UrlInputView and posts
 * itself again. Setting both values to 101, as stop does, makes the next run end the loop.
 */
package com.proj.sun.view.toolbar;

import android.os.Handler;

public final class ProgressAnimator implements Runnable {
    private UrlInputView view;

    /**
     * These two fields are static, so every ProgressAnimator instance shares them; start resets
     * them to 100 and 50.
     */
    private static int delay = 100;
    private static int baseDelay = 50;
    private int progress = 0;// 实际的Progress
    private int lastRealProgress = 0;// 最后一次获得的有效真实进度
    private int displayProgress = 0; // 用于显示的progress

    private boolean running = false;
    private boolean switched = false;
    private ProgressState state = ProgressState.PAGESTART;
    private Handler handler;

    {
        // A Handler built with no arguments binds to the Looper of the thread that constructs this
        // object, so every run executes on that thread.
        handler = new Handler();
    }

    public ProgressAnimator(UrlInputView view) {
        this.view = view;
    }

    /**
     * Sets the state to SWITCHED, which gives the next step a 20 ms delay.
     */
    public final void markSwitched(boolean switched) {
        this.switched = true;
        state = ProgressState.SWITCHED;
    }

    /**
     * Removes any pending step first, so two loops never run at once, then runs the first step
     * synchronously.
     */
    public final void start(int realProgress, int displayProgress, boolean switched) {
        handler.removeCallbacks(this);
        setViewProgress(realProgress);
        delay = 100;
        baseDelay = 50;
        progress = 0;
        lastRealProgress = 0;
        this.displayProgress = 0;
        this.switched = false;
        this.running = true;
        state = ProgressState.PAGESTART;
        this.switched = switched;
        state = switched ? ProgressState.SWITCHED : ProgressState.PAGESTART;
        this.progress = realProgress;
        this.displayProgress = displayProgress;
        run();
    }

    public final int getDisplayProgress() {
        return this.displayProgress;
    }

    private void setViewProgress(int value) {
        view.setProgress(value);
    }

    @Override
    public final void run() {
        // This ends the loop once a step has pushed the displayed value past 100, or once stop has
        // run.
        if (displayProgress > 100) {
            stop();
            return;
        }
        // When the displayed value is at 96 or more and ahead of the real value, the method
        // returns without reposting, so the bar stops there until start is called again. For
        // example, with real 50 and displayed 97 the bar stays at 97.
        if (displayProgress >= 96 && progress < displayProgress) {
            return;
        }
        switch (state) {
            case PAGESTART:
                // While the real value is 10 or less, steps slow down as the displayed value
                // climbs: at displayed 40 the delay stays 30 ms, at 55 it becomes 600 ms and above
                // 90 it becomes 1000 ms.
                delay = 30;
                if (progress <= 10) {
                    delay = 30;
                    if (displayProgress > 90)
                        delay = 1000;
                    else if (displayProgress > 80)
                        delay = 900;
                    else if (displayProgress > 70)
                        delay = 800;
                    else if (displayProgress > 60)
                        delay = 700;
                    else if (displayProgress > 50)
                        delay = 600;
                    else if (displayProgress > 45)
                        delay = 400;
                    break;
                }
                // Once the real value is above 10, a large lead slows the bar. For example,
                // displayed 85 with real 40 gives 900 ms.
                if (displayProgress > 90 && progress < 55)
                    delay = 1000;
                else if (displayProgress > 80 && progress < 45)
                    delay = 900;
                else if (displayProgress > 70 && progress < 35)
                    delay = 800;
                else if (displayProgress > 65 && progress < 30)
                    delay = 400;
                else {
                    // A real value above lastRealProgress makes the current delay the new
                    // baseDelay. A baseDelay over 200 halves the delay; otherwise the lead of the
                    // displayed value over the real value chooses it.
                    if (progress - lastRealProgress > 0) {// 出现了真实大于的progress
                        baseDelay = delay;
                    }
                    if (baseDelay > 200)// delay太大了，则按照一定比例delay较小一些
                        delay = baseDelay / 2;
                    else {
                        // For example, displayed 70 with real 52 gives a gap of 18 and a delay of
                        // 130 ms. A displayed value behind the real value gives a negative gap and
                        // 60 ms.
                        int gapDifference = displayProgress - progress;
                        if (gapDifference > 20 && delay >= 80) {
                            delay = 200;
                        } else if (gapDifference > 20)
                            delay = 150;
                        else if (gapDifference > 15)
                            delay = 130;
                        else if (gapDifference > 10)
                            delay = 80;
                        else
                            delay = 60;
                    }
                }
                break;
            case SWITCHED:
                delay = 20;
                break;
            // Records the real value as lastRealProgress, then paces by the lead. For example,
            // displayed 80 with real 42 gives a gap of 38 and a delay of 50 ms.
            case SIMULATORAHEAD:// 模拟值跑到实际值前面
                lastRealProgress = progress;
                int gapDifference = displayProgress - progress;
                if (gapDifference > 40 && delay >= 50) {
                    delay = 70;
                } else if (gapDifference > 35)
                    delay = 50;
                else if (gapDifference > 25)
                    delay = 30;
                else if (gapDifference > 10) {
                    delay = 20;
                } else {
                    delay = 20;
                }
                break;
            // When the display trails the real value by more than 10, it catches up at 15 ms per
            // step.
            case SIMULATORBEHIDE:
                if (progress - displayProgress > 10)
                    delay = 15;
                else
                    delay = 20;
                break;
            default:
                break;
        }
        // A real value of 100 jumps the display to 101; the view shows 100, and the next run, 10
        // ms later, stops the loop.
        if (progress == 100) {// progress的特殊处理
            delay = 10;
            displayProgress = 101;// 快到100时快点完成
        } else {
            displayProgress = displayProgress + 1;
        }
        // The state never leaves PAGESTART here. The other states switch between ahead and behind
        // by comparing the two values, and an exact tie keeps the current state.
        if (!state.equals(ProgressState.PAGESTART)) {
            if (displayProgress > progress) {
                state = ProgressState.SIMULATORAHEAD;
            } else if (displayProgress < progress) {
                state = ProgressState.SIMULATORBEHIDE;
            }
        }
        setViewProgress(displayProgress <= 100 ? displayProgress : 100);
        handler.postDelayed(this, delay);
    }

    /**
     * Marks both values as past 100 and removes any pending step, so a run that still executes
     * returns at its first check.
     */
    final void stop() {
        progress = 1 + 100;
        displayProgress = 1 + 100;
        handler.removeCallbacks(this);
    }
}
