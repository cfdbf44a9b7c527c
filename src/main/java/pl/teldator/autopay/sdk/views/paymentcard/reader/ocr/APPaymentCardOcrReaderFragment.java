/*
 * Extends the library's card-scanning fragment in two ways. It trims the scanning screen, and it
 * starts the recognition engine in the background. onAttach takes the host activity as
 * InitInteractionListener, and onCreateView hides the date button and one label, changes another
 * label's text and keeps the progress bar. onActivityCreated shows that bar and runs
 * RecognitionInitTask, which checks the device and loads the native library off the main thread.
 * Back on the main thread, the task hides the bar and reports any failure through the listener.
 * The task needs both fields set by these earlier callbacks.
 */
package pl.teldator.autopay.sdk.views.paymentcard.reader.ocr;

import pl.teldator.autopay.sdk.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cards.pay.paycardsrecognizer.sdk.ndk.RecognitionCore;
import cards.pay.paycardsrecognizer.sdk.ui.ScanCardFragment;

import recognition.DeprecatedDeviceChecker;
import recognition.NativeLibraryLoader;
import recognition.RecognitionUnavailableException;


import java.lang.ref.WeakReference;
import java.util.Objects;

@SuppressLint("RestrictedApi")
public final class APPaymentCardOcrReaderFragment extends ScanCardFragment {
    /**
     * Set in onAttach from the host activity; RecognitionInitTask reports failures through it.
     */
    public InitInteractionListener listener;

    /**
     * Holds the latest init task so that a repeated onActivityCreated can cancel it before
     * starting another.
     */
    public RecognitionInitTask initTask;

    public ProgressBar progressBar;

    @Override
    @SuppressLint({"PrivateResource", "SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            View addDateButton = view.findViewById(R.id.addDateButton);
            addDateButton.setVisibility(View.GONE);
            View inputDataView = view.findViewById(R.id.inputDataLayout);
            if (inputDataView instanceof ViewGroup) {
                // Only direct children of inputDataLayout that are TextViews are checked. A child
                // is hidden when its id is hiddenLabel, or relabelled when its current text equals
                // the originalLabel string.
                for (int i = 0; i < ((ViewGroup) inputDataView).getChildCount(); i++) {
                    View itemDataView = ((ViewGroup) inputDataView).getChildAt(i);
                    if (itemDataView instanceof TextView) {
                        if (itemDataView.getId() == R.id.hiddenLabel) {
                            itemDataView.setVisibility(View.GONE);
                        } else if (getContext() != null && ((TextView) itemDataView).getText().toString().equals(getContext().getString(R.string.originalLabel))) {
                            ((TextView) itemDataView).setText(R.string.replacementLabel);
                        }
                    }
                }
            }
            progressBar = view.findViewById(R.id.scanProgress);

            // MULTIPLY scales each channel of the spinner drawable by the filter colour.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() == null)
            return;

        DeprecatedDeviceChecker.Result deviceChecker = DeprecatedDeviceChecker.check(getContext());

        // Initialization is skipped only when the native library cannot load and the device check
        // also reports it as unsupported.
        if (!NativeLibraryLoader.canLoad(getContext()) && !deviceChecker.isSupported())
            return;

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        // cancel(true) requests interruption of a task left from an earlier call, so only the
        // newest task's result is expected.
        if (initTask != null)
            initTask.cancel(true);

        initTask = new RecognitionInitTask(this);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Activity activity = getActivity();
            // A host that does not implement InitInteractionListener makes the cast fail, and
            // attaching then ends in a RuntimeException.
            listener = (InitInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException("Parent must implement " + ScanCardFragment.InteractionListener.class.getSimpleName());
        }
    }

    public static class RecognitionInitTask extends AsyncTask<Void, Void, Throwable> {
        /**
         * Weak, so a running task does not keep a destroyed fragment in memory.
         */
        public final WeakReference<APPaymentCardOcrReaderFragment> fragmentRef;

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;

        public RecognitionInitTask(APPaymentCardOcrReaderFragment readerFragment) {
            fragmentRef = new WeakReference<>(readerFragment);
            Context context = readerFragment.getContext();
            // The fragment must be attached when the task is built; a null context throws here.
            Objects.requireNonNull(context);
            appContext = context.getApplicationContext();
        }

        @Override
        public Throwable doInBackground(Void... params) {
            RecognitionUnavailableException error = null;
            try {

                DeprecatedDeviceChecker.Result deviceChecker = DeprecatedDeviceChecker.check(appContext);
                // Deprecated devices fail before any attempt to load the native library.
                if (deviceChecker.isDeprecated())
                    throw new RecognitionUnavailableException();

                NativeLibraryLoader.load(appContext);
                if (!RecognitionCore.getInstance(appContext).isDeviceSupported()) {
                    throw new RecognitionUnavailableException();
                }
            } catch (RecognitionUnavailableException e) {
                error = e;
            }
            return error;
        }

        @Override
        public void onPostExecute(Throwable error) {
            super.onPostExecute(error);
            APPaymentCardOcrReaderFragment fragment = fragmentRef.get();
            // If the fragment is gone or its view or listener is not set, the result is dropped
            // and the progress bar is left as it is.
            if (fragment == null || fragment.progressBar == null || fragment.listener == null)
                return;

            fragment.progressBar.setVisibility(View.GONE);
            // On success, hiding the progress bar is the only visible effect.
            if (error != null) {
                fragment.listener.onInitLibraryFailed(error);
            }
        }
    }

    public interface InitInteractionListener {
        void onInitLibraryFailed(Throwable error);
    }
}
