/*
 * Keeps a player terminal connected to its management server and carries out what the server sends
 * over that link. The constructor queues an HTTP lookup of the TCP address on mPlayerHandler. Once
 * an address arrives, a reconnecting TCP client is built. On each connect the terminal registers
 * over HTTP and then sends an auth message on the socket. Socket text goes through socketMessage:
 * device commands run at once via exeCommonde, and other messages hand a snapshot of the parsed
 * response and its text to the handler, which answers program pushes, upgrades and status queries.
 * Download events from DownloadFileService are forwarded to the caller's listener and reported to
 * the server, and reless() stops retries, the socket and downloads.
 */
package com.dorvefen.lxyplayer.web.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solratro.zzqlog.log.Log4;
import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.jallafen.socket.listener.TcpSocketListener;
import com.jallafen.socket.socketserver.utils.DeviceInfoUtils;
import com.jallafen.socket.socketserver.utils.ToolsUtils;
import com.jallafen.socket.socketserver.web.GetWebAddressCallback;
import com.jallafen.socket.socketserver.web.WebTcpClient;
import com.jallafen.socket.socketserver.web.WebTcpClientDelegate;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.httputils.HTTPSUtils;
import com.dorvefen.lxyplayer.httputils.UploadUtils;
import com.dorvefen.lxyplayer.screen.ScreenUtils;
import com.dorvefen.lxyplayer.synctime.TimeCalibrateHelper;
import com.dorvefen.lxyplayer.tools.AudioUtils;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.VideoSourcesChange;
import com.dorvefen.lxyplayer.tools.ZipTools;
import com.dorvefen.lxyplayer.web.entity.BData;
import com.dorvefen.lxyplayer.web.entity.BaseResponse;
import com.dorvefen.lxyplayer.web.entity.GetWebAddressRsp;
import com.dorvefen.lxyplayer.web.entity.InfionSuccessBean;
import com.dorvefen.lxyplayer.web.entity.InfionSuccessNewBean;
import com.dorvefen.lxyplayer.web.entity.InfoHeartBean;
import com.dorvefen.lxyplayer.web.entity.InterrupteMessageBData;
import com.dorvefen.lxyplayer.web.entity.InterrupteMessageBean;
import com.dorvefen.lxyplayer.web.entity.IsLeisureData;
import com.dorvefen.lxyplayer.web.entity.TcpReqMsgBean;
import com.dorvefen.lxyplayer.web.entity.TcpReqSucBean;
import com.dorvefen.lxyplayer.web.entity.TcpResBean;
import com.dorvefen.lxyplayer.web.entity.TcpResIsLeisure;
import com.dorvefen.lxyplayer.web.entity.TcpResVersion;
import com.dorvefen.lxyplayer.web.entity.VersionBean;
import com.dorvefen.lxyplayer.web.service.commond.SystemCmdUtils;
import com.dorvefen.lxyplayer.web.service.socketService.Const;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the TCP client's delegate, so the client can ask for a server address through
 * getTcpAddress. Parsing of socket text runs on the socket listener thread, while most replies and
 * all HTTP retries are scheduled on mPlayerHandler.
 */
public class WebService implements WebTcpClientDelegate {


    /**
     * Message codes routed by the switch in mPlayerHandler. They are only keys for Message.what,
     * so each value just has to differ from the others. MSG_REGISTE_DEVICE repeats the HTTP
     * registration and MSG_GET_WEB_ADDRESS repeats the address lookup.
     */
    private static final int MSG_REGISTE_DEVICE = 600;
    private static final int MSG_GET_WEB_ADDRESS = 601;
    /**
     * Text of the last accepted socket message, cut off right after its call_success terminator.
     * It is parsed again into typed beans for replies and for command 1013. It is also the
     * fallback snapshot when a handler message carries no Object[] payload.
     */
    private String backMessage = "";
    /**
     * Held weakly so the service does not keep the activity alive; most uses call mContext.get()
     * directly, so the activity is expected to outlive the service.
     */
    private WeakReference<Activity> mContext;
    /**
     * Queued for replies whose R is not call_success; its case in the handler does nothing.
     */
    private static final int MSG_LOAD_TEST_AEC = 777;
    private static final int MSG_RECIVE_PROGRAM_AEC = 888;
    private static final int MSG_COMMOND_AEC = 1000;
    private static final int MSG_REGISTE_MAC = 999;
    /**
     * Progress report to the server: arg1 is the percent and arg2 a result code, as posted by
     * downloadProgramFilesListener. The code is 0 while running, 200 on completion and 201 on
     * error.
     */
    private static final int MSG_DOWNLOADED_PROGRESS = 1002; //下载进度
    private static final int MSG_SYS_AEC = 1003;
    private static final int MSG_ISTBYB_AEC = 1005;
    /**
     * Auth message that autherDevices builds after each successful registration and the
     * MSG_REGISTE_MAC case serializes and sends; each registration replaces it.
     */
    private TcpReqMsgBean tcpReqmsgBean;
    private TcpReqMsgBean.BBean tcpReqBBean;

    /**
     * Replaced each time a new program is downloaded: the running helper is told to stop and a
     * fresh one starts calibrating. reless() stops it without a replacement.
     */
    TimeCalibrateHelper timeCalibrateHelper;
    /**
     * Last response parsed in socketMessage. Handler cases use the copy carried in their own
     * message instead, because this field may already hold a later message.
     */
    private BaseResponse baseResponse;
    private InfionSuccessBean infionSuccessBean;
    /**
     * Result of the registration POST; autherDevices reads its alert type as the device id of the
     * auth message.
     */
    private InfionSuccessNewBean infionSuccessNewBean;
    /**
     * Stored by getTcpAddress; once the client exists, connectTCP passes each newly fetched
     * address to it instead of building another client.
     */
    GetWebAddressCallback getWebAddressCallback;
    /**
     * Created once by connectTCP and used by every reply path; reless() closes it and sets it to
     * null.
     */
    WebTcpClient tcpClient;

    /**
     * Set by start() after the socket connects and cleared by reless(). registPost returns without
     * a request while it is false, which ends its retry loop.
     */
    public boolean isRun;
    // Set by reless(): queued messages and late HTTP answers then do nothing.
    private volatile boolean released;

