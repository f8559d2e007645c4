/*
 * Wraps the background music list for XStream; the implicit collection maps each BgAudio element
 * to one BgAudioBean without an enclosing list element.
 */
package com.dorvefen.lxyplayer.views.entity;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 背景音乐列表 实体类
 */
public class BgAudiosBean {

    /**
     * 每个 BgAudio 子节点对应列表中的一项
     */
    @XStreamImplicit(itemFieldName = "BgAudio")
    private List<BgAudioBean> BgAudio;

    /**
     * The field has no initializer, so this returns null until it is set.
     */
    public List<BgAudioBean> getBgAudio() {
        return BgAudio;
    }

    public void setBgAudio(List<BgAudioBean> bgAudio) {
        BgAudio = bgAudio;
    }


}
