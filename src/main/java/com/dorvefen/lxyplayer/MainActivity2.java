package com.dorvefen.lxyplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvefen.lxyplayer.tracker.AppStatusManager;
import com.dorvefen.lxyplayer.tracker.TrackerActivity;

public class MainActivity2 extends TrackerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(2);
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
        int action = intent.getIntExtra("key_home_action", 11);
        Log.e("tianyased", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+action);
        switch (action) {
            case 12:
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
