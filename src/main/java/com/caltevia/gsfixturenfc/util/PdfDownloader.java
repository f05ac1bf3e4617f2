/*
 * Downloads a file over HTTP with OkHttp, saves it under the given name in the app's external
 * Downloads files directory, and reports the result through a listener. The request is enqueued,
 * so downloadPdf returns at once and the listener is called later on an OkHttp background thread,
 * not the UI thread. A transport failure, a response outside the 2xx range and an IOException
 * while saving each end in onDownloadFailed.
 */
package com.caltevia.gsfixturenfc.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfDownloader {

    public interface PdfDownloadListener {
        void onDownloadComplete(String filePath);
        void onDownloadFailed(Exception e);
    }

    public static void downloadPdf(String url, Context context, String fileName, PdfDownloadListener listener) {
        // A new client is built for each call, so downloads share no connection pool or cache.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        Log.d("PDF", "PDF response OK.");
                        // An existing file with the same name is overwritten.
                        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                        InputStream inputStream = response.body().byteStream();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[2048];
                        int bytesRead;
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();

                        // The absolute path is passed on only after the output has been flushed
                        // and closed.
                        listener.onDownloadComplete(file.getAbsolutePath());
                    } catch (IOException e) {
                        listener.onDownloadFailed(e);
                    }
                } else {
                    // The message includes the Response's string form, which carries the status
                    // code and URL.
                    listener.onDownloadFailed(new IOException("Failed to download file: " + response));
                }
            }
        });
    }
}
