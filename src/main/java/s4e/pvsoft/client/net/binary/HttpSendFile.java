/*
 * Uploads _input as a single multipart/form-data part named "file" over a chunked
 * HttpURLConnection POST. It then parses the response body as JSON into the runtime class of the
 * sample object given at construction. Progress is reported as a percentage to the AsyncFileTask
 * dialog and to an optional listener, and 100 is sent only after the server answers. Exceptions in
 * the main block are caught and logged, so sendOrGet returns null instead of throwing for them.
 */
package s4e.pvsoft.client.net.binary;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Map;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.net.json.GSonRequest;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.JSONDeserializer;
import s4e.pvsoft.tools.AsyncGetter;

public class HttpSendFile<T> extends HttpFile<T> {

    /**
     * Only its runtime class is used, as the deserialization target. A null value makes the parse
     * step fail, and the method then returns null.
     */
    private T _returnValueType;
    /**
     * Optional; it receives the percentages from the upload loop and then 100 after the response
     * code arrives.
     */
    private final AsyncGetter<Integer> _progress;

    public HttpSendFile(String _method, T _returnValueType) {
        this(_method, _returnValueType, null);
    }

    public HttpSendFile(String _method, T returnValueType, AsyncGetter<Integer> _progress) {
        super(_method);
        this._returnValueType = returnValueType;
        this._progress = _progress;
    }

    @Override
    public T sendOrGet(AsyncFileTask<T> fileTaskCallback) throws IOException {
        // Manage URL params
        String url = AppController.get().getBaseUrl() + _method;
        String queryString = "?";

        if (!_parameters.isEmpty()) {
            queryString += GSonRequest.encodeParams(_parameters);
            url += queryString;
        }

        // Compute our API Header
        String deviceId = AppController.get().getDeviceId();

        // Signed over the final query string exactly as in HttpGetFile.
        addHeader(API_HEADER, GsonRequestBuilder.generateApiHeader(deviceId, queryString));

        SimpleDateFormat _sdf = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");

        String _crlf = "\r\n";
        String _twoHyphens = "--";
        // The same boundary text appears in the Content-Type header and in the opening and closing
        // delimiter lines, and all three must match.
        String _boundary = "*****";

        DataOutputStream ds = null;
        FileInputStream _inputStream = null;
        HttpURLConnection hc = null;
        BufferedReader r = null;
        T result = null;

        int bytesRead;
        byte[] buffer;
        int maxBufferSize = 1024 * 1024;
        try {

            _inputStream = new FileInputStream(_input);

            URL connectURL = new URL(url);
            hc = (HttpURLConnection) connectURL.openConnection();

            hc.setDoInput(true);

            hc.setDoOutput(true);
            hc.setUseCaches(false);
            // Chunked mode streams the body in 1 MiB chunks, so neither the whole file nor its
            // length is needed up front.
            hc.setChunkedStreamingMode(1024 * 1024 * 1);

            hc.setRequestMethod("POST");
            hc.setRequestProperty("Connection", "Keep-Alive");
            hc.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + _boundary);

            // Caller headers are applied after the defaults, so a caller header with the same name
            // replaces Connection or Content-Type.
            for (Map.Entry<String, String> head : _headers.entrySet()) {
                hc.setRequestProperty(head.getKey(), head.getValue());
            }

            ds = new DataOutputStream(hc.getOutputStream());
            // Writes the opening delimiter "--*****" followed by CRLF.
            ds.writeBytes(_twoHyphens + _boundary + _crlf);

            String connstr = "Content-Disposition: form-data; name=\"file\";filename=\"" + _input.getName()
                    + "\"" + _crlf;
            AppLog.i("Connstr", connstr);
            ds.writeBytes(connstr);

            // The blank line ends the part headers, and the file bytes follow directly with no
            // part Content-Type.
            ds.writeBytes(_crlf);

            long total = 0;
            long totalBytes = this._input.length();
            int percent = 0;

            // Allocates a new 1 MiB buffer on each pass, and the loop ends when read returns -1 at
            // end of file.
            while ((bytesRead = _inputStream.read(buffer = new byte[maxBufferSize])) > 0) {

                total += bytesRead;
                // Percent sent so far, computed in long so the product cannot overflow. For
                // example, 307200 bytes of a 1048576-byte file gives 100*307200/1048576 = 29. An
                // empty file never enters the loop, so totalBytes is never zero here.
                int curr = (int) ((100L * total) / totalBytes);

                // send update only if value is different than 100, since 100 is sent at the end
                // of sending
                if (curr != 100) {
                    // The last chunk yields 100 and is skipped, so 100 is reported only once,
                    // after the server has answered.
                    percent = curr;
                    if (fileTaskCallback != null) {
                        fileTaskCallback.setProgress(percent);
                    }
                    if (_progress != null) {
                        _progress.onGet(percent);
                    }
                }

                ds.write(buffer, 0, bytesRead);
            }

            ds.writeBytes(_crlf);
            // Writes the closing delimiter "--*****--", which ends the multipart body.
            ds.writeBytes(_twoHyphens + _boundary + _twoHyphens + _crlf);

            _inputStream.close();

            ds.flush();
            ds.close();

            // Blocks until the server answers, so the final 100 means the upload was received.
            int res = hc.getResponseCode();

            if (fileTaskCallback != null) {
                fileTaskCallback.setProgress(100);
            }
            if (_progress != null) {
                _progress.onGet(100);
            }
            // A status other than 200 is only logged. For statuses of 400 and above,
            // getInputStream throws, and the catch below handles it.
            if (res != 200) {
                String errorMessage = hc.getResponseMessage();
                AppLog.i("HTTP", "Code = " + res);
                AppLog.i("HTTP", "Message = " + errorMessage);
            }
            InputStream is = hc.getInputStream();

            r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total2 = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total2.append(line).append('\n');
            }
            // The body is read line by line with '\n' re-appended, then deserialized to the
            // runtime class of _returnValueType; the cast is unchecked.
            result = (T) new JSONDeserializer<T>().fromString(total2.toString(),
                    (Type) _returnValueType.getClass());

        } catch (Exception e) {
            // UnknownHostException is logged as having no network. Any other exception is logged
            // with its message and also passed to AppController.recordException.
            if (!(e instanceof UnknownHostException)) {
                AppLog.e("HttpSendFile", e.getMessage());
                AppController.recordException(e);
            } else {
                AppLog.e("HttpSendFile", "no network");
            }
        } finally {
            // Cleanup runs on both success and failure, and streams already closed in the try
            // block are closed again here.
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException ignored) {
                }
            }
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
            if (hc != null)
                hc.disconnect();
            // Unlike the other closes here, an IOException from this one is not caught, so it
            // propagates out of sendOrGet to AsyncFileTask.
            if (_inputStream != null)
                _inputStream.close();
        }

        // Null whenever any step in the try block failed.
        return result;
    }
}
