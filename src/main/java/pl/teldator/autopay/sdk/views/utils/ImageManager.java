/*
 * Downloads one bitmap on a background thread: loadImage validates the URL and starts the task,
 * doInBackground opens the stream and decodes it, and onPostExecute hands the bitmap to the
 * callback on the main thread. An invalid URL, a failed download and undecodable data all reach
 * the callback as null.
 */
package pl.teldator.autopay.sdk.views.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.InputStream;
import java.net.URL;

public final class ImageManager extends AsyncTask<String, Void, Bitmap> {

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

    if (URLUtil.isValidUrl(url)) {
      // An AsyncTask can be executed only once, so each ImageManager serves one loadImage call.
      this.execute(url);
    } else {
      // The callback runs synchronously here, before loadImage returns.
      callback.onImageDownloaded(null);
    }
  }
  //endregion

  //region Overriding methods
  @Override
  public Bitmap doInBackground(String... urls) {
    try (InputStream stream = new URL(urls[0]).openStream()) {
      return BitmapFactory.decodeStream(stream);
    } catch (Exception ignore) {
      return null;
    }
  }

  @Override
  public void onPostExecute(Bitmap result) {
    // The null check covers a task that was executed without going through loadImage.
    if (callback != null) callback.onImageDownloaded(result);
  }
  //endregion
}
