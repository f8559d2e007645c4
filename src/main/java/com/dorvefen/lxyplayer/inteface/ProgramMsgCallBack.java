/*
 * Callback that delivers a list of DataBean entries to its implementer.
 */
package com.dorvefen.lxyplayer.inteface;

import com.dorvefen.lxyplayer.views.utils.DataBean;

import java.util.List;

public interface ProgramMsgCallBack {
    void backMessage(List<DataBean> beanList);
}
