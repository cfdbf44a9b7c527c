/*
 * Builds a GET URL from the configured environment URL, the payment/encryptionKey path and the
 * URL-encoded service id. On the background thread it reads the whole body and parses five string
 * fields of its JSON into an EncryptionKeyResponse. Every failure, whether a non-200 status or any
 * exception, becomes a null result. onPostExecute, on the main thread, turns that null into a
 * CONNECTION_ERROR for the callback.
 */
package tasks;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyResponse;

/**
 * Fetches the provider's encryption key for the configured service, off the main thread; the
 * callback hears the key or a connection error.
 */
public class EncryptionKeyTask extends AsyncTask<Void, Void, EncryptionKeyResponse> {

    public interface Callback {
        void onEncryptionKey(EncryptionKeyResponse encryptionKeyResponse);

        void onError(APError error);
    }

    private final APConfig config;
    private final Callback callback;

    public EncryptionKeyTask(APConfig config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    protected EncryptionKeyResponse doInBackground(Void... voids) {
        try {
            // The environment URL is joined to the path as it stands, so it has to end with a
            // slash for the path to follow it correctly.
            URL url = new URL(config.getEnvironmentUrl() + "payment/encryptionKey?ServiceID="
                    + URLEncoder.encode(config.getServiceId(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives null, which is then reported as a connection error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The loop stops when read returns a non-positive count, which is -1 at the end of
                // the stream. The chunks collect in memory so the body can be decoded as UTF-8 in
                // one piece.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // getString throws if any of key, alias, algorithm, algorithmInfo or timestamp is
            // missing, and the catch below turns that into null.
            return new EncryptionKeyResponse(json.getString("key"), json.getString("alias"), json.getString("algorithm"),
                    json.getString("algorithmInfo"), json.getString("timestamp"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(EncryptionKeyResponse response) {
        if (response != null) {
            callback.onEncryptionKey(response);
        } else {
            callback.onError(new APError(APErrorEnum.CONNECTION_ERROR, APErrorDescriptionEnum.CONNECTION_FAILED_DESCRIPTION));
        }
    }
}
