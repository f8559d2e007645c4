/*
 * Holds one SchedulesBean, the link between a ScreenBean and its programs.
 */
package com.dorvefen.lxyplayer.views.entity;

public class ProgramsBean  {

    private SchedulesBean Schedules;

    public SchedulesBean getSchedules() {
        return Schedules;
    }

    public void setSchedules(SchedulesBean schedules) {
        Schedules = schedules;
    }
}
