/*
 * Finds chat images either as a local file in a per-group ".mycity" folder or through a remote
 * Glide load, grabs a frame from a video on a background task, and reports download progress for
 * Glide's HTTP fetches. On the progress path, ProgressAppGlideModule makes Glide load GlideUrl
 * requests through an OkHttp client whose interceptor wraps each response body in
 * ProgressResponseBody. Each read of that body passes the running byte count to a
 * DispatchingProgressListener. That listener looks up the UI listener registered for the URL
 * through expect, throttles updates by its granularity, and posts onProgress to the main thread. A
 * listener must be registered before the body is read, because updates for a URL with no listener
 * are dropped. A listener is removed by forget or once bytes read reach the content length.
 */
package com.peltalia.mycity.groupchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.peltalia.mycity.groupchat.R;
import com.peltalia.mycity.groupchat.chatuihelper.FileMessage;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ImageUtils {

    /**
     * Convenience overload with a listener that does nothing, so when a local file is found
     * nothing happens; only the remote load has a visible effect.
     */
    public void updateImage(Context context, FileMessage message, String groupKey, ImageView imageView, ProgressBar progressBar) {
        updateImage(context, imageView, message, groupKey, progressBar, new ImageDownloadListener() {
            @Override
            public void onDownlaoded(File file) {

            }
        });
    }

    /**
     * Same convenience overload for a plain URL or path string, also with a listener that does
     * nothing.
     */
    public void updateImage(Context context, String imageUrl, String groupKey, ImageView imageView, ProgressBar progressBar) {
        updateImage(context, imageView, imageUrl, groupKey, progressBar, new ImageDownloadListener() {
            @Override
            public void onDownlaoded(File file) {

            }
        });
    }

    // Uses the local copy in the group's folder when present, otherwise loads the image remotely.
    public void updateImage(Context context, final ImageView imageView, FileMessage message, final String groupKey, final ProgressBar progressBar, ImageDownloadListener listener){
        File imageFile= null;
        imageFile = new File(message.getUrl());
        // If the URL is not an existing path, only its last path segment is kept. It is looked up
        // under the public Documents folder on KitKat and later, or under the external storage
        // root before that. For example, a URL ending in photo.jpg with group key g1 becomes
        // .../.mycity/g1/photo.jpg.
        if (!imageFile.exists()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS);
                imageFile =new File(  path +"/.mycity/" + groupKey + "/" + imageFile.getName());
            }else {
                imageFile= new File(Environment.getExternalStorageDirectory() + "/.mycity/" + groupKey + "/" + imageFile.getName());
            }
        }
        // A found file is handed to the listener and the method returns, so the ImageView and
        // progress bar are not touched here; showing the file is up to the listener.
        if (imageFile.exists()){
            listener.onDownlaoded(imageFile);
            return;
        }
        // Remote path: one drawable serves as both placeholder and error image. The original URL
        // is passed to the loader, not the guessed local path.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.background_chattimestamp)
                .error(R.drawable.background_chattimestamp)
                .priority(Priority.HIGH);
        GlideImageLoader imageLoader = new GlideImageLoader(imageView,  progressBar);
        imageLoader.load(message.getUrl(),options);
    }






    public interface ImageDownloadListener {
        void onDownlaoded(File file);
    }

    /**
     * Runs retriveVideoFrameFromVideo off the main thread on the first path passed to execute. The
     * progress bar is shown before the work and hidden afterwards whatever the outcome. The image
     * is set only when a frame came back.
     */
    public static class ImageDownloader extends AsyncTask<String, Bitmap, Bitmap> {

        private ImageView loadImage;
        private ProgressBar progressBar;

        public ImageDownloader(ImageView loadImage, ProgressBar progressBar) {
            this.loadImage = loadImage;
            this.progressBar = progressBar;
        }

        @Override
        protected Bitmap doInBackground(String... imagePaths) {
            try {
                // Any failure, including the Throwable wrapped by retriveVideoFrameFromVideo, is
                // printed and becomes a null result, which leaves the current image in place.
                return retriveVideoFrameFromVideo(imagePaths[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progressBar.setVisibility(View.GONE);
            if (bitmap != null) {
                loadImage.setImageBitmap(bitmap);
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    private void getImageHeightAndWidth(Context context, File file, final ImageView imageView, final ProgressBar progressBar) {

            oldImageProcess(context, file, imageView, progressBar);
    }
    /**
     * Sizes the view to two thirds of the display width without decoding pixels, because
     * inJustDecodeBounds fills in only outWidth and outHeight. For example, a 1080-wide display
     * gives mwidth 720. A 1440x960 landscape image gives scaleFactor 2.0 and a height of 480. A
     * portrait image instead gets a 720x720 box with center crop.
     */
    private static void oldImageProcess( Context context, File imageFile, ImageView imageView, ProgressBar progressBar) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int mwidth = display.getWidth()*2/3;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int mheight = options.outHeight;
        int width = options.outWidth;

        float scaleFactor = (float) width / (float) mwidth;

        if (mheight > width) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mheight = display.getWidth()*2/3;
        } else {
            mheight = (int) ((float) mheight / scaleFactor);
        }
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mwidth, mheight);
        imageParams.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(imageParams);

    }

    /**
     * getFrameAtTime with no time argument returns a frame the retriever picks itself. Any
     * Exception is rethrown as a plain Throwable with the original message appended. The finally
     * block releases the retriever on both success and failure.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // API 14 and later use the overload that takes request headers (an empty map here),
            // which lets the path be a network URL as well as a file.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else {
                mediaMetadataRetriever.setDataSource(videoPath );
            }
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable(
                    "Exception in retriveVideoFrameFromVideo(String videoPath)"
                            + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }



    /**
     * Mirror of the FileMessage overload, with the raw string used both for the local lookup and
     * for the remote load.
     */
    public void updateImage(Context context, final ImageView imageView, String imageUrl, final String groupKey, final ProgressBar progressBar, ImageDownloadListener listener) {
        File imageFile= null;
            imageFile = new File(imageUrl);
            if (!imageFile.exists()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS);
                    imageFile =new File(  path +"/.mycity/" + groupKey + "/" + imageFile.getName());
                }else {
                    imageFile= new File(Environment.getExternalStorageDirectory() + "/.mycity/" + groupKey + "/" + imageFile.getName());
                }
            }
            if (imageFile.exists()){
                listener.onDownlaoded(imageFile);
                return;
            }
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.background_chattimestamp)
                        .error(R.drawable.background_chattimestamp)
                        .priority(Priority.HIGH);
                GlideImageLoader imageLoader = new GlideImageLoader(imageView,  progressBar);
                imageLoader.load(imageUrl,options);
    }


    interface ProgressListener{
        void set(ProgressBar progressBar);

        void update(long bytesRead, long contentLength, boolean done);
    }
    /**
     * Passes content type and length through unchanged, and reports the running byte total for its
     * request URL after every read.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private HttpUrl url;
        private ResponseBody responseBody;
        private ProgressAppGlideModule.ResponseProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ProgressAppGlideModule.ResponseProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
            this.url = url;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is created once and cached, so repeated source() calls share one
            // byte counter; a new wrapper per call would restart the count at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At end of stream read returns -1, which must not be added to the total. That
                    // last read still reports, so the final update carries the full count.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.update(url, totalBytesRead, responseBody.contentLength());
                    return bytesRead;
                }
            };
        }
    }
    public static class ProgressAppGlideModule extends AppGlideModule {

        /**
         * Registers a UI listener before the Glide request starts. The key must match the request
         * URL's toString form exactly, because update looks listeners up that way.
         */
        public static void expect(String url, UIonProgressListener listener) {
            DispatchingProgressListener.expect(url, listener);
        }

        public static void forget(String url) {
            DispatchingProgressListener.forget(url);
        }

        @Override
        public void registerComponents(Context context, Glide glide, Registry registry) {
            super.registerComponents(context, glide, registry);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(chain.request().url(), originalResponse.body(), new DispatchingProgressListener()))
                            .build();
                }
            }).build();
            registry.replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(client));
        }

        private interface ResponseProgressListener {
            void update(HttpUrl url, long bytesRead, long contentLength);
        }
        public interface UIonProgressListener {
            float getGranualityPercentage(); // Step, in percent, between onProgress calls; 0 reports every update.

            void onProgress(long bytesRead, long expectedLength);
        }

        static class DispatchingProgressListener implements ResponseProgressListener {
            /**
             * Both maps are keyed by URL string and accessed under the class lock. PROGRESSES
             * keeps the last step index reported for each URL.
             */
            private static final WeakHashMap<String, UIonProgressListener> LISTENERS = new WeakHashMap<>();
            private static final WeakHashMap<String, Long> PROGRESSES = new WeakHashMap<>();

            static synchronized void expect(String url, UIonProgressListener listener) {
                LISTENERS.put(url, listener);
            }

            static synchronized void forget(String url) {
                LISTENERS.remove(url);
                PROGRESSES.remove(url);
            }

            private final Handler handler;

            /**
             * Posting through a main-looper Handler makes onProgress run on the UI thread,
             * whichever OkHttp thread did the read.
             */
            DispatchingProgressListener() {
                this.handler = new Handler(Looper.getMainLooper());
            }


            /**
             * Always dispatches when granularity is zero, on the first zero-byte report, and on
             * completion. Otherwise it dispatches only when the step index changes. For example,
             * with granularity 5, reading 37 of 200 bytes is 18.5%, index 3. At 39 bytes (19.5%)
             * the index is still 3, so it is skipped. At 40 bytes (20%) the index is 4, so it is
             * dispatched.
             */
            private boolean needsDispatch(String key, long current, long total, float granularity) {
                if (granularity == 0 || current == 0 || total == current) {
                    return true;
                }
                float percent = 100f * current / total;
                long currentProgress = (long) (percent / granularity);
                synchronized (DispatchingProgressListener.class) {
                    Long lastProgress = PROGRESSES.get(key);
                    if (lastProgress == null || currentProgress != lastProgress) {
                        PROGRESSES.put(key, currentProgress);
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void update(HttpUrl url,final long bytesRead,final long contentLength){
                final String key = url.toString();
                final UIonProgressListener listener;
                synchronized (DispatchingProgressListener.class) {
                    listener = LISTENERS.get(key);
                }
                if (listener == null) {
                    return;
                }
                // Once complete, the listener and its step entry are removed, but the local
                // reference still gets this last update. Later reads of the same URL return early.
                // A length of -1, which OkHttp uses when the length is unknown, meets this test on
                // the first read.
                if (contentLength <= bytesRead) {
                    forget(key);
                }
                if (needsDispatch(key, bytesRead, contentLength, listener.getGranualityPercentage())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(bytesRead, contentLength);
                        }
                    });
                }
            }


        }
    }
}
