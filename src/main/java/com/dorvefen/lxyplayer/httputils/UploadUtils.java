/*
 * Uploads one file as a multipart form field named file, using the shared OkHttpClient and
 * blocking until the server replies. The outcome is only logged, as the status code on a reply or
 * the exception on failure, so callers receive no result.
 */
package com.dorvefen.lxyplayer.httputils;

import android.content.Context;

import com.solratro.zzqlog.log.LogZzq;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUtils {

    /**
     * 同步上传文件 (multipart/form-data，表单字段 "file")，需在子线程调用。
     */
    public static void uploadLogFile(Context context, String url, String filePath) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // 日志上传地址的常量以空格开头
        Request request = new Request.Builder()
                .url(url.trim())
                .post(body)
                .build();
        try {
            Response response = new HTTPSUtils(context).getClient().newCall(request).execute();
            LogZzq.d("ender", "uploadLogFile " + filePath + " response code:" + response.code());
            response.close();
        } catch (Exception e) {
            LogZzq.e("ender", "uploadLogFile " + filePath + " error", e);
        }
    }
}
