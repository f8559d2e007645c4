/*
 * Activity that runs a ShowProgramService into the web_program frame and shows a download panel
 * while program files are fetched. Listener callbacks only post messages to mHandle, which is
 * created on the main thread, so every view change runs there whatever thread a callback arrives
 * on. A start callback shows the panel and resets the bar, progress callbacks move the bar, and
 * completion or error hides the panel and reveals the program frame. onDestroy calls stop and then
 * reless on the service.
 */
package com.dorvefen.lxyplayer.web;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.web.service.DownloadFileService;
import com.dorvefen.lxyplayer.web.service.ShowProgramService;

public class TestWebProgamActivity extends Activity {
    private TextView downloadTextView;
    private static final int MSG_SHOWPROGRESS_WEB=1003;
    private static final int MSG_SHOWPROGRAM_WEB=1004;
    private static final int MSG_UPDATE_PROGRESS_WEB=1005;
    private FrameLayout layout;
    private ProgressBar progress = null;
    private LinearLayout downloadView;
    ShowProgramService showProgramService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_program);
        layout = (FrameLayout) findViewById(R.id.web_program);
        downloadView= (LinearLayout) findViewById(R.id.download_view);
        downloadTextView= (TextView) findViewById(R.id.download_progress_status);
        progress= (ProgressBar) findViewById(R.id.download_progress);
        // Percent values from onProgress map straight onto this 0–100 bar, and the handler later
        // reads 100 as success.
        progress.setMax(100);
        showProgramService=new ShowProgramService(this, new DownloadFileService.OnDownloadProgramFilesListener() {
            @Override
            public void onStart() {
                mHandle.obtainMessage(MSG_UPDATE_PROGRESS_WEB).sendToTarget();
            }
            @Override
            public void onError(Exception error) {
                // Errors and completion send the same message; the handler tells them apart only
                // by the bar's value.
                mHandle.obtainMessage(MSG_SHOWPROGRAM_WEB).sendToTarget();
            }

            @Override
            public void onStartTask(String name) {

            }

            @Override
            public void onCompleteTask(String path) {

            }

            @Override
            public void onProgressTask(String name, int progress) {

            }

            @Override
            public void onProgress(int percent) {
                mHandle.obtainMessage(MSG_SHOWPROGRESS_WEB,percent,0).sendToTarget();
            }

            @Override
            public void onComplete() {
                mHandle.obtainMessage(MSG_SHOWPROGRAM_WEB).sendToTarget();
            }

        },layout);
        showProgramService.start();

    }
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOWPROGRESS_WEB:
                    int percent = msg.arg1;
                    progress.setProgress(percent);
                    break;
                case MSG_SHOWPROGRAM_WEB:
                        // A bar short of 100 counts as failure. An error at 40% sets the fail
                        // text, while onProgress(100) followed by onComplete sets the success
                        // text.
                        if(progress.getProgress()<100){
                            downloadTextView.setText(getString(R.string.download_fail));
                        }else{
                            downloadTextView.setText(getString(R.string.download_success));
                        }
                        downloadView.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    break;
                case MSG_UPDATE_PROGRESS_WEB:
                    // Hides the program frame during the download and resets the bar, so a
                    // previous run's 100 cannot be read as success.
                    downloadView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    progress.setProgress(0);
                    downloadTextView.setText(getString(R.string.downloading_program));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called on teardown so the service's work ends with the activity; stop runs before
        // reless.
        showProgramService.stop();
        showProgramService.reless();
    }
}
