/*
 * Groups the schedules that one ScreenBean holds through its Channel field.
 */
package com.dorvefen.lxyplayer.web.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class ChannelBean {

    /**
     * Each repeated Schedules child element becomes one list entry, with no wrapping list element.
     */
    @XStreamImplicit(itemFieldName = "Schedules")
    private List<SchedulesBean> Schedules;

    public List<SchedulesBean> getSchedules() {
        return Schedules;
    }

    public void setSchedules(List<SchedulesBean> Schedules) {
        this.Schedules = Schedules;
    }

}
