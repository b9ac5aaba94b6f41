/*
 * Feeds a ViewPager one Glide-loaded ImageView for each entry of a string array. instantiateItem
 * adds each page to the container and returns the view itself as its key. isViewFromObject matches
 * that key by identity, and destroyItem removes the page again. A tap on any page calls the
 * OnAction listener, with no position given.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private String[] arrImage;
    private OnAction listener;

    public ImagePagerAdapter(Context context, String[] arrImage) {
        this.context = context;
        this.arrImage = arrImage;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return arrImage.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(arrImage[position]).into(imageView);
        container.addView(imageView);
        // The listener must be set through setOnAction before a page can be tapped.
        imageView.setOnClickListener(v -> listener.onClick());
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

    public interface OnAction {
        void onClick();
    }
}
