/*
 * Stand-in for the android utils library's BaseApplication (no registry serves that library).
 * It records the Application in CommonValues before any subclass code runs, so static
 * initialisers that read CommonValues.application (ConstData.DB_DIRECTORY) find it.
 */
package momo.cn.edu.fjnu.androidutils.base;

import android.app.Application;

import momo.cn.edu.fjnu.androidutils.data.CommonValues;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonValues.application = this;
    }
}
