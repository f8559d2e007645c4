/*
 * Declares a start and stop pair for a timed program-show task.
 */
package com.dorvefen.lxyplayer.web;

/**
 * 任务节目定时
 */

public interface IBaseShowTask {
    void start();
    void stop();
}