    /**
     * Receives stop (1009) and insert-play (1013) commands; it may be null, and both call sites
     * check for that.
     */
    private OnInterruptMessageListner onInterruptMessageListner;
    /**
     * Runs program downloads and local playback; its events reach this class through
     * downloadProgramFilesListener, which the constructor installs.
     */
    private DownloadFileService downloadFileService;

    /**
     * Installs the internal wrapper on the download service, with the caller's listener behind it,
     * then queues the first address lookup with no delay. Removing a pending MSG_GET_WEB_ADDRESS
     * first keeps at most one lookup queued.
     */
    public WebService(Activity activity, DownloadFileService downloadFileService, DownloadFileService.OnDownloadProgramFilesListener onDownloadProgramFilesListener) {
        mContext = new WeakReference<>(activity);
        this.downloadFileService = downloadFileService;
        this.listener = onDownloadProgramFilesListener;
        downloadFileService.setDownloadListener(downloadProgramFilesListener);

        if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
            mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
        }
        mPlayerHandler.sendEmptyMessage(MSG_GET_WEB_ADDRESS);
    }

    public void registOnInterruptMessageListner(OnInterruptMessageListner onInterruptMessageListner) {
        this.onInterruptMessageListner = onInterruptMessageListner;
    }

    public void unregistOnInterruptMessageListner() {
        onInterruptMessageListner = null;
    }

    /**
     * Called from the OkHttp callback thread with a looked-up address, and returns at once after
     * reless(). The first call builds, configures and starts the TCP client. Later calls only
     * report the address through the callback stored by getTcpAddress.
     */
    private void connectTCP(String ip, int port) {
        if (released) {
            return;
        }
        // The client is built only once; later addresses reach it through the delegate callback
        // rather than through a new client.
        if (tcpClient == null) {
            tcpClient = new WebTcpClient(ip, port);
            tcpClient.setUsername("WebService");
            // Apart from connect and incoming-message events, every callback of this listener only
            // logs.
            TcpSocketListener tcpSocketListener = new TcpSocketListener() {
                @Override
                public void onTcpConnected(String ip, int port) {
                    //连接成功----发送登入消息
                    LogZzq.d("ender", "onTcpConnected ip: port" + port);
                    // Every connect, including each automatic reconnect, repeats the HTTP
                    // registration and the auth sequence; start() is run on a new thread, not on
                    // the listener's own.
                    if (tcpClient != null) {
                        //开启一个线程登录
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                start();
                            }
                        }).start();
                    }
                }

                @Override
                public void onConnException(Exception e) {
                    LogZzq.d("ender", "onConnException:" + e.getMessage());
                }

                @Override
                public void onMessage(String message) {
                    LogZzq.d("ender", "onreciver:" + message);
                    // Raw text is parsed here on the listener thread; see socketMessage for how it
                    // is trimmed and routed.
                    socketMessage(message);
                }

                @Override
                public void onListenerException(Exception e) {
                    LogZzq.d("ender", "onListenerException:" + e.getMessage());
                }

                @Override
                public void onSendMsgSuccess(String message) {
                    LogZzq.d("ender", "onSendMsgSuccess:" + message);
                }

                @Override
                public void onSendMsgException(Exception e) {
                    LogZzq.d("ender", "onSendMsgException:" + e.getMessage());
                }

                @Override
                public void onCloseException(Exception e) {
                    LogZzq.d("ender", "onCloseException:" + e.getMessage());
                }
            };
            // The heartbeat packet is an upgrade message whose B carries the MAC, company id,
            // version code and version name, serialized with Gson. The count of 10 set here is the
            // value restored when an APK download fails, and the upgrade case treats -1 as an
            // upgrade under way.
            tcpClient.setmInfoHeartPacketCount(10);
            InfoHeartBean infoHeartBean = new InfoHeartBean();
            infoHeartBean.setM("upgrade");
            VersionBean versionBean = new VersionBean();
            versionBean.setMac(ToolsUtils.getNewMac());
            versionBean.setCompany_id("1000");
            String versionCode = "" + ToolsUtils.getVersionCode(mContext.get());
            versionBean.setVersion_code(versionCode);
            String versionName = ToolsUtils.getVersionName(mContext.get());
            versionBean.setVersion(versionName);

            infoHeartBean.setB(versionBean);
            Gson gson = new Gson();
            tcpClient.setmInfoHeartPacket(gson.toJson(infoHeartBean));
            tcpClient.setTcpSocketListener(tcpSocketListener);
            //断开是否需要自动重连
            tcpClient.setNeedReConn(true);
            //设置重连间隔
            tcpClient.setReConnTime(5);
            //设置字符集编码
            tcpClient.setCharsetName("utf-8");
            // 注册tcp请求地址代理。
            tcpClient.setDelegate(this);
            //开启连接（连接结果会在监听里反馈）
            tcpClient.startConn();
        } else {
            // The client already exists, so the fresh address goes back through the stored
            // callback and no second client is built.
            getWebAddressCallback.onChange(ip, port);
        }
    }

    /**
     * Runs on the thread started in onTcpConnected. It marks the service as running, then queues
     * registration on the handler, first dropping any pending registration retry so only one is
     * queued.
     */
    private void start() {
        isRun = true;
        if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
            mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
        }
        mPlayerHandler.sendEmptyMessage(MSG_REGISTE_DEVICE);
    }

    /**
     * Fetches the TCP server address with a GET. A failure, a non-200 status, an unparsable body,
     * a result flagged as failed or a missing obj each reschedule the lookup after 5000 ms. The
     * lookup repeats until an address arrives; after reless() the queued lookup is dropped and
     * connectTCP returns at once. A good address is handed to connectTCP on the OkHttp callback
     * thread.
     */
    private void getTcpAddressByHttp() {
        String addressUrl = "https://www.player-cloud.example/t/api/service/address";
        Request tcpAddresssRequst = new Request.Builder()
                .url(addressUrl)
                .get()
                .build();
        HTTPSUtils httpsUtils = new HTTPSUtils(mContext.get());
        Log.d("ender", "requst tcpAddress ");
        Call tcpAddresssCall = httpsUtils.getClient().newCall(tcpAddresssRequst);
        tcpAddresssCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ender", "requst tcpAddress response ERROR:" + e.getMessage());
                if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
                    mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
                }
                mPlayerHandler.sendEmptyMessageDelayed(MSG_GET_WEB_ADDRESS, 5000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body into memory before it is parsed with fastjson.
                    String data = response.body().string();
                    Log.d("ender", "requst tcpAddress response data:" + data);
                    GetWebAddressRsp getWebAddressRsp = null;
                    try {
                        getWebAddressRsp = JSON.parseObject(data, GetWebAddressRsp.class);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        // a body that is not JSON (e.g. a login portal's page) is asked again below
                    }
                    // Parsing can leave the bean null, and a result that is marked unsuccessful or
                    // has no obj carries no address, so each of these cases takes the retry path.
                    if (getWebAddressRsp != null && getWebAddressRsp.isSuccess() && getWebAddressRsp.getObj() != null) {
                        // Drops any queued lookup so a stray retry does not fetch again after a
                        // good address.
                        if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
                            mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
                        }
                        connectTCP(getWebAddressRsp.getObj().getLocalAddr(), getWebAddressRsp.getObj().getLocalPort());

                    } else {
                        if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
                            mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
                        }
                        mPlayerHandler.sendEmptyMessageDelayed(MSG_GET_WEB_ADDRESS, 5000);
                    }
                } else {
                    if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
                        mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
                    }
                    mPlayerHandler.sendEmptyMessageDelayed(MSG_GET_WEB_ADDRESS, 5000);
                }
                response.body().close();
            }
        });
    }

    /**
     * Delegate hook that the TCP client calls when it needs an address. It stores the callback and
     * queues a lookup after 2000 ms, replacing any lookup already queued. The answer returns
     * through the else branch of connectTCP.
     */
    @Override
    public void getTcpAddress(GetWebAddressCallback getWebAddressCallback) {
        this.getWebAddressCallback = getWebAddressCallback;
        Log.d("ender", " getTcpAddress ");
        if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
            mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
        }
        mPlayerHandler.sendEmptyMessageDelayed(MSG_GET_WEB_ADDRESS, 2000);
    }

    /**
     * Registers the terminal over HTTP on the handler thread. A failure, a non-200 status, an
     * empty body or a non-JSON body each retry after 1000 ms. A parsed body goes to autherDevices,
     * which queues the socket auth. When isRun is false no request is made, so the retry loop
     * stops after reless().
     */
    private void registPost() {
        LogZzq.d("ender", "onSuccess: " + "wangluoqingqiu");
        if (!isRun) {
            return;
        }
        String url = "https://www.player-cloud.example/t/terminal/deviceReg";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("version", "" + ToolsUtils.getVersionName(mContext.get()));
        // Falls back to a fixed name when the device has none, so terminalName is never sent
        // empty.
        String deviceName = DeviceInfoUtils.getName();
        if (deviceName == null || deviceName.equals("")) {
            deviceName = "terminal168";
        }
        builder.add("terminalName", deviceName);
        builder.add("terminalType", "3");
        builder.add("terminalMac", ToolsUtils.getNewMac());
        builder.add("sourceIp", ToolsUtils.getIP(mContext.get()));
        // The screen field is the string form of the one-element array built by createJSONObject.
        JSONArray screenInfo = createJSONObject();
        builder.add("screen", screenInfo.toString());
        builder.add("username", "demo_user");

        Request registRequst = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        HTTPSUtils httpsUtils = new HTTPSUtils(mContext.get());
        Call registCall = httpsUtils.getClient().newCall(registRequst);
        // Both callbacks run on an OkHttp thread; each retry is posted back to the handler, so
        // registPost itself always runs there.
        registCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ender", "onFailure IOException data:" + e.getMessage());
                if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
                    mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
                }
                mPlayerHandler.sendEmptyMessageDelayed(MSG_REGISTE_DEVICE, 1000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String data = response.body().string();
                    Log.d("ender", "onResponse data:" + data);
                    LogZzq.d("ender", "request REGIST_DEVEICE_HTTP_REQUEST onSuccess: " + data);
                    if (data.trim() == null || "".equals(data.trim())) {
                        Log.i("ender", "no message: ");
                        if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
                            mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
                        }
                        mPlayerHandler.sendEmptyMessageDelayed(MSG_REGISTE_DEVICE, 1000);
                    } else {
                        // Any body that parses is taken as success without checking a result
                        // field, and autherDevices runs right away on this callback thread.
                        try {
                            infionSuccessNewBean = JSON.parseObject(data, InfionSuccessNewBean.class);
                            autherDevices();
                        } catch (com.alibaba.fastjson.JSONException e) {
                            // a body that is not JSON is asked again, like an empty one
                            if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
                                mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
                            }
                            mPlayerHandler.sendEmptyMessageDelayed(MSG_REGISTE_DEVICE, 1000);
                        }
                        Log.e("tianyas", "no message: " + data);
                    }


                } else {
                    if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
                        mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
                    }
                    mPlayerHandler.sendEmptyMessageDelayed(MSG_REGISTE_DEVICE, 1000);
                }

                response.body().close();
            }
        });
    }

    /**
     * Builds the socket auth message from the registration result and the current device state,
     * then queues MSG_REGISTE_MAC. It runs on the OkHttp callback thread, so it only prepares
     * tcpReqmsgBean, and the handler sends it. The message carries the current system volume, the
     * app version and the display size.
     */
    private void autherDevices() {
        int curVolume = AudioUtils.getSystemVolume(mContext.get());
        DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        tcpReqmsgBean = new TcpReqMsgBean();
        tcpReqBBean = new TcpReqMsgBean.BBean();
        tcpReqBBean.setDevId(infionSuccessNewBean.getAlertType());
        tcpReqBBean.setMac(ToolsUtils.getNewMac());
        tcpReqBBean.setName(DeviceInfoUtils.getName());
        tcpReqBBean.setFree("WR1");
        // Resolution is width*height in pixels; for example, a 1920 by 1080 display gives
        // 1920*1080.
        tcpReqBBean.setRes(width + "*" + height);
        tcpReqBBean.setFree(ToolsUtils.getIP(mContext.get()));
        tcpReqBBean.setVerified(true);
        tcpReqBBean.setVerifyState(1);
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        // Memory is the used-storage percent of the external storage root, sent as text.
        tcpReqBBean.setMemory("" + FileTools.getUsedStoragePercent(rootPath));
        String versionName = ToolsUtils.getVersionName(mContext.get());
        tcpReqBBean.setVersion("" + versionName);
        tcpReqBBean.setVolume(curVolume);
        // The field carries the card video mode only when two video sources exist; -1 tells the
        // server that the mode does not apply.
        if(VideoSourcesChange.getInstance().haveTwoSource()) {
            //支持复杂卡
            tcpReqBBean.setSyIsAsy(VideoSourcesChange.getInstance().getCardVideoMode());
        }else {
            //不支持复杂卡
            tcpReqBBean.setSyIsAsy(-1);
        }
        tcpReqmsgBean.setM("auth");
        tcpReqmsgBean.setB(tcpReqBBean);
        mPlayerHandler.sendEmptyMessage(MSG_REGISTE_MAC);
    }

    /**
     * Describes the screen as a one-element JSON array. For a 1920 by 1080 display it gives an
     * object with resolution 1920*1080, screenName ky_android and screenType 3, and key order is
     * left to org.json. Returns null if org.json throws.
     */
    @Nullable
    private JSONArray createJSONObject() {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            mContext.get().getWindowManager();
            final DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
            final int width = dm.widthPixels;
            final int height = dm.heightPixels;
            LogZzq.d("ender", width + ">>>>" + height);
            jsonObject.put("resolution", width + "*" + height);
            jsonObject.put("screenName", "ky_android");
            jsonObject.put("screenType", 3);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, jsonObject);
            LogZzq.d("ender", jsonArray.toString());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts only text that contains the call_success terminator, and keeps the text up to and
     * including its first occurrence. For example, {"I":7,...,"R":"call_success"}{"I":8 keeps only
     * the first object. The response is then routed by M, and handler payloads carry the response
     * and text as they were at this point.
     */
    public void socketMessage(String message) {
        if (null == message || message.equals("")) {
            return;
        }
        if (!message.contains("\"R\":\"call_success\"}")) {
            return;
        }
        String messageTemp = message.substring(0, message.indexOf("\"R\":\"call_success\"}") + "\"R\":\"call_success\"}".length());

        // Gson parses the trimmed text, and a null result ends the handling.
        baseResponse = new Gson().fromJson(messageTemp, BaseResponse.class);
        if (baseResponse == null) {
            return;
        }
        // Commands run here on the listener thread; exeCommonde queues their acknowledgement
        // itself.
        if (baseResponse.getM().equals("command")) {
            backMessage = "" + messageTemp;
            exeCommonde(baseResponse.getB());
        } else if (baseResponse.getM().equals("sys")) {
            backMessage = "" + messageTemp;
            // The two-element array sent as obj is what the handler unpacks as sent[0] and
            // sent[1].
            mPlayerHandler.obtainMessage(MSG_SYS_AEC, new Object[]{baseResponse, backMessage}).sendToTarget();
        } else if (baseResponse.getM().equals("isTbYb")) {
            backMessage = "" + messageTemp;
            // No payload is needed here, because the reply is built from the current card mode.
            mPlayerHandler.sendEmptyMessage(MSG_ISTBYB_AEC);
        } else {
            LogZzq.d("ender", "not sys");
            if (baseResponse.getR().equals("call_success")) {
                backMessage = "" + messageTemp;
                mPlayerHandler.obtainMessage(MSG_RECIVE_PROGRAM_AEC, new Object[]{baseResponse, backMessage}).sendToTarget();
            } else {
                if (backMessage.contains("\"R\":\"call_success\"}") && backMessage.contains("{\"I\"")) {
                    backMessage = "";
                }
                backMessage += messageTemp;
                mPlayerHandler.sendEmptyMessage(MSG_LOAD_TEST_AEC);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service. Every HTTP retry and most socket replies are serialized here. After
     * reless() each message is dropped at the top.
     */
    Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (released) {
                return;
            }
            // The response and text this message was sent for: the socket thread may already have
            // replaced the fields with those of a later message.
            Object[] sent = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[]{WebService.this.baseResponse, WebService.this.backMessage};
            BaseResponse baseResponse = (BaseResponse) sent[0];
            String backMessage = (String) sent[1];
            switch (msg.what) {
                case MSG_REGISTE_DEVICE:

                    registPost();

                    break;
                case MSG_COMMOND_AEC:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String reply = "{\"I\":" + baseResponse.getI()
                                    + ",\"M\":\"sys\",\"B\":{\"mac\":\"" + ToolsUtils.getNewMac() + "\"}}";
                            LogZzq.d("ender", "0 socket>str>>>" + "\n");
                            tcpClient.sendMsg(reply);
                        }
                    }).start();
                    break;
                case MSG_DOWNLOADED_PROGRESS:
                    int percent = msg.arg1;
                    int resultCode = msg.arg2;
                    // Nonzero codes are always reported. For example, an error arrives as progress
                    // -1 with resultcode 201, and completion as 100 with 200.
                    if (resultCode != 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("{\"I\": 0,\"M\":\"dowload_progress\",\"B\":{\"mac\":\"");
                        sb.append(ToolsUtils.getNewMac());
                        sb.append("\",\"progress\":");
                        sb.append(percent);
                        sb.append(",");
                        sb.append("\"resultcode\":" + resultCode + "}}");
                        tcpClient.sendMsg(sb.toString());
                        Log.d("ender", sb.toString());
                    } else {

                        // Running progress is thinned out: odd percents and repeats of the last
                        // sent percent are skipped. For example, 37 is skipped, 38 is sent and a
                        // second 38 is skipped. The reset value of 1 is odd, so after a reset the
                        // next even percent, including 0, is sent.
                        if (percent == lastDownloadPercent || percent % 2 != 0) {
                            break;
                        }
                        StringBuffer sb = new StringBuffer();
                        sb.append("{\"I\": 0,\"M\":\"dowload_progress\",\"B\":{\"mac\":\"");
                        sb.append(ToolsUtils.getNewMac());
                        sb.append("\",\"progress\":");
                        sb.append(percent);
                        sb.append(",");
                        sb.append("\"resultcode\":0}}");
                        tcpClient.sendMsg(sb.toString());
                        lastDownloadPercent = percent;
                    }

                    break;
                // Partial replies are only buffered in socketMessage; nothing is sent for them.
                case MSG_LOAD_TEST_AEC:
                    break;
                case MSG_RECIVE_PROGRAM_AEC:
                    LogZzq.d("ender", "backMessage888>>>>" + backMessage);
                    if (baseResponse.getM().equals("channel")) {   //收到服务端请求播放提醒
                        TcpResBean tcpResBean = com.alibaba.fastjson.JSONObject.toJavaObject((com.alibaba.fastjson.JSONObject) JSON.parse(backMessage), TcpResBean.class);
                        TcpReqSucBean tcpReqSucBean = new TcpReqSucBean();
                        TcpReqSucBean.BBean tcpReqSucBbean = new TcpReqSucBean.BBean();
                        tcpReqSucBbean.setMac(ToolsUtils.getNewMac());
                        tcpReqSucBean.setB(tcpReqSucBbean);
                        tcpReqSucBean.setI(tcpResBean.getI());
                        tcpReqSucBean.setM(tcpResBean.getM());
                        // The reply is serialized with fastjson, parsed back, and printed again
                        // before sending.
                        String reply = JSON.toJSONString(tcpReqSucBean);
                        LogZzq.d("ender", "message2>>>>" + reply);
                        com.alibaba.fastjson.JSONObject replyJson = JSON.parseObject(reply);
                        tcpClient.sendMsg(replyJson.toString());
                    } else if (baseResponse.getM().equals("channel2")) {
                        TcpResBean tcpResBean = com.alibaba.fastjson.JSONObject.toJavaObject((com.alibaba.fastjson.JSONObject) JSON.parse(backMessage), TcpResBean.class);
                        TcpReqSucBean tcpReqSucBean = new TcpReqSucBean();
                        TcpReqSucBean.BBean tcpReqSucBbean = new TcpReqSucBean.BBean();
                        tcpReqSucBbean.setMac(ToolsUtils.getNewMac());
                        tcpReqSucBean.setB(tcpReqSucBbean);
                        tcpReqSucBean.setI(tcpResBean.getI());
                        tcpReqSucBean.setM(tcpResBean.getM());
                        String reply = JSON.toJSONString(tcpReqSucBean);
                        LogZzq.d("ender", "message2>>>>" + reply);
                        com.alibaba.fastjson.JSONObject replyJson = JSON.parseObject(reply);
                        tcpClient.sendMsg(replyJson.toString());
                    } else if (baseResponse.getM().equals("publishResponse")) {
                        // A program push. The local program xml MD5 decides whether to play the
                        // local files, fetch only the missing material, or download the whole new
                        // program. Each path first calls setPath with the pushed xml.
                        if (baseResponse.getB() != null) {      //收到推送的节目
                            if (mContext.get() != null) {
                                Intent intent = new Intent("show_web_program");
                                LocalBroadcastManager.getInstance(mContext.get().getApplication()).sendBroadcast(intent);
                            }
                            String localFileMd5 = downloadFileService.checkLocalXmlFileMD5();
                            LogZzq.d("ender", "localFileMd5:" + localFileMd5);
                            LogZzq.d("ender", "webMd5:" + baseResponse.getB().getProgram().getXmlMd5());

                            // A null MD5 means there is no local program xml, so the whole program
                            // is downloaded.
                            if (localFileMd5 != null) {
                                if (localFileMd5.equals(baseResponse.getB().getProgram().getXmlMd5())) {  //判断节目相同
                                    // Same MD5 but some material is missing, so startDownloadFiles
                                    // fetches the files again instead of a full start.
                                    if (downloadFileService.existLocalXmlAllFiles()) {  //判断节目素材存在
                                        LogZzq.d("ender", "播放旧节目");
                                        downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                        downloadFileService.setStoped(false);
                                        downloadFileService.startLocal();    //播放本地的节目
                                    } else {
                                        LogZzq.d("ender", "下载新节目素材");

                                        //标记正在下载节目素材文件，不能进行插播
                                        ConstData.IS_SYSTEM_WAIT = false;
                                        // Both flags are set before any download starts; the
                                        // isLeisure replies read IS_SYSTEM_WAIT and report the
                                        // terminal as busy while it is false.
                                        ConstData.IS_SYSTEM_STOP_Msg = true;
                                        downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                        downloadFileService.setStoped(false);
                                        downloadFileService.startDownloadFiles();   //重新下载节目  （节目素材有丢失情况）
                                    }
                                } else {
                                    //标记正在下载节目素材文件，不能进行插播
                                    ConstData.IS_SYSTEM_WAIT = false;
                                    ConstData.IS_SYSTEM_STOP_Msg = true;
                                    LogZzq.d("ender", "下载新节目");
                                    // A new program stops any running time calibration and starts
                                    // a fresh helper before the download begins.
                                    if (timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate()) {
                                        timeCalibrateHelper.setStopCalibrate(true);
                                    }
                                    timeCalibrateHelper = null;
                                    timeCalibrateHelper = new TimeCalibrateHelper();
                                    timeCalibrateHelper.startCalibrateTime2(mContext.get());
                                    downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                    downloadFileService.start();
                                }
                            } else { //查看节目MD5，若节目不存在，将xml下下来
                                //标记正在下载节目素材文件，不能进行插播
                                ConstData.IS_SYSTEM_WAIT = false;
                                ConstData.IS_SYSTEM_STOP_Msg = true;
                                if (timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate()) {
                                    timeCalibrateHelper.setStopCalibrate(true);
                                }
                                timeCalibrateHelper = null;
                                timeCalibrateHelper = new TimeCalibrateHelper();
                                timeCalibrateHelper.startCalibrateTime2(mContext.get());
                                downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                downloadFileService.start();
                            }
                        } else {
                            LogZzq.d("ender", "the bean B:" + baseResponse.getB());
                        }
                        // The acknowledgement is sent whether or not B was present.
                        String reply = "{\"I\":" + baseResponse.getI()
                                + ",\"M\":\"sys\",\"B\":{\"mac\":\"" + ToolsUtils.getNewMac() + "\"}}";
                        LogZzq.d("ender", "sendMsg:" + reply);
                        tcpClient.sendMsg(reply);
                    } else if (baseResponse.getM().equals("isLeisure")) { //查询终端是否空闲
                        Gson gson = new Gson();
                        TcpResBean tcpResBean = gson.fromJson(backMessage, TcpResBean.class);
                        TcpResIsLeisure tcpResIsLeisure = new TcpResIsLeisure();
                        tcpResIsLeisure.I = tcpResBean.getI();
                        tcpResIsLeisure.M = tcpResBean.getM();
                        tcpResIsLeisure.T = tcpResBean.getT();
                        IsLeisureData data = new IsLeisureData();
                        data.setClientType("web");
                        data.setCmdType("102");
                        data.setMac(ToolsUtils.getNewMac());
                        LogZzq.d("ender", "ConstData.IS_SYSTEM_WAIT:" + ConstData.IS_SYSTEM_WAIT);
                        LogZzq.d("ender", "getIsBusiness:" + getIsBusiness());
                        if (!getIsBusiness() && ConstData.IS_SYSTEM_WAIT) {
                            data.setResult("1");
                        } else {
                            data.setResult("0");
                        }

                        tcpResIsLeisure.B = data;
                        String reply = gson.toJson(tcpResIsLeisure);
                        LogZzq.d("ender", "ISLEISURE str2 :" + reply);
                        tcpClient.sendMsg(reply);
                    } else if (baseResponse.getM().equals("isLeisure2")) {
                        Gson gson = new Gson();
                        TcpResBean tcpResBean = gson.fromJson(backMessage, TcpResBean.class);
                        TcpResIsLeisure tcpResIsLeisure = new TcpResIsLeisure();
                        tcpResIsLeisure.I = tcpResBean.getI();
                        tcpResIsLeisure.M = tcpResBean.getM();
                        tcpResIsLeisure.T = tcpResBean.getT();
                        IsLeisureData data = new IsLeisureData();
                        data.setClientType("web");
                        data.setCmdType("102");
                        data.setMac(ToolsUtils.getNewMac());
                        LogZzq.d("ender", "ConstData.IS_SYSTEM_WAIT:" + ConstData.IS_SYSTEM_WAIT);
                        LogZzq.d("ender", "getIsBusiness:" + getIsBusiness());
                        if (!getIsBusiness() && ConstData.IS_SYSTEM_WAIT) {
                            data.setResult("1");

                        } else {
                            data.setResult("0");
                        }

                        tcpResIsLeisure.B = data;
                        String reply = gson.toJson(tcpResIsLeisure);
                        LogZzq.d("ender", "ISLEISURE str2 :" + reply);
                        tcpClient.sendMsg(reply);
                    } else {
                        LogZzq.d("ender", "the bean M:" + baseResponse.getM());
                    }


                    break;
                case MSG_SYS_AEC:
                    // For a program update the logic matches publishResponse, with one difference:
                    // when the MD5 matches but files are missing, this path does not set
                    // IS_SYSTEM_STOP_Msg.
                    if (baseResponse.getM().equals("sys")) {  //sys消息处理
                        if (baseResponse.getB() == null) {
                            LogZzq.e("ender", "the bean B is null:");
                        } else {
                            if (baseResponse.getB().getType() == BData.TYPE_SYS_UP_PROGRAM) {  //节目下发、更新命令
                                if (mContext.get() != null) {
                                    Intent intent = new Intent("show_web_program");
                                    LocalBroadcastManager.getInstance(mContext.get().getApplication()).sendBroadcast(intent);
                                }
                                String localFileMd5 = downloadFileService.checkLocalXmlFileMD5();
                                LogZzq.d("ender", "localFileMd5:" + localFileMd5);
                                LogZzq.d("ender", "webMd5:" + baseResponse.getB().getProgram().getXmlMd5());
                                if (localFileMd5 != null) {
                                    //local file exist
                                    if (localFileMd5.equals(baseResponse.getB().getProgram().getXmlMd5())) {
                                        // same file ,the programme may be exist
                                        if (downloadFileService.existLocalXmlAllFiles()) {
                                            //local programme ok,play it
                                            LogZzq.d("ender", "播放旧节目");
                                            downloadFileService.setStoped(false);
                                            downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                            downloadFileService.startLocal();
                                        } else {
                                            LogZzq.d("ender", "下载新节目素材");
                                            downloadFileService.setStoped(false);
                                            //标记正在下载节目素材文件，不能进行插播
                                            ConstData.IS_SYSTEM_WAIT = false;
                                            downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                            downloadFileService.startDownloadFiles();
                                        }
                                    } else {
                                        LogZzq.d("ender", "下载新节目");
                                        //标记正在下载节目素材文件，不能进行插播
                                        ConstData.IS_SYSTEM_WAIT = false;
                                        ConstData.IS_SYSTEM_STOP_Msg = true;
                                        if (timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate()) {
                                            timeCalibrateHelper.setStopCalibrate(true);
                                        }
                                        timeCalibrateHelper = null;
                                        timeCalibrateHelper = new TimeCalibrateHelper();
                                        timeCalibrateHelper.startCalibrateTime2(mContext.get());

                                        downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                        downloadFileService.start();
                                    }
                                } else {
                                    LogZzq.d("ender", "下载新节目");
                                    //标记正在下载节目素材文件，不能进行插播
                                    ConstData.IS_SYSTEM_WAIT = false;
                                    ConstData.IS_SYSTEM_STOP_Msg = true;
                                    if (timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate()) {
                                        timeCalibrateHelper.setStopCalibrate(true);
                                    }
                                    timeCalibrateHelper = null;
                                    timeCalibrateHelper = new TimeCalibrateHelper();
                                    timeCalibrateHelper.startCalibrateTime2(mContext.get());
                                    downloadFileService.setPath(baseResponse.getB().getProgram().getProgramXml());
                                    downloadFileService.start();
                                }
                            } else if (baseResponse.getB().getType() == BData.TYPE_SYS_UPGARADE) {             //检测版本，下载对应版本的apk并安装
                                Gson gson = new Gson();
                                TcpResVersion tcpResVersion = gson.fromJson(backMessage, TcpResVersion.class);
                                VersionBean versionBean = tcpResVersion.getB();
                                if (versionBean != null && versionBean.getDownload_url() != null) {
                                    if (tcpClient.getmInfoHeartPacketCount() != -1) {
                                        tcpClient.setmInfoHeartPacketCount(-1);
                                        String url = versionBean.getDownload_url();
                                        BaseDownloadTask task = FileDownloader.getImpl().create(url);
                                        // The file name is the URL text after the last slash; for
                                        // example, .../player-2.apk is saved as player-2.apk under
                                        // UPDTATE_DOWNLOAD_PATH. The false argument makes the path
                                        // a file, not a directory.
                                        String path = url.substring(url.lastIndexOf('/') + 1, url.length());
                                        //下载目录
                                        task.setPath(FileTools.UPDTATE_DOWNLOAD_PATH + path, false);
                                        // Forced, so a file left by an earlier attempt is fetched
                                        // again.
                                        task.setForceReDownload(true);
                                        task.setListener(new FileDownloadListener() {
                                            @Override
                                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void completed(BaseDownloadTask task) {
                                                LogZzq.d("ender", "downloadapk task.getPath() completed:" + task.getPath());
                                                // Installation starts from the FileDownloader
                                                // completion callback with the saved path.
                                                SystemCmdUtils.install_apk(mContext.get(),task.getPath());
                                            }

                                            @Override
                                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void error(BaseDownloadTask task, Throwable e) {
                                                LogZzq.e("ender", "downloadapk task.getPath() error:" + task.getPath());
                                                // Restoring the count lets a later upgrade push
                                                // start a new download.
                                                tcpClient.setmInfoHeartPacketCount(10);
                                            }

                                            @Override
                                            protected void warn(BaseDownloadTask task) {
                                                LogZzq.w("ender", "downloadapk task.getPath() warn:" + task.getPath());
                                            }
                                        });
                                        task.start();
                                    } else {
                                        LogZzq.e("ender", "version is null");
                                    }
                                } else {
                                    LogZzq.e("ender", "version is null");
                                }
                            } else {
                                LogZzq.e("ender", "the bean B type:" + baseResponse.getB().getType());
                            }
                        }

                        // Every sys message is acknowledged, whichever branch ran above.
                        String reply = "{\"I\":" + baseResponse.getI() + ",\"M\":\"sys\",\"B\":{\"mac\":\"" + ToolsUtils.getNewMac() + "\"}}";
                        LogZzq.e("ender", "sendMsg:" + reply);
                        tcpClient.sendMsg(reply);
                    }
                    break;

                // Sends the auth bean built by autherDevices from a new thread; if serialization
                // fails, the error is logged and nothing is sent.
                case MSG_REGISTE_MAC:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(JSON.toJSONString(tcpReqmsgBean));
                                LogZzq.d("ender", "999 socket>str>>>" + json.toString());
                                tcpClient.sendMsg(json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogZzq.e("ender", "解析失败" + e);
                            }
                        }
                    }).start();
                    break;
                // Reports the card mode as a quoted type: mode plus one when two sources exist and
                // a mode is set, else -1. For example, mode 0 gives type 1 and mode 1 gives type
                // 2, and commands 2002 and 2003 reverse this by subtracting one.
                case MSG_ISTBYB_AEC:
                    StringBuffer sb = new StringBuffer();
                    sb.append("{\"I\": 0,\"M\":\"command\",\"B\":{\"mac\":\"");
                    sb.append(ToolsUtils.getNewMac());
                    int cardVideoModeResult = -1;
                    if(VideoSourcesChange.getInstance().haveTwoSource()) {
                        cardVideoModeResult = VideoSourcesChange.getInstance().getCardVideoMode();
                        if(cardVideoModeResult != -1) {
                            cardVideoModeResult = cardVideoModeResult + 1;
                        }
                    }
                    sb.append("\",\"type\":\"").append(cardVideoModeResult).append("\"}}");
                    tcpClient.sendMsg(sb.toString());
                    break;
                // Runs the address lookup; its retries reschedule this same message.
                case MSG_GET_WEB_ADDRESS:
                    getTcpAddressByHttp();
                    break;
            }
        }
    };

    /**
     * Runs on the socket listener thread. It first queues the acknowledgement, with the current
     * response and text as its snapshot, then acts on the B type. Types 1004, 1006, 1007 and 1010,
     * and any type not listed, get only the acknowledgement.
     */
    public void exeCommonde(BData bData) {
        mPlayerHandler.obtainMessage(MSG_COMMOND_AEC, new Object[]{baseResponse, backMessage}).sendToTarget();

        int type = bData.getType();
        switch (type) {
            case 1007:
                break;
            case 1010:
                break;
            case 1004:
                break;
            case 1003:        //重启
                // Reboot, and shutdown under 1005, are called directly on the listener thread
                // after the acknowledgement has been queued.
                SystemCmdUtils.reboot(mContext.get());
                break;
            case 1006:
                break;
            case 1005:        //关机
                SystemCmdUtils.shutdownBox(mContext.get());
                break;
            // The screenshot is taken on the handler thread and, only if it succeeds, uploaded
            // from a new thread. filePath names screenshot.png inside the directory passed to
            // screenShot.
            case 1008:
                //截屏
                mPlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String filePath = Const.LOCAL_SCRREENSHOT_DIR + "screenshot.png";
                        boolean success = ScreenUtils.screenShot(mContext.get(), Const.LOCAL_SCRREENSHOT_DIR);
                        LogZzq.d("ender", "success:" + success);
                        if (success) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String url = "https://www.player-cloud.example/m/material/captureUpload?materialType=capturePic&rawName=screenshot.png&mac="
                                            + ToolsUtils.getNewMac();
                                    UploadUtils.uploadLogFile(mContext.get(), url, filePath);
                                }
                            }).start();

                        }
                    }
                });

                break;
            case 1009:    //停止
                if (onInterruptMessageListner != null) {
                    onInterruptMessageListner.OnStopInterruptMessage();
                }
                break;
            case 1011:    //打开视频播放
                ScreenUtils.sendToggenBroadCastMessage(mContext.get(), true);
                break;
            case 1012:    //关闭视频播放
                ScreenUtils.sendToggenBroadCastMessage(mContext.get(), false);
                break;
            case 1013:   //插播

                Gson gson = new Gson();
                // Insert-play parses the whole stored text as InterrupteMessageBean and passes its
                // B to the listener, if one is registered.
                InterrupteMessageBean interrupteMessageBean = gson.fromJson(backMessage, InterrupteMessageBean.class);

                if (interrupteMessageBean != null) {
                    InterrupteMessageBData interrupteMessageBData = interrupteMessageBean.getB();
                    if (onInterruptMessageListner != null) {
                        onInterruptMessageListner.OnInterruptMessage(interrupteMessageBData);
                    }
                }
                break;
            case 1014:  //console log       上传日志
                // 将日志目录压缩为同级目录下的 Log.zip 后上传
                final String logPath = Log4.logPath;
                File logFile = new File(logPath);
                if (logFile != null && logFile.exists()) {
                    LogZzq.d("ender", "log exits:" + logPath);
                    File[] files = logFile.listFiles();
                    // Zips only a log directory with at least one entry; zipping and uploading run
                    // on a new thread.
                    if (files.length > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //complete log file
                                String zipPath = new File(Log4.logPath).getParentFile().getAbsolutePath() + File.separator + "Log.zip";
                                File file = new File(zipPath);
                                // An existing Log.zip is deleted first, so the new archive
                                // replaces it.
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                new ZipTools().ZipFolder(Log4.logPath,
                                        zipPath, new ZipTools.ZipCallback() {
                                            @Override
                                            public void onSuccess(String path) {
                                                Log.d("ender", "ZipTools onSuccess:" + path);
                                                String url = " https://www.player-cloud.example/m/material/uploadLog?materialType=uploadLog&rawName=Log.zip&mac="
                                                        + ToolsUtils.getNewMac();
                                                UploadUtils.uploadLogFile(mContext.get(), url, path);
                                            }

                                            @Override
                                            public void onError() {
                                                Log.d("ender", "ZipTools onError:");
                                            }
                                        });


                            }
                        }).start();

                    }
                }

                break;


            case 2001:  //改变终端名称
                String terminalName = bData.getTerminalName();
                // Null or blank names are ignored.
                if (terminalName != null && !terminalName.trim().equals("")) {
                    DeviceInfoUtils.setName(terminalName);
                }
                break;
            case 2002:
                //改变复杂卡的显示模式
                int isTbYbType = bData.getIsTbYb();
                // Only 1 and 2 are accepted, mapping to card modes 0 and 1. Command 2002 passes
                // false and 2003 passes true as the second argument of setCardVideoMode.
                if(isTbYbType == 1 || isTbYbType == 2) {
                    VideoSourcesChange.getInstance().setCardVideoMode(isTbYbType - 1, false);
                }
                break;
            case 2003:
                //改变复杂卡的显示模式
                isTbYbType = bData.getIsTbYb();
                if(isTbYbType == 1 || isTbYbType == 2) {
                    VideoSourcesChange.getInstance().setCardVideoMode(isTbYbType - 1, true);
                }
                break;
        }


    }


    /**
     * Stops program downloads; reless() calls this as part of shutdown.
     */
    public void stopDownloadFile() {
        downloadFileService.stop();
    }

    /**
     * Shuts the service down. Pending lookups and registrations are removed, isRun is cleared, and
     * downloads stop. Reconnect is turned off before the socket is closed, and time calibration is
     * stopped. released is never reset, so a new WebService is needed to connect again.
     */
    public void reless() {
        released = true;
        if (mPlayerHandler.hasMessages(MSG_GET_WEB_ADDRESS)) {
            mPlayerHandler.removeMessages(MSG_GET_WEB_ADDRESS);
        }
        if (mPlayerHandler.hasMessages(MSG_REGISTE_DEVICE)) {
            mPlayerHandler.removeMessages(MSG_REGISTE_DEVICE);
        }
        isRun = false;
        stopDownloadFile();

        // Reconnect is disabled before closing, so the closed socket is not reopened; the field is
        // then nulled.
        if (tcpClient != null) {
            //不需要重连
            tcpClient.setNeedReConn(false);
            //关闭
            tcpClient.closeTcpSocket();
            tcpClient = null;
        }
        if (timeCalibrateHelper != null) {
            if (!timeCalibrateHelper.isStopCalibrate()) {
                timeCalibrateHelper.setStopCalibrate(true);
            }
        }
        timeCalibrateHelper = null;
    }

    /**
     * Last progress percent sent to the server. It starts at 1 and is reset to 1 on each start,
     * error and completion.
     */
    private int lastDownloadPercent = 1;
    /**
     * The caller's listener from the constructor; every event is forwarded to it when it is not
     * null.
     */
    DownloadFileService.OnDownloadProgramFilesListener listener;

    /**
     * Wrapper installed on the download service. It forwards each event to listener. For overall
     * start, error and completion it also resets lastDownloadPercent, and for progress, error and
     * completion it posts a report to the handler. Per-file task events are only forwarded.
     */
    DownloadFileService.OnDownloadProgramFilesListener downloadProgramFilesListener = new DownloadFileService.OnDownloadProgramFilesListener() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
            lastDownloadPercent = 1;
        }

        @Override
        public void onError(Exception e) {
            // An error is reported as percent -1 with result code 201.
            mPlayerHandler.obtainMessage(MSG_DOWNLOADED_PROGRESS, -1, 201).sendToTarget();
            if (listener != null) {
                listener.onError(e);
            }
            lastDownloadPercent = 1;
        }

        @Override
        public void onProgress(int percent) {
            mPlayerHandler.obtainMessage(MSG_DOWNLOADED_PROGRESS, percent, 0).sendToTarget();
            if (listener != null) {
                listener.onProgress(percent);
            }
        }

        @Override
        public void onComplete() {
            // Completion is reported as 100 percent with result code 200.
            mPlayerHandler.obtainMessage(MSG_DOWNLOADED_PROGRESS, 100, 200).sendToTarget();
            if (listener != null) {
                listener.onComplete();
            }
            lastDownloadPercent = 1;
        }

        @Override
        public void onStartTask(String url) {
            if (listener != null) {
                listener.onStartTask(url);
            }
        }

        @Override
        public void onProgressTask(String url, int percent) {
            if (listener != null) {
                listener.onProgressTask(url, percent);
            }
        }

        @Override
        public void onCompleteTask(String url) {
            if (listener != null) {
                listener.onCompleteTask(url);
            }
        }
    };

    /**
     * Returns the download service's busy state, or false when there is no service; the isLeisure
     * replies use it to decide between result 1 and 0.
     */
    public boolean getIsBusiness() {
        if (downloadFileService != null) {
            return downloadFileService.isBusy();
        }
        return false;
    }
}
