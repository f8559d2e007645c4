/*
 * Callbacks that attach a program to a screen with its schedule type and start time, and later
 * detach it.
 */
package com.dorvefen.lxyplayer.web;

import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.ScreenBean;

public interface IShowSchedule {
    void onATach(ScreenBean screenBean, ProgramsBean showProgramBean, int scheduleType, long showStartTime);
    void onDetech();
}
