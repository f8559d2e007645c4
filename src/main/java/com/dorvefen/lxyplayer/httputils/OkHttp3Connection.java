/*
 * Adapts OkHttp to FileDownloader's connection interface. Headers and the method accumulate in a
 * Request.Builder. execute builds the request and runs it synchronously; after that the response
 * code, headers and body stream can be read. ending closes the response and clears both fields.
 * Before execute, the response readers throw IOException or return null. Creator gives every URL a
 * new connection over the same client.
 */
package com.dorvefen.lxyplayer.httputils;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileDownloader 的连接实现，用 OkHttp3 下载 (与 HTTPSUtils 共用同一个客户端)。
 */
public class OkHttp3Connection implements FileDownloadConnection {

    private final OkHttpClient mClient;
    /**
     * Collects headers and the method; they only take effect when execute builds the request.
     */
    private final Request.Builder mRequestBuilder;
    private Request mRequest;
    private Response mResponse;

    public OkHttp3Connection(String url, OkHttpClient client) {
        mClient = client;
        mRequestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    /**
     * 断点续传靠 FileDownloader 自己加的 Range 头，这里不做处理。
     */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke #execute first!");
        }
        ResponseBody body = mResponse.body();
        if (body == null) {
            throw new IOException("No body found on response!");
        }
        // The stream belongs to the response and stays readable until ending closes it.
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (mRequest == null) {
            // Built early so that headers added so far can be reported before execute; execute
            // rebuilds the request anyway.
            mRequest = mRequestBuilder.build();
        }
        return mRequest.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // OkHttp rejects a null body for methods that need one, such as POST, so only body-less
        // methods like GET or HEAD get through to the true return.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        mRequest = mRequestBuilder.build();
        // Blocks the calling thread. An HTTP error status does not throw and shows up in
        // getResponseCode; IOException means the call itself failed.
        mResponse = mClient.newCall(mRequest).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke #execute first!");
        }
        return mResponse.code();
    }

    @Override
    public void ending() {
        if (mResponse != null) {
            // Closing releases the body and returns the connection to OkHttp's pool.
            mResponse.close();
        }
        mRequest = null;
        mResponse = null;
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient mClient;

        public Creator(OkHttpClient client) {
            mClient = client;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new OkHttp3Connection(url, mClient);
        }
    }
}
