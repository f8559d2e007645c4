/*
 * Models one stored schedule row and builds such rows from SchedulesBean lists.
 * getListBySchedulesBean turns each program of each schedule into a row: it maps the schedule's
 * type tag to an int, sets a base date from getUpTime, gets the start moment from DateUtils
 * according to the type, and stores the program as JSON. time keeps that start. playtime is the
 * same start, or two seconds from now when the start has passed; ScheduleDao can order a screen's
 * rows by either column.
 */
package com.dorvefen.lxyplayer.web.db;

import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.dorvefen.lxyplayer.tools.DateUtils;
import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.SchedulesBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleData {
    /**
     * Integer codes stored in the type column; getTypeIndex maps the string tags below to them.
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_TURN = 3;
    public static final int TYPE_IMMEDIATELY = 4;

    public static final String TYPE_DAY_TAG = "day";
    public static final String TYPE_WEEK_TAG = "week";
    public static final String TYPE_MONTH_TAG = "month";
    public static final String TYPE_TURN_TAG = "turn";
    public static final String TYPE_IMMEDIATELY_TAG = "immediately";

    /**
     * id is the table's key; it stays 0 for rows built here until set from a stored row.
     */
    private int id;
    private String screenId;
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    private int weekDay;
    private int type;
    private long time;
    private long playtime;
    private long duration;
    private String data;

    public ScheduleData() {

    }

    /**
     * Leaves id, the start and end strings, weekDay and playtime at their defaults.
     */
    public ScheduleData(String screenId, int type, long time, long duration, String data) {
        this.time = time;
        this.data = data;
        this.type = type;
        this.duration = duration;
        this.screenId = screenId;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    /**
     * Any unknown tag falls back to TYPE_MONTH. A null tag throws NullPointerException.
     */
    public static final int getTypeIndex(String typeTag) {
        if (typeTag.equals(ScheduleData.TYPE_DAY_TAG)) {
            return ScheduleData.TYPE_DAY;
        } else if (typeTag.equals(ScheduleData.TYPE_WEEK_TAG)) {
            return ScheduleData.TYPE_WEEK;
        } else if (typeTag.equals(ScheduleData.TYPE_MONTH_TAG)) {
            return ScheduleData.TYPE_MONTH;
        } else if (typeTag.equals(ScheduleData.TYPE_TURN_TAG)) {
            return ScheduleData.TYPE_TURN;
        } else if (typeTag.equals(ScheduleData.TYPE_IMMEDIATELY_TAG)) {
            return ScheduleData.TYPE_IMMEDIATELY;
        } else {
            return ScheduleData.TYPE_MONTH;
        }
    }

    /**
     * Returns null for a null list, otherwise one entry per program. A ParseException skips the
     * rest of that schedule and moves to the next one; other exceptions, such as a
     * NullPointerException or NumberFormatException, are not caught and stop the whole call.
     */
    public static List<ScheduleData> getListBySchedulesBean(String screenId, List<SchedulesBean> schedulesBeans) {
        if (schedulesBeans == null)
            return null;
        List<ScheduleData> scheduleDataList = new ArrayList<>();
        // One formatter is created per call and reused for all beans; it is local, so no other
        // thread uses it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Gson gson = new Gson();
        for (int i = 0; i < schedulesBeans.size(); i++) {
            SchedulesBean schedulesBean = schedulesBeans.get(i);
            int schedulesTypeIndex = getTypeIndex(schedulesBean.getSchedulesType());
            try {
                Date date = null;
                // "0" means use the current moment as the base date; any other value must parse as
                // year-month-day, and a null value throws NullPointerException.
                if (schedulesBean.getUpTime().equals("0")) {
                    date = new Date();
                } else {
                    date = simpleDateFormat.parse(schedulesBean.getUpTime());
                }
                if (schedulesBean.getPrograms() != null) {
                    for (ProgramsBean programsBean : schedulesBean.getPrograms()) {
                        ScheduleData scheduleData = new ScheduleData();
                        scheduleData.setType(schedulesTypeIndex);

                        scheduleData.setScreenId(screenId);
                        // "0" is stored as 00:00:00, but DateUtils below still receives the raw
                        // value from the bean, not this replacement.
                        if (programsBean.getStartTime().equals("0")) scheduleData.setStartTime("00:00:00");
                        else scheduleData.setStartTime(programsBean.getStartTime());
                        if (programsBean.getEndTime().equals("0")) scheduleData.setEndTime("00:00:00");
                        else scheduleData.setEndTime(programsBean.getEndTime());
                        String weekDayStr = programsBean.getWeekday();
                        // An empty or missing weekday becomes 0; a value that is not a number
                        // throws NumberFormatException, which this method does not catch.
                        int weekDay = (weekDayStr == null || weekDayStr.equals("")) ? 0 : Integer.valueOf(weekDayStr);
                        scheduleData.setWeekDay(weekDay);

                        // The bean's duration is scaled by 1000, e.g. 15 becomes 15000, to match
                        // the millisecond timestamps used below.
                        long duration = programsBean.getDuration() * 1000;
                        scheduleData.setDuration(duration);
                        LogZzq.d("ender", "programsBean.getStartTime()>>>>>>>>" + programsBean.getStartTime());
                        LogZzq.d("ender", "date.getTime()" + DateUtils.getDate(date.getTime()));
                        long startTime;
                        // TYPE_TURN uses the same daily calculation as TYPE_DAY, the month branch
                        // passes weekDay as its day value, and TYPE_IMMEDIATELY gets start 0.
                        if (schedulesTypeIndex == ScheduleData.TYPE_DAY) {
                            startTime = DateUtils.getDayStartTime(programsBean.getStartTime(), duration, date);
                        } else if (schedulesTypeIndex == ScheduleData.TYPE_WEEK) {
                            startTime = DateUtils.getWeekDayStartTime(weekDay, programsBean.getStartTime(), duration, date);
                        } else if (schedulesTypeIndex == ScheduleData.TYPE_MONTH) {
                            startTime = DateUtils.getMonthDayStartTime(weekDay, programsBean.getStartTime(), duration, date);
                        } else if (schedulesTypeIndex == ScheduleData.TYPE_TURN) {
                            startTime = DateUtils.getDayStartTime(programsBean.getStartTime(), duration, date);
                        } else if (schedulesTypeIndex == ScheduleData.TYPE_IMMEDIATELY) {
                            startTime = 0;
                        } else {
                            startTime = DateUtils.getMonthDayStartTime(weekDay, programsBean.getStartTime(), duration, date);
                        }
                        scheduleData.setTime(startTime);
                        long now = Calendar.getInstance().getTimeInMillis();
                        // A start still ahead is kept as the play time; a start already past, such
                        // as 0 for TYPE_IMMEDIATELY, is replaced by now plus two seconds.
                        if (startTime - now >= 0)
                            scheduleData.setPlaytime(startTime);
                        else
                            scheduleData.setPlaytime(now + 2000);
                        LogZzq.d("ender", "startTime>>>>>>>>" + DateUtils.getDate(startTime));
                        LogZzq.d("ender", "startTime>>>>>>>>" + DateUtils.getDate(scheduleData.getPlaytime()));
                        // The whole program bean is stored as JSON in the object column, so the
                        // row keeps every field of the program.
                        scheduleData.setData(gson.toJson(programsBean));
                        scheduleDataList.add(scheduleData);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return scheduleDataList;
    }
}
