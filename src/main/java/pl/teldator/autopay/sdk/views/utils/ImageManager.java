package pl.teldator.autopay.sdk.views.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Raw AsyncTask: one instance can run only once, so a new ImageManager is needed per image.
 */
public final class ImageManager extends AsyncTask {

  //region Nested classes
  public interface APDownloadCallback {
    void onImageDownloaded(Bitmap bitmap);
  }
  //endregion

  //region Fields
  public APDownloadCallback callback;
  //endregion

  //region Public methods
  public void loadImage(APDownloadCallback callback, String url) {
    this.callback = callback;

    // An invalid URL skips the background work and reports null at once, on the caller's thread.
    if (URLUtil.isValidUrl(url)) {
      this.execute(new String[]{url});
    } else {
      callback.onImageDownloaded(null);
    }
  }
  //endregion

  //region Overriding methods
  @Override
  public Object doInBackground(Object[] parameters) {
    // Decode or network failure yields null, so callers must handle a null bitmap.
    String[] urls = (String[]) parameters;
    try (InputStream stream = new URL(urls[0]).openStream()) {
      return BitmapFactory.decodeStream(stream);
    } catch (Exception ignore) {
      return null;
    }
  }

  @Override
  public void onPostExecute(Object result) {
    if (callback != null) callback.onImageDownloaded((Bitmap)result);
  }
  //endregion
}
