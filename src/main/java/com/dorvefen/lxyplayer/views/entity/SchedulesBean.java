/*
 * Describes a schedule with a type, a name, start, end and UpTime values, all kept as strings,
 * plus the programs it contains. The times are stored as text and never parsed here, so their
 * format is set by whatever produces the data.
 */
package com.dorvefen.lxyplayer.views.entity;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class SchedulesBean {

    private String SchedulesType;
    private String SchedulesName;
    private String StartTime;
    private String EndTime;
    private String UpTime;
    /**
     * XStreamImplicit lets the programs appear as repeated Program children directly under the
     * schedule, with no wrapping element; if none are present the list can stay null.
     */
    @XStreamImplicit(itemFieldName = "Program")
    private List<ProgramBean> Program;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String upTime) {
        UpTime = upTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getSchedulesType() {
        return SchedulesType;
    }

    public void setSchedulesType(String schedulesType) {
        SchedulesType = schedulesType;
    }

    public String getSchedulesName() {
        return SchedulesName;
    }

    public void setSchedulesName(String schedulesName) {
        SchedulesName = schedulesName;
    }

    public List<ProgramBean> getProgram() {
        return Program;
    }

    public void setProgram(List<ProgramBean> program) {
        Program = program;
    }
}
