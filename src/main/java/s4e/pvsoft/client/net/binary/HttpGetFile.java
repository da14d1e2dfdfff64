/*
 * Downloads a response body over a plain HttpURLConnection GET into a new temporary file. The URL
 * and the signed API header are built the same way RequestBuilder builds them for Volley requests.
 */
package s4e.pvsoft.client.net.binary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.net.json.GSonRequest;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;

public class HttpGetFile extends HttpFile<File> {
    public HttpGetFile(String _method) {
        super(_method);
    }

    @Override
    public File sendOrGet(AsyncFileTask<File> fileTaskCallback) throws IOException {

        // Manage URL params
        String url = AppController.get().getBaseUrl() + _method;
        // The query string starts as "?" and is signed even when no parameters exist, so the
        // header then hashes just "?".
        String queryString = "?";

        if (!_parameters.isEmpty()) {
            queryString += GSonRequest.encodeParams(_parameters);
            url += queryString;
        }

        // Compute our API Header
        String deviceId = AppController.get().getDeviceId();

        // This must run after the query string is final, because the signature covers it.
        addHeader(API_HEADER, GsonRequestBuilder.generateApiHeader(deviceId, queryString));

        URL connectURL = new URL(url);
        HttpURLConnection hc = (HttpURLConnection) connectURL.openConnection();

        hc.setDoInput(true);
        hc.setUseCaches(false);

        hc.setRequestMethod("GET");
        hc.setRequestProperty("Connection", "Keep-Alive");

        for (Map.Entry<String, String> head : _headers.entrySet()) {
            hc.setRequestProperty(head.getKey(), head.getValue());
        }

        // A status other than 200 is only logged. For statuses of 400 and above, getInputStream
        // then throws an IOException that propagates to the caller.
        int res = hc.getResponseCode();
        if (res != 200) {
            String errorMessage = hc.getResponseMessage();
            AppLog.i("HTTP", "Code = " + res);
            AppLog.i("HTTP", "Message = " + errorMessage);
        }

        InputStream is = hc.getInputStream();

        // The caller owns the returned file and is responsible for deleting it.
        File tempFile = File.createTempFile("hgf", "");

        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                int length;
                byte[] buffer = new byte[1024 * 100];

                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // A partial download is removed before rethrowing, so no truncated file is returned.
            tempFile.delete();
            throw e;
        } finally {
            is.close();
        }

        return tempFile;
    }
}
