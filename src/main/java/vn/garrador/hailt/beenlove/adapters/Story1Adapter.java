/*
 * Binds Story items into RecyclerView rows showing the date, the justified content and up to three
 * image previews. The previews come from the story's image string, which holds paths separated by
 * '|'. The first three parts each fill their own slot when non-empty and are hidden otherwise.
 * When there are more than three parts, a mask shows how many were left out. The theme colour, if
 * set, tints the heart icon once per created row, and taps report the row position to OnAction.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.utils.Utils;

public class Story1Adapter extends RecyclerView.Adapter<Story1Adapter.Story1Holder> {

    private Context context;
    private List<Story> listStory;
    private OnAction listener;

    public Story1Adapter(Context context, List<Story> listStory) {
        this.context = context;
        this.listStory = listStory;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Story1Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_story_main_act, parent, false);
        return new Story1Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Story1Holder holder, int position) {
        Story story = listStory.get(position);
        holder.tvDate.setText(story.getDate());
        holder.tvContent.setText(story.getContent());
        Utils.justify(holder.tvContent);

        String image = story.getImage();
        // No image string is bound as an empty one: no images and no mask.
        if (image == null) {
            image = "";
        }
        // Because of trim and split, an empty string yields a single empty part, so all three
        // slots are hidden. Example: "a.jpg|b.jpg|c.jpg|d.jpg|e.jpg" gives five parts, three
        // previews and a mask count of 2.
        String[] splitImage = image.trim().split("\\|");
        // Visibility is set on every bind, in both branches, because a recycled row may still show
        // the previous story's images.
        if (splitImage.length > 0 && !splitImage[0].equals("")) {
            holder.imgImage1.setVisibility(View.VISIBLE);
            Glide.with(context).load(splitImage[0]).into(holder.imgImage1);
        } else {
            holder.imgImage1.setVisibility(View.GONE);
        }

        if (splitImage.length > 1 && !splitImage[1].equals("")) {
            holder.imgImage2.setVisibility(View.VISIBLE);
            Glide.with(context).load(splitImage[1]).into(holder.imgImage2);
            holder.imgImage2.getLayoutParams().height = holder.imgImage1.getLayoutParams().height;
        } else {
            holder.imgImage2.setVisibility(View.GONE);
        }

        if (splitImage.length > 2 && !splitImage[2].equals("")) {
            holder.imgImage3.setVisibility(View.VISIBLE);
            Glide.with(context).load(splitImage[2]).into(holder.imgImage3);
            holder.imgImage2.getLayoutParams().height = holder.imgImage3.getLayoutParams().height;
        } else {
            holder.imgImage3.setVisibility(View.GONE);
        }

        // Counts every part after the third, empty ones included. For example, "a|b|c||e" splits
        // into five parts and the mask shows 2.
        if (splitImage.length > 3) {
            holder.vMask.setVisibility(View.VISIBLE);
            holder.tvMask.setVisibility(View.VISIBLE);
            // The hidden count is passed as the format argument of number_of_hide_image.
            holder.tvMask.setText(context.getString(R.string.number_of_hide_image, (splitImage.length - 3)));
        } else {
            holder.vMask.setVisibility(View.GONE);
            holder.tvMask.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listStory.size();
    }

    class Story1Holder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvContent;

        private ImageView imgImage1;
        private ImageView imgImage2;
        private ImageView imgImage3;
        private View vMask;
        private TextView tvMask;
        private ImageView imgHeart;

        Story1Holder(@NonNull View itemView) {
            super(itemView);
            // Read once per created row. A value of 0 means no theme colour, so imgHeart is never
            // looked up and keeps the layout's colour.
            int color = InterfaceSettingsManager.get.getThemeColor();
            if (color != 0) {
            imgHeart = itemView.findViewById(R.id.imgHeart);
            imgHeart.setColorFilter(color);
            }

            tvDate = itemView.findViewById(R.id.tvDate);
            tvContent = itemView.findViewById(R.id.tvContent);
            imgImage1 = itemView.findViewById(R.id.imgImage1);
            imgImage2 = itemView.findViewById(R.id.imgImage2);
            imgImage3 = itemView.findViewById(R.id.imgImage3);
            vMask = itemView.findViewById(R.id.vMask);
            tvMask = itemView.findViewById(R.id.tvMask);

            // getLayoutPosition is read at tap time, so the reported position follows the row's
            // current place in the list.
            itemView.setOnClickListener(v -> listener.onItem(getLayoutPosition()));
        }
    }


    public interface OnAction {
        void onItem(int position);
    }
}
