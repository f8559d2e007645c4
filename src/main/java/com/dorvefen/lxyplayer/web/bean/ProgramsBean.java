/*
 * Describes one program list within a schedule: when it runs, by weekday and by start and end
 * times, how long it plays, its resolution, its one background audio and its ordered pages.
 * SchedulesBean holds these in its Programs list.
 */
package com.dorvefen.lxyplayer.web.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

// BgAudio 一个节目单下只有一个
public class ProgramsBean {

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;
    }

    private String AddParam;
    /**
     * Weekday and the two times are plain strings; nothing here parses or range-checks them, so
     * their format is whatever the source document carries.
     */
    private String Weekday;

    public String getWeekday() {
        return Weekday;
    }

    public void setWeekday(String weekday) {
        Weekday = weekday;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    private String EndTime;
    private String StartTime;

    public BgAudioBean getBgAudio() {
        return BgAudio;
    }

    public void setBgAudio(BgAudioBean BgAudio) {
        this.BgAudio = BgAudio;
    }

    /**
     * Only one BgAudio element maps here, as a single field rather than a list.
     */
    private BgAudioBean BgAudio;
    /**
     * 表示当前节目单播放时长，以秒为单位，与所有关联窗口页时长有关，即：P1 = P2
     */
    private int Duration;

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String ProgramName) {
        this.ProgramName = ProgramName;
    }

    private String ProgramName;

    public ResolutionBean getResolution() {
        return Resolution;
    }

    public void setResolution(ResolutionBean Resolution) {
        this.Resolution = Resolution;
    }

    public List<ProgramPageBean> getProgramPage() {
        return ProgramPage;
    }

    public void setProgramPage(List<ProgramPageBean> ProgramPage) {
        this.ProgramPage = ProgramPage;
    }

    private ResolutionBean Resolution;
    /**
     * Each repeated ProgramPage child element is one page, kept in document order without a
     * wrapping element.
     */
    @XStreamImplicit(itemFieldName = "ProgramPage")
    private List<ProgramPageBean> ProgramPage;

}
