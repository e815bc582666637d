/*
 * Supplies ViewPager pages for a list of attachments, one page per entry. instantiateItem inflates
 * a page and loads the attachment's URL into its image with Glide. It then either marks the page
 * as a video that opens in a browser when tapped or makes the image zoomable. destroyItem removes
 * the page again. A null list yields one page with a fixed background drawable instead.
 */
package app.pridavex.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.model.task.Attachment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.peltalia.mycity.commonresources.activities.BaseActivity;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;
import com.peltalia.mycity.utils.ServerSettings;

public class PhotoPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * May be null; getCount and instantiateItem each handle that case.
     */
    private List<Attachment> attachments;
    LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, String path, List<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        // The inflater is fetched once from the context and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list still gives one page, the fixed background page. An empty list gives none,
        // so instantiateItem is never asked for a page.
        if (attachments != null) {
            return attachments.size();
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page layout itself, as returned by instantiateItem. The cast
        // requires the page root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View viewLayout = inflater.inflate(LayoutIds.pager_item_issues, container,
                false);
        final ImageView videoPlay;

        final ImageView img = (ImageView) viewLayout.findViewById(ViewIds.imageView);
        videoPlay = (ImageView) viewLayout.findViewById(ViewIds.videoplay);
        final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(ViewIds.progress_bar);
        // This is the single page that getCount reports for a null list.
        if (attachments == null) {
            img.setImageDrawable(context.getResources().getDrawable(DrawableIds.complaints_bg));
        } else if (attachments != null && attachments.size() > 0) {
            String url = attachments.get(position).getUrl();
            if (url != null) {
                // relative attachment paths are resolved against the file service base URL
                if (!url.contains("http")) {
                    // For example, "/img/a.jpg" becomes the base URL followed by "/img/a.jpg". A
                    // URL containing "http" anywhere is left as it is.
                    url = ServerSettings.url("https://files.example/afs/1.0.0") + url;
                }
            }
            // The final URL is kept on the play icon so the click handler below can read it.
            videoPlay.setTag(url);
            try {
                RequestBuilder<Drawable> glideRequest = Glide.with(context).load(url).apply(new RequestOptions().error(DrawableIds.complaints_bg).placeholder(DrawableIds.complaints_bg).centerCrop().dontAnimate().dontTransform());
                // Both callbacks return false, so Glide still sets the image or error drawable
                // itself; they only hide the spinner.
                glideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
                glideRequest.into(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a video the play icon is shown, and tapping the image opens the stored URL
            // through BaseActivity. This requires context to be a BaseActivity.
            if (attachments.get(position).getType().equalsIgnoreCase("video")) {
                videoPlay.setVisibility(View.VISIBLE);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = videoPlay.getTag();
                        if (tag != null) {
                            ((BaseActivity) context).navigateTOBrowser(tag.toString());
                        }
                    }
                });
            } else {
                // PhotoViewAttacher adds pinch-zoom and pan to image pages.
                PhotoViewAttacher mAttacher = new PhotoViewAttacher(img);
                mAttacher.update();

                videoPlay.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                img.setTransitionName(context.getString(StringIds.transition_name_one));
            }
        }
        // The page is added to the container and returned as its own key, which is what
        // isViewFromObject compares against.
        container.addView(viewLayout);
        return viewLayout;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }


}
