/*
 * Shows the progress bar, registers a progress listener for the URL with ProgressAppGlideModule,
 * and then starts a Glide load into the image view. When the load ends, whether it fails or
 * succeeds, the URL is forgotten and the bar is hidden. Each expect is paired with a forget on
 * both outcomes, so no registration outlives its load. The image view must not be null, but the
 * progress bar may be.
 */
package com.peltalia.mycity.groupchat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image URL into a view with Glide, showing the progress bar until the load ends. Progress
 * is registered with ProgressAppGlideModule under the URL.
 */
public class GlideImageLoader {

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;

    public GlideImageLoader(ImageView imageView, ProgressBar progressBar) {
        mImageView = imageView;
        mProgressBar = progressBar;
    }

    public void load(final String url, RequestOptions options) {
        // With a null URL or null options nothing starts: the bar is not shown, no listener is
        // registered and the view keeps its current image.
        if (url == null || options == null) {
            return;
        }
        onConnecting();
        ImageUtils.ProgressAppGlideModule.expect(url, new ImageUtils.ProgressAppGlideModule.UIonProgressListener() {
            @Override
            public float getGranualityPercentage() {
                return 1.0f;
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                if (mProgressBar != null && expectedLength > 0) {
                    // The percentage uses long arithmetic with the multiply first, e.g. 512 of
                    // 2048 bytes gives 100*512/2048 = 25. The expectedLength > 0 guard skips
                    // unknown or zero lengths and so avoids dividing by zero.
                    mProgressBar.setProgress((int) (100 * bytesRead / expectedLength));
                }
            }
        });
        Glide.with(mImageView.getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        ImageUtils.ProgressAppGlideModule.forget(url);
                        onFinished();
                        // Returning false lets Glide continue with its usual failure handling,
                        // such as showing an error drawable set in the options.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        ImageUtils.ProgressAppGlideModule.forget(url);
                        onFinished();
                        // Returning false lets Glide set the drawable on the view itself,
                        // including any transition from the options.
                        return false;
                    }
                })
                .into(mImageView);
    }

    private void onConnecting() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onFinished() {
        if (mProgressBar != null && mImageView != null) {
            // The image view is made visible here as well, so a caller may hide it while the load
            // is in progress.
            mProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }
    }
}
