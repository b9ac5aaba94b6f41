/*
 * Shows image paths, loaded by Glide, in RecyclerView rows. When the adapter is built with
 * canRemove, each row's close icon reports its position to OnAction.onRemove; otherwise the icon
 * is hidden. The adapter only reports the tap, so the listener does the removal from the shared
 * list.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import vn.garrador.hailt.beenlove.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.PicturePickedHolder> {

    private Context context;
    private List<String> listImagePicked;
    private OnAction listener;
    /**
     * Read in each holder's constructor to decide whether the close icon works or is hidden.
     */
    private boolean canRemove;

    public ImageAdapter(Context context, List<String> listImagePicked, boolean canRemove) {
        this.context = context;
        this.listImagePicked = listImagePicked;
        this.canRemove = canRemove;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PicturePickedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new PicturePickedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicturePickedHolder holder, int position) {
        // Glide cancels any earlier request on this ImageView, so a recycled row does not later
        // show the previous row's image.
        String imagePath = listImagePicked.get(position);
        Glide.with(context).load(imagePath).into(holder.imgImage);
    }

    @Override
    public int getItemCount() {
        return listImagePicked.size();
    }

    class PicturePickedHolder extends RecyclerView.ViewHolder {

        private ImageView imgImage;
        private ImageView imgClose;

        PicturePickedHolder(@NonNull View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.imgImage);
            imgClose = itemView.findViewById(R.id.imgClose);

            // Decided once per inflated row rather than on each bind, which holds because
            // canRemove is the same for every row.
            if (canRemove) {
                // getLayoutPosition is read at tap time, so after items are removed the remaining
                // rows report their current positions.
                imgClose.setOnClickListener(v -> listener.onRemove(getLayoutPosition()));
            } else {
                imgClose.setVisibility(View.GONE);
            }

        }
    }


    public interface OnAction {
        void onRemove(int position);
    }
}
