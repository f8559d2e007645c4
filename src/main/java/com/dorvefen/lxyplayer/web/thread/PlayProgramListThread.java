package com.dorvefen.lxyplayer.web.thread;

import java.util.List;

/**
 * 节目页列表：按顺序播放节目的各页 (ShowProgramPageBenTask)，每页按 PageDuration 发 2003 切换，
 * 最后一页播完后向父任务发 2003。programDuration 为节目时长（秒），节目到时由 ShowScheduleTask 控制。
 */
public class PlayProgramListThread extends PlayListThread<ShowProgramPageBenTask> {

    public PlayProgramListThread(List<ShowProgramPageBenTask> tasks, int programDuration) {
        super(tasks, programDuration);
    }
}
