/*
 * Marks the app status normal before base creation and immediately launches MainActivity. When it
 * receives a new intent whose home action is ACTION_RESTART_APP, protectApp starts this activity
 * again.
 */
package com.dorvefen.lxyplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvefen.lxyplayer.tracker.AppStatusManager;
import com.dorvefen.lxyplayer.tracker.TrackerActivity;

public class MainActivity2 extends TrackerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_main2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 11; only ACTION_RESTART_APP leads to protectApp.
        int action = intent.getIntExtra(KEY_HOME_ACTION, 11);
        Log.e("tianyased", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+action);
        switch (action) {
            case ACTION_RESTART_APP:
                protectApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void protectApp() {
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
    }
}
