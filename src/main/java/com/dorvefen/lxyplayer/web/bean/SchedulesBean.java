/*
 * Describes one schedule in a channel by name, type, UpTime value, extra parameter and program
 * lists. ChannelBean holds schedules in its Schedules list.
 */
package com.dorvefen.lxyplayer.web.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class SchedulesBean {
    /**
     * Values expected in SchedulesType; setSchedulesType accepts any string, so compare against
     * these with equals.
     */
    public static final String SCHEDULES_TYPE_WEEK = "week";
    public static final String SCHEDULES_TYPE_MONTH = "month";
    /**
     * 年月
     */
    private String UpTime;

    public List<ProgramsBean> getPrograms() {
        return Programs;
    }

    public void setPrograms(List<ProgramsBean> Programs) {
        this.Programs = Programs;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String UpTime) {
        this.UpTime = UpTime;
    }

    public String getSchedulesType() {
        return SchedulesType;
    }

    public void setSchedulesType(String SchedulesType) {
        this.SchedulesType = SchedulesType;
    }

    public String getSchedulesName() {
        return SchedulesName;
    }

    public void setSchedulesName(String SchedulesName) {
        this.SchedulesName = SchedulesName;
    }

    /**
     * week或者month
     */
    private String SchedulesType;
    private String SchedulesName;

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;
    }

    private String AddParam;
    /**
     * Each repeated Programs child element becomes one entry in document order; the list stays
     * null until set.
     */
    @XStreamImplicit(itemFieldName = "Programs")
    private List<ProgramsBean> Programs;


}
