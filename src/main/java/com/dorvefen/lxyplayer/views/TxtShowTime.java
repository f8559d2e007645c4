/*
 * Wraps a text into display lines that fit a given width and estimates how long showing all of it
 * page by page takes. The constructor runs autoSplitText2 to insert line breaks, and
 * AddSplitString then turns each line into an indexed Sentence in list. TxtTime divides the usable
 * height by an estimated row height, counts the pages needed for list and multiplies by
 * playTxtTime. txtPaint is created during construction and later read by TxtTime and setTextFont.
 */
package com.dorvefen.lxyplayer.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TxtShowTime {


    int txtWidth;

    int txtHeight;

    int Xbeagin;

    int Ybeagin;
    int TxtSize;
    String str;
    long playTxtTime;
    Context context;
    int onePageRows=0;

    private TextPaint txtPaint;

    private List<Sentence> list;

    public TxtShowTime(Context context,String str,int Xbeagin,int Ybeagin,int txtWidth,int txtHeight,long playTxtTime,int TxtSize)   {
        this.str=str;
        this.txtWidth=txtWidth;
        this.txtHeight=txtHeight;
        this.Xbeagin=Xbeagin;
        this.Ybeagin=Ybeagin;
        this.context=context;
        this.playTxtTime=playTxtTime;
        this.TxtSize=TxtSize;
        if (list == null) {
            list = new ArrayList<Sentence>();
            AddSplitString(autoSplitText2(str), '\n');
        }
    }


    /**
     * 设置字体样式
     *
     */
    public void setTextFont(Typeface type) {

       txtPaint.setTypeface(type);
    }

    /**
     * 这里是根据文本区域的宽度来截取字符串，得到一个字符串用\n作为分隔符保存
     * 根据这个\n作为分割符，就可以得到多个文本块
     * autoSplitText
     */
    private String autoSplitText2(String content) {
        // Spaces become tabs before measuring, so the widths and the stored lines use tabs.
        content=content.replaceAll(" ","\t");

        txtPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);


        Rect rect = new Rect(0,0,txtWidth, txtHeight);

        txtPaint.setTextSize(TxtSize);

        Log.e("TxtSizelog","TxtSize show time>>>"+TxtSize);
        txtPaint.getTextBounds(content,0,content.length(),rect);

        // 将传进的内容按照用户传过来的，换行符,和区域的宽度进行切割
        // 按照这个原理就可以得到真正显示的换行来
        final String rawTextLines[] = content.replaceAll("\r", "").split("\n");
        StringBuilder sbTextNew = new StringBuilder();

        for (String rawTextLine : rawTextLines) {
            // 如果画出的宽度不大于区域的宽度，那么就意味着不用进行自动换行
            if (txtPaint.measureText(rawTextLine) <= txtWidth) {
                // 原封不懂地添加进来就可以了
                sbTextNew.append(rawTextLine);
            } else {
                // 如果画出来的宽度大于了区域的宽度
                // 就开始进行文本的测量和截取，最后达到预期的换行目的
                float lineWidth = 0;
                // Wraps one character at a time, e.g. width 100 and 30 px glyphs: 30, 60 and 90
                // fit, the fourth reaches 120, so "abcd" becomes "abc\nd".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float size = txtPaint.measureText(String.valueOf(ch));
                    lineWidth += size;
                    // When a character would overflow, a break is written and cnt is stepped back
                    // so that character starts the next line. A character wider than the box alone
                    // stays on the line it starts.
                    if (lineWidth < txtWidth || lineWidth == size) {
                        sbTextNew.append(ch);
                    } else {
                        sbTextNew.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line ends with a break so that the next one starts on a new line.
            sbTextNew.append("\n");
        }

        // 把最后一个换行符去掉
        // 因为在最后也添加了换行符,所以要去掉
        if (!content.endsWith("\n")) {
            // Drops the break added after the last line; content that already ends with \n keeps
            // it.
            sbTextNew.deleteCharAt(sbTextNew.length() - 1);
        }

        return sbTextNew.toString();
    }

    private void AddSplitString(String content, char splitChar) {
        // String.split drops trailing empty strings, so a final break adds no empty Sentence.
        String[] sentences = content.split(String.valueOf(splitChar));
        list.clear();
        for (int i = 0; i < sentences.length; i++) {
            Sentence s = new Sentence(i, sentences[i]);
            list.add(i, s);
        }
    }

    /**
     * 返回全部文本分页显示所需的时间，字号为0时返回0
     */
    public long TxtTime(int textSize,int width,int height){

        TextPaint txtPaintH =new TextPaint();

        txtPaintH.setLetterSpacing(0.005f);

        int txtPage=0;

        txtPaintH.setAntiAlias(false);

        txtPaintH.setTextSize(textSize);

        str=str.replaceAll(" ","\t\t");

        // Laid out over at most the first character; it is used only to read the spacing
        // multiplier and spacing add.
        StaticLayout strH=new StaticLayout(str,0,Math.min(1,str.length()), txtPaintH,width,Layout.Alignment.ALIGN_NORMAL,1.3f,0,false);

        strH.getSpacingMultiplier();

        Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();


        // 获取字符体的高度
        int textHeight = (int) Math.ceil(fontMetrics.descent-fontMetrics.ascent);
        Log.e("timelog111","textHeight111>>>"+textHeight);
        int bottomPadding =(int) (textHeight*strH.getSpacingMultiplier()-strH.getSpacingAdd());
        Log.e("timelog111","textHeight2222>>>"+bottomPadding);

        // A text size of 0 leaves txtPage at 0, so the result is 0.
        if(textSize!=0){

           // 行高按字号的11/8估算，区域高度预留3px

            onePageRows=(rowsHeight(height))/(int)((txtPaint.getTextSize()+txtPaint.getTextSize()*3/8));

            // Row height comes from txtPaint, the constructor's TxtSize, not from textSize: size
            // 40 gives 40 + 15 = 55 px, and height 223 leaves 220 px, which is 4 rows; a box
            // shorter than one row still counts as 1.
            if(onePageRows==0){
                onePageRows=1;
            }

            // With 4 rows and 10 lines, ceil(10 / 4) = 3 pages, and with playTxtTime 5000 the
            // method returns 15000.
            txtPage=(int)Math.ceil((double)list.size()/onePageRows);
        }


        Log.e("timelog","heightH>>>"+height);

        Log.e("textHeightlogshow","textHeight  》》txtShow>>time>"+txtPaint.getTextSize());

        Log.e("timelog","onePageRows>>>"+onePageRows);

         Log.e("timelog","txtPage>>>"+txtPage);

         Log.e("timelog","playTxtTime>>>"+playTxtTime);

        return txtPage*playTxtTime;
    }

    private static int rowsHeight(int height) {
        return height-3;
    }

    /**
     * One wrapped line and its position in list.
     */
    public class Sentence {
        private String name;
        private int index;

        public Sentence(int index, String name) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public void clearView(){
        // After clearing, TxtTime counts 0 pages and returns 0.
        if (list != null) {
            list.clear();
        }
    }
}
