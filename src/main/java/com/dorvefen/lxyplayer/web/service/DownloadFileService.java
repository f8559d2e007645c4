/*
 * Fetches a programs XML, downloads each media file it lists that is not yet on disk, then hands
 * the parsed ScreensBean to OnShowScreensBeenCallback. start() calls downXmlFile(), whose
 * completion handler parses the XML and calls startDowloadFiles(). That method collects the
 * missing files through parserXml() and queues them one after another; the listener from
 * createListener() reports progress and calls checkComplete() after each completion or error. The
 * isBusy and stoped flags, the size counters and the ConstData flags are shared across these
 * callbacks, and stop() sets stoped and pauses both downloads.
 */
package com.dorvefen.lxyplayer.web.service;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.solratro.zzqlog.log.LogZzq;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.httputils.FileUtil;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.XmlStreamUtils;
import com.dorvefen.lxyplayer.web.bean.ElementBean;
import com.dorvefen.lxyplayer.web.bean.ElementSubBean;
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;
import com.dorvefen.lxyplayer.web.bean.ProgramPageBean;
import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.SchedulesBean;
import com.dorvefen.lxyplayer.web.bean.ScreenBean;
import com.dorvefen.lxyplayer.web.bean.ScreensBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadFileService {
    private final static String TAG = "DownloadFileService";
    private OnDownloadProgramFilesListener onDownloadProgramFilesListener;
    private FileDownloadListener downloadListener;
    private String path;
    private File localFile;
    private ScreensBean xmlBean;
    private FrameLayout framlayout;
    /**
     * URLs queued by the last startDowloadFiles(); error() removes failed ones, so checkComplete()
     * compares against the shrinking list.
     */
    List<String> urls;
    /**
     * Expected byte size per queued URL, taken from the XML; rebuilt only when parserXml runs with
     * inChecked false.
     */
    HashMap<String, Long> fileSizeMap;
    BaseDownloadTask downloadXmlTask;
    /**
     * Number of files completed in the current queue; reset to 0 each time a queue is built.
     */
    int downloadProgress = 0;
    /**
     * Sum of the expected sizes of the queued files, reduced when one fails; currentDownloadSize
     * is the same sum for files already completed.
     */
    long allDownloadSize;
    long currentDownloadSize;
    /**
     * Set by stop() or restoreState(); downXmlFile() and startDowloadFiles() return at once while
     * it is true.
     */
    private boolean stoped = false;
    /**
     * True from start() or startDowloadFiles() until checkComplete() or an error path clears it.
     */
    private boolean isBusy = false;

    public boolean isBusy() {
        return isBusy;
    }

    public void setDownloadListener(OnDownloadProgramFilesListener onDownloadProgramFilesListener) {
        this.onDownloadProgramFilesListener = onDownloadProgramFilesListener;
    }

    private WeakReference<Activity> mContext;
    private OnShowScreensBeenCallback callback;

    public DownloadFileService(Activity context, OnShowScreensBeenCallback callback) {
        this.mContext = new WeakReference<Activity>(context);
        this.callback = callback;
        // Picks up an XML left by an earlier run, so startDownloadFiles() can work without
        // fetching it again.
        this.localFile = getLocalXmlFile();
    }

    public void setStoped(boolean stoped) {
        this.stoped = stoped;

    }

    public void setPath(String path) {
        this.path = path;
    }

    public void start() {
        stoped = false;
        isBusy = true;
        // These ConstData flags are global. IS_SYSTEM_WAIT stays false while work runs and is set
        // true on completion or on any error path. IS_SYSTEM_STOP_Msg is cleared only when
        // checkComplete() shows the bean.
        ConstData.IS_SYSTEM_WAIT = false;
        ConstData.IS_SYSTEM_STOP_Msg = true;
        downXmlFile();
    }

    public void startLocal() {
        isBusy = false;
        // Shows whatever bean an earlier parse left in xmlBean, or null if nothing has been parsed
        // yet.
        if (callback != null)
            callback.onShow(xmlBean);
        else
            LogZzq.e("ender","callback is null");
    }

    public void startDownloadFiles() {
        ConstData.IS_SYSTEM_WAIT = false;
        ConstData.IS_SYSTEM_STOP_Msg = true;
        // Uses localFile as last set by the constructor, checkLocalXmlFileMD5() or
        // existLocalXmlAllFiles(). A null file makes the FileInputStream constructor throw, and
        // startDowloadFiles reports that through onError.
        startDowloadFiles(localFile);
    }

    public void restoreState() {
        isBusy = false;
        stoped = true;
    }

    /**
     * 停止下载所有或单个文件
     */
    public void stop() {
        // restoreState() sets stoped first, so an XML completion arriving during the pause returns
        // early from startDowloadFiles instead of building a new queue.
        this.restoreState();
        if (downloadXmlTask != null) {
            downloadXmlTask.pause();
        }
        // Pauses only the tasks bound to the current downloadListener, which means the latest
        // queue.
        this.pauseDownloadFiles();
    }

    /**
     * 获取本地xml文件
     *
     * @return
     */
    public File getLocalXmlFile() {
        String path = FileTools.BASE_DOWNLOAD_FILE;
        File baseDir = new File(path);
        if (baseDir.exists()) {
            // Any name ending in programs.xml matches; if several match, the first entry listFiles
            // returns is used, and that order is not defined.
            File[] childList = baseDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.endsWith("programs.xml");
                }
            });
            if (childList != null && childList.length > 0) {
                return childList[0];
            }

        }
        // Null when the directory is missing, cannot be listed, or holds no match.
        return null;
    }

    /**
     * 检查本地文件Md5
     *
     * @return
     */
    public String checkLocalXmlFileMD5() {
        // Refreshes localFile as a side effect, so a later startDownloadFiles() reads the same
        // file whose hash was taken; null means no local XML.
        localFile = getLocalXmlFile();
        if (localFile != null) {
            return FileUtil.md5(localFile);
        }
        return null;
    }

    /**
     * 判断本地是否存在XML中对应的文件
     */
    public boolean existLocalXmlAllFiles() {
        // Starts true, so with no local XML the method reports every file as present.
        boolean isAllFilesExist = true;
        String path = FileTools.BASE_DOWNLOAD_PATH;
        localFile = getLocalXmlFile();
        if (localFile != null) {
            try {
                xmlBean = XmlStreamUtils.parseFromXml(ScreensBean.class, new FileInputStream(localFile));
                // inChecked true leaves fileSizeMap and allDownloadSize untouched, so this check
                // does not disturb a running queue's progress figures.
                FilesData tempData = parserXml(xmlBean, true);
                for (String fileurl : tempData.localFilePath) {
                    // Each entry has the server prefix stripped and the download path prepended
                    // before the existence test; the loop stops at the first missing file.
                    String localpath = fileurl.replace("https://cloud.example/m/", "");
                    localpath = path + localpath;
                    Log.d("ender", "localpath:" + localpath);
                    File f = new File(localpath);
                    if (!f.exists()) {
                        isAllFilesExist = false;
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                // An XML that cannot be opened counts as missing files.
                isAllFilesExist = false;
                e.printStackTrace();
            } catch (Exception e) {
                isAllFilesExist = true;
                e.printStackTrace();
            }
        }
        return isAllFilesExist;
    }

    /**
     * 通过URL创建对应的文件名称，并获取xml
     */
    private synchronized void downXmlFile() {
        // Synchronized, so two calls run this setup one at a time; it does no work once stop() has
        // set stoped.
        if (stoped) return;
        String strUrl = "https://cloud.example/m/" + path;

        LogZzq.d("ender", "   channel_url>>>>>>>>>>>>>>>>>>>>>" + strUrl);
        FileTools.cleanBoxFile(FileTools.BASE_DOWNLOAD_FILE); //清空box的下载文件
        downloadXmlTask = FileDownloader.getImpl().create(strUrl);
        String fileName = strUrl.substring(strUrl.lastIndexOf('/') + 1, strUrl.length());
        downloadXmlTask.setPath(FileTools.BASE_DOWNLOAD_PATH + fileName, false);
        // A forced re-download keeps an existing copy at that path from being reused.
        downloadXmlTask.setForceReDownload(true);
        downloadXmlTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.d("ender", "task.getPath() completed:" + task.getPath());
                File file = new File(task.getPath());
                try {
                    InputStream input = new FileInputStream(file);
                    // An empty file counts as a failure and is reported through onError instead of
                    // being parsed.
                    if (input.available() > 0) {
                        xmlBean = XmlStreamUtils.parseFromXml(ScreensBean.class, input);
                        String time = xmlBean.getSystemTime();
                        // startDowloadFiles opens and parses the same file again on its own.
                        startDowloadFiles(file);
                    } else {
                        Log.d("ender", "*************************input.available()<=0");
                        if (onDownloadProgramFilesListener != null)
                            onDownloadProgramFilesListener.onError(new Exception("File can't opening"));

                        // Every failure path in this handler sets IS_SYSTEM_WAIT and clears
                        // isBusy, as checkComplete() does on success.
                        ConstData.IS_SYSTEM_WAIT = true;
                        isBusy = false;
                    }
                } catch (FileNotFoundException e) {
                    if (onDownloadProgramFilesListener != null)
                        onDownloadProgramFilesListener.onError(new Exception(e));
                    ConstData.IS_SYSTEM_WAIT = true;
                    isBusy = false;
                    Log.d("ender", "*************************no found file");
                    e.printStackTrace();
                } catch (IOException e) {
                    if (onDownloadProgramFilesListener != null)
                        onDownloadProgramFilesListener.onError(new Exception(e));
                    ConstData.IS_SYSTEM_WAIT = true;
                    isBusy = false;
                    Log.d("ender", "*************************open xml exception:" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    if (onDownloadProgramFilesListener != null)
                        onDownloadProgramFilesListener.onError(new Exception(e));
                    ConstData.IS_SYSTEM_WAIT = true;
                    isBusy = false;
                    e.printStackTrace();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.d("ender", "task.getPath() error:" + task.getPath());
                if (onDownloadProgramFilesListener != null)
                    onDownloadProgramFilesListener.onError(new Exception(e));
                ConstData.IS_SYSTEM_WAIT = true;
                isBusy = false;
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        downloadXmlTask.start();

    }

    /**
     * 解析XML文件
     *
     * @param screensBean
     * @return FilesData
     */
    private FilesData parserXml(ScreensBean screensBean, boolean inChecked) {
        FilesData tempData = new FilesData();
        List<String> urls = new ArrayList<>();
        List<String> localFilePath = new ArrayList<>();
        String path = FileTools.BASE_DOWNLOAD_PATH;
        // With inChecked false the size map is replaced for the new queue; with true it is left as
        // it was.
        if (!inChecked)
            fileSizeMap = new HashMap<>();

        // Walks screens, channel schedules, programs, program pages and elements. It collects URLs
        // from background audio, background pictures, element pictures, element sub-items and file
        // sources, in that order.
        for (ScreenBean screenBean : screensBean.getScreen()) {
            for (SchedulesBean schedulesBean : screenBean.getChannel().getSchedules()) {
                // Null lists at these levels are skipped rather than ending the walk.
                if (schedulesBean.getPrograms() == null) continue;
                for (ProgramsBean programsBean : schedulesBean.getPrograms()) {

                    if (programsBean.getBgAudio() != null && programsBean.getBgAudio().getBgFilePath() != null
                            && !programsBean.getBgAudio().getBgFilePath().equals("")) {

                        String fileUrl = programsBean.getBgAudio().getBgFilePath();
                        // Each URL is taken once per call. A URL is kept only if its local path
                        // lies inside the download folder and no file exists there yet, so files
                        // already on disk are not fetched again.
                        if (!urls.contains(fileUrl)) {
                            String localPath = path + programsBean.getBgAudio().getBgFileName();
                            // The file name comes from the XML, so isInsideDir rejects names such
                            // as ../x that resolve outside the folder; rejected entries are
                            // skipped without any report.
                            if (isInsideDir(path, localPath) && !new File(localPath).exists()) {
                                urls.add(fileUrl);
                                localFilePath.add(localPath);
                                if (!inChecked)
                                    fileSizeMap.put(fileUrl, programsBean.getBgAudio().getFileSize());
                            }
                        }
                    }
                    if (programsBean.getProgramPage() == null) continue;
                    for (ProgramPageBean programPageBean : programsBean.getProgramPage()) {
                        if (programPageBean.getBgPicture() != null && programPageBean.getBgPicture().getBgFilePath() != null
                                && !programPageBean.getBgPicture().getBgFilePath().equals("")) {

                            String fileUrl = programPageBean.getBgPicture().getBgFilePath();
                            if (!urls.contains(fileUrl)) {

                                String localPath = path + programPageBean.getBgPicture().getBgFileName();
                                if (isInsideDir(path, localPath) && !new File(localPath).exists()) {
                                    urls.add(fileUrl);
                                    localFilePath.add(localPath);
                                    if (!inChecked)
                                        fileSizeMap.put(fileUrl, programPageBean.getBgPicture().getFileSize());
                                }
                            }
                        }
                        if (programPageBean.getElement() == null) continue;
                        for (ElementBean elementBean : programPageBean.getElement()) {

                            if (elementBean.getPicSrc() != null && !elementBean.getPicSrc().equals("")) {

                                String fileUrl = elementBean.getPicSrc();
                                if (!urls.contains(fileUrl)) {
                                    String localPath = path + elementBean.getFilename();
                                    if (isInsideDir(path, localPath) && !new File(localPath).exists()) {
                                        urls.add(fileUrl);
                                        localFilePath.add(localPath);
                                        if (!inChecked)
                                            fileSizeMap.put(fileUrl, elementBean.getFileSize());
                                    }
                                }
                            }
                            List<ElementSubBean> elementSubList = elementBean.getElementSub();
                            if (elementSubList != null) {
                                for (ElementSubBean sub : elementSubList) {

                                    if (sub.getElementSubSrc() != null && !sub.getElementSubSrc().equals("")) {

                                        String fileUrl = sub.getElementSubSrc();
                                        if (!urls.contains(fileUrl)) {
                                            String localPath = path + sub.getFileName();
                                            if (isInsideDir(path, localPath) && !new File(localPath).exists()) {
                                                urls.add(fileUrl);
                                                localFilePath.add(localPath);
                                                if (!inChecked)
                                                    fileSizeMap.put(fileUrl, sub.getFileSize());
                                            }
                                        }
                                    }
                                }
                            }

                            List<FileSourceBean> list2 = elementBean.getFileSource();
                            // A null file source list ends only this element's handling; the loop
                            // moves on to the next element.
                            if (list2 == null) continue;
                            for (FileSourceBean data : list2) {
                                if (data.getFilePath() != null && !data.getFilePath().equals("")) {
                                    String fileUrl = data.getFilePath();
                                    if (!urls.contains(fileUrl)) {
                                        String localPath = path + data.getFileName();
                                        if (isInsideDir(path, localPath) && !new File(localPath).exists()) {
                                            urls.add(fileUrl);
                                            localFilePath.add(localPath);
                                            if (!inChecked)
                                                fileSizeMap.put(fileUrl, data.getFileSize());
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }
        if (!inChecked) {
            // Totals the expected sizes; for example, files of 100 and 300 bytes add 400. The
            // counter is not reset here because startDowloadFiles zeroes it before calling.
            Iterator iter = fileSizeMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                long val = fileSizeMap.get(key);
                allDownloadSize += val;
            }
        }
        tempData.fileUrls = urls;
        tempData.localFilePath = localFilePath;
        if (!inChecked)
            Log.d("ender", "all request download files size:" + allDownloadSize);
        return tempData;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is
     * appended to the base so that /data/dl does not accept /data/dl2/x. An I/O failure while
     * resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Parallel lists: entry i of fileUrls downloads to entry i of localFilePath.
     */
    private class FilesData {
        public List<String> fileUrls;
        public List<String> localFilePath;
    }

    private void pauseDownloadFiles() {
        FileDownloader.getImpl().pause(this.downloadListener);
    }

    private boolean startDowloadFiles(File file) {
        // Returns false only when stopped; every other outcome returns true, including failures
        // reported through onError.
        if (stoped) return false;
        isBusy = true;

        try {
            // Counters are reset before parserXml, because parserXml adds to allDownloadSize
            // rather than assigning it.
            allDownloadSize = 0;
            currentDownloadSize = 0;
            xmlBean = XmlStreamUtils.parseFromXml(ScreensBean.class, new FileInputStream(file));
            FilesData tempData = parserXml(xmlBean, false);
            urls = tempData.fileUrls;
            downloadProgress = 0;
            if (urls.size() > 0) {
                // A fresh listener per queue lets callbacks from tasks of an older queue be
                // recognised and ignored.
                downloadListener = createListener();
                final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
                List<BaseDownloadTask> tasks = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    BaseDownloadTask task = FileDownloader.getImpl().create(urls.get(i));
                    String localPath = tempData.localFilePath.get(i);
                    LogZzq.d("ender", "str99:" + localPath);
                    task.setPath(localPath, false);
                    // Tags are 1-based positions in the queue.
                    tasks.add(task.setTag(i + 1));
                    task.setForceReDownload(true);
                }
                // Each task is retried once before error() fires, and the tasks run one after
                // another rather than in parallel.
                queueSet.setAutoRetryTimes(1);
                LogZzq.d("ender", "downloadSequentially");
                queueSet.downloadSequentially(tasks);
                queueSet.start();
                if (onDownloadProgramFilesListener != null)
                    onDownloadProgramFilesListener.onStart();
            } else {
                // Nothing is missing here, so urls is empty and downloadProgress is 0.
                // checkComplete() therefore finishes at once and shows the bean.
                checkComplete();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ConstData.IS_SYSTEM_WAIT = true;
            isBusy = false;
            if (onDownloadProgramFilesListener != null)
                onDownloadProgramFilesListener.onError(e);
        } catch (Exception e) {
            ConstData.IS_SYSTEM_WAIT = true;
            isBusy = false;
            if (onDownloadProgramFilesListener != null)
                onDownloadProgramFilesListener.onError(e);
            e.printStackTrace();
        }
        return true;
    }

    private FileDownloadListener createListener() {
            return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                // Every callback first compares the task's listener with the current field,
                // dropping events from a queue that a later startDowloadFiles() has replaced.
                if (task.getListener() != downloadListener) return;

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() != downloadListener) return;

                if (onDownloadProgramFilesListener != null)
                    onDownloadProgramFilesListener.onStartTask(task.getUrl());
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) return;

                if (onDownloadProgramFilesListener != null) {
                    // Per-file percent from the XML's expected size; for example, 50 of 200 bytes
                    // gives 25. A size of 0 reports 0 instead of dividing by zero.
                    long totalCount = fileSizeMap.get(task.getUrl());
                    int percent = totalCount == 0 ? 0 : (int) (soFarBytes * 100L / totalCount);
                    onDownloadProgramFilesListener.onProgressTask(task.getUrl(), percent);

                    // The overall percent adds the running file's bytes to the completed total.
                    // For example, 100 completed plus 50 in progress out of 400 gives 37.
                    int percentAll = allDownloadSize == 0 ? 0 : (int) (((currentDownloadSize + soFarBytes) * 100) / allDownloadSize);
                    onDownloadProgramFilesListener.onProgress(percentAll);
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) return;

                LogZzq.d("ender", "blockComplete >>>" + task.getUrl());

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                if (task.getListener() != downloadListener) return;

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) return;

                LogZzq.d("ender", "completed >>>" + task.getUrl());
                // Counted before the check, so checkComplete() sees this file as done.
                downloadProgress = downloadProgress + 1;
                if (onDownloadProgramFilesListener != null) {
                    onDownloadProgramFilesListener.onProgressTask(task.getUrl(), 100);
                    onDownloadProgramFilesListener.onCompleteTask(task.getUrl());
                    long totalCount = fileSizeMap.get(task.getUrl());
                    // Adds the expected size, not the bytes received. Failed files are subtracted
                    // from allDownloadSize, so the figure reaches 100 once every remaining file
                    // has completed.
                    currentDownloadSize = currentDownloadSize + totalCount;
                    int percentAll = allDownloadSize == 0 ? 0 : (int) ((currentDownloadSize * 100) / allDownloadSize);
                    onDownloadProgramFilesListener.onProgress(percentAll);
                }
                checkComplete();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) return;


            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogZzq.e("ender", "error *************************************>>>task：" + task.getUrl() + e.getMessage());
                if (task.getListener() != downloadListener) return;

                if (onDownloadProgramFilesListener != null) onDownloadProgramFilesListener.onError(new Exception(e));
                // A failed file is dropped from urls and from the totals, so the queue can still
                // finish. For example, three files with two completed and one failed leave two
                // URLs and a count of 2, and checkComplete() succeeds.
                urls.remove(task.getUrl());
                long totalCount = fileSizeMap.get(task.getUrl());
                allDownloadSize = allDownloadSize - totalCount;
                fileSizeMap.remove(task.getUrl());
                checkComplete();

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) return;


            }
        };
    }

    private void checkComplete() {
        // The end is marked by equality with the remaining URL count, not the original count; this
        // runs after every completion and every failure.
        if (urls.size() == downloadProgress) {
            ConstData.IS_SYSTEM_WAIT = true;
            if (onDownloadProgramFilesListener != null)
                onDownloadProgramFilesListener.onComplete();

            // Without a callback, isBusy stays true and IS_SYSTEM_STOP_Msg is not cleared, even
            // though onComplete() has already fired.
            if (callback != null) {
                isBusy = false;
                ConstData.IS_SYSTEM_STOP_Msg = false;
                callback.onShow(xmlBean);
            }
        }
    }

    /**
     * Percent values are integers from the per-file and overall formulas. onError can come from
     * the XML download, from queue setup, or once per failed file, and a per-file error does not
     * stop the rest of the queue.
     */
    public interface OnDownloadProgramFilesListener {
        /**
         * 开始下载
         */
        void onStart();

        /**
         * 开始下载任务
         *
         * @param url
         */
        void onStartTask(String url);

        /**
         * 任务下载进度
         *
         * @param url
         * @param progress
         */
        void onProgressTask(String url, int progress);

        /**
         * 总进度
         *
         * @param progress
         */
        void onProgress(int progress);

        /**
         * 下载完成
         */
        void onComplete();

        /**
         * 完成某个任务
         *
         * @param url
         */
        void onCompleteTask(String url);

        /**
         * 任务下载错误
         *
         * @param e
         */
        void onError(Exception e);
    }


}
