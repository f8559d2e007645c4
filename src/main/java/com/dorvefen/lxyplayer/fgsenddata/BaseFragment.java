package com.dorvefen.lxyplayer.fgsenddata;

import android.app.Activity;
import android.app.Fragment;

import com.dorvefen.lxyplayer.MainActivity;

/**
 * Fragment 基类：挂到 MainActivity 上时，让 Activity 把与 Fragment 通信的接口
 * 注册到 FunctionsManager，之后 Fragment 通过接口名调用。
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFunctionForFragment(getTag());
        }
    }
}
