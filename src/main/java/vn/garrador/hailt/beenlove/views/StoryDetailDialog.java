/*
 * Shows one story full-screen as its date, a close button and a swipeable pager of its images.
 * Each tap reported by the pager adapter flips isShowContent and fades the date and close button
 * out or back in together, which keeps the flag and the two views' alpha in step.
 */
package vn.garrador.hailt.beenlove.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.ImagePagerAdapter;
import vn.garrador.hailt.beenlove.models.Story;

public class StoryDetailDialog extends Dialog {


    /**
     * Whether this dialog's date and close button are shown; each dialog opens with them shown.
     */
    private boolean isShowContent = true;

    public StoryDetailDialog(@NonNull Context context, int style, Story story) {
        super(context, style);
        init(story);
    }

    private void init(Story story) {
        // Window features must be requested before content is set or the framework throws, so this
        // call has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_story_detail);
        ImageView imgClose = findViewById(R.id.imgClose);
        TextView tvDate = findViewById(R.id.tvDate);
        ViewPager vpgImage = findViewById(R.id.vpgImage);

        tvDate.setText(story.getDate());
        imgClose.setOnClickListener(view -> this.dismiss());

        // image paths are stored as one '|'-separated string
        String[] arrImage = story.getImage().trim().split("\\|");
        // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two pages, and trim
        // keeps outer whitespace off the first and last paths.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), arrImage);
        vpgImage.setAdapter(adapter);
        adapter.setOnAction(() -> {
            if (isShowContent) {
                isShowContent = false;
                // Each animation names its start value, so a tap during a running fade jumps to
                // that value rather than continuing from the current alpha.
                ObjectAnimator oaTitle = ObjectAnimator.ofFloat(tvDate, "alpha", 1f, 0f);
                oaTitle.setDuration(300);
                oaTitle.start();
                ObjectAnimator oaClose = ObjectAnimator.ofFloat(imgClose, "alpha", 1f, 0f);
                oaClose.setDuration(300);
                oaClose.start();
            } else {
                isShowContent = true;
                ObjectAnimator oaTitle = ObjectAnimator.ofFloat(tvDate, "alpha", 0f, 1f);
                oaTitle.setDuration(300);
                oaTitle.start();
                ObjectAnimator oaClose = ObjectAnimator.ofFloat(imgClose, "alpha", 0f, 1f);
                oaClose.setDuration(300);
                oaClose.start();
            }
        });
    }
}
