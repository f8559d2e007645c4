/*
 * Stand-in for the android utils library's CommonValues (no registry serves that library).
 * Only the member this project reads: the running Application, set by BaseApplication.onCreate.
 */
package momo.cn.edu.fjnu.androidutils.data;

import android.app.Application;

public class CommonValues {
    public static Application application;
}
