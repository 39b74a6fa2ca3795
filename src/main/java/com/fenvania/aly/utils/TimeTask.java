package com.fenvania.aly.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task every delay ms on its own Timer, the first time one delay after start().
 */
public class TimeTask {
    private long delay;
    private TimerTask task;
    private Timer timer;

    public TimeTask(long delay, TimerTask task) {
        this.delay = delay;
        this.task = task;
    }

    /**
     * Call this at most once, because the same TimerTask cannot be scheduled again, even on a new
     * Timer.
     */
    public void start() {
        timer = new Timer();
        timer.schedule(task, delay, delay);
    }

    public void stop() {
        timer.cancel();
    }
}
