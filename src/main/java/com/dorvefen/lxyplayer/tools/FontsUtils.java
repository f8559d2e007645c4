/*
 * Maps a font name to a Typeface. It finds the FontItemEffect constant with exactly that name and
 * loads the file named after it from the font directory constant. Only 仿宋 has a bundled asset to
 * fall back on. Any other name with no file, or a name matching no constant, gives null.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.graphics.Typeface;

import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.views.entity.FontItemEffect;

import java.io.File;

/**
 * 字体: 字体文件放在 jallafen_ttf/ 下, 文件名为 "字体名.ttf"
 */
public class FontsUtils {

    /**
     * 字体对应的 TTF 文件名, 如 仿宋 -> 仿宋.ttf
     */
    public static String fontTxtTTF(FontItemEffect effect) {
        return effect.name() + ".ttf";
    }

    /**
     * 按字体名取字体: 先找 jallafen_ttf/ 下的字体文件, 仿宋 没有文件时用自带的 fonts/fangsong.ttf;
     * 都没有返回 null
     */
    public static Typeface getTypeface(Context context, String name) {
        for (FontItemEffect effect : FontItemEffect.values()) {
            if (effect.name().equals(name)) {
                // The directory constant and the file name are joined directly, with no separator
                // added.
                File file = new File(ConstData.PROGRAME_BOX_FILE_TTF + fontTxtTTF(effect));
                if (file.exists()) {
                    return Typeface.createFromFile(file);
                }
                if (effect == FontItemEffect.仿宋) {
                    return Typeface.createFromAsset(context.getAssets(), "fonts/fangsong.ttf");
                }
            }
        }
        return null;
    }
}
