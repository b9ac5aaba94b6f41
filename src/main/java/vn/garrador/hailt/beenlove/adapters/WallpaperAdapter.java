/*
 * Shows wallpapers as tiles in a RecyclerView. Each entry's drawable id is loaded with Glide,
 * except id 0, which shows the gallery label over an empty image. Every tile's click reports its
 * layout position to the listener given to setOnAction; the holder calls that listener without a
 * null check. Binding and counting read the list passed to the constructor, so whoever changes
 * that list must notify the adapter.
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
import vn.garrador.hailt.beenlove.models.Wallpaper;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {

    private Context context;
    private List<Wallpaper> listWallpaper;
    private OnAction listener;

    public WallpaperAdapter(Context context, List<Wallpaper> listWallpaper) {
        this.context = context;
        this.listWallpaper = listWallpaper;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperHolder holder, int position) {
        int wallpaper = listWallpaper.get(position).getWallpaper();
        // Id 0 is not a drawable but the tile that picks a wallpaper from the gallery.
        if (wallpaper == 0) {
            // Clears the image so that a recycled holder which last showed a wallpaper does not
            // keep it under the gallery label.
            holder.imgWallpaper.setImageDrawable(null);
            holder.tvGallery.setVisibility(View.VISIBLE);
        } else {
            // Hides the label so that a recycled gallery tile does not show it over a wallpaper.
            holder.tvGallery.setVisibility(View.GONE);
            // Glide loads the drawable resource id off the main thread and sets it on the image
            // view when it is ready.
            Glide.with(context).load(wallpaper).into(holder.imgWallpaper);
        }
    }

    @Override
    public int getItemCount() {
        return listWallpaper.size();
    }

    /**
     * An inner (non-static) class, so the click handler can reach the adapter's listener field.
     */
    class WallpaperHolder extends RecyclerView.ViewHolder {

        private ImageView imgWallpaper;
        private TextView tvGallery;

        WallpaperHolder(@NonNull View itemView) {
            super(itemView);
            imgWallpaper = itemView.findViewById(R.id.imgWallpaper);
            tvGallery = itemView.findViewById(R.id.tvGallery);

            // The position is read at tap time, so it is still right after items move or the
            // holder is rebound.
            itemView.setOnClickListener(v -> listener.onClick(getLayoutPosition()));
        }
    }

    public interface OnAction {
        void onClick(int position);
    }
}
