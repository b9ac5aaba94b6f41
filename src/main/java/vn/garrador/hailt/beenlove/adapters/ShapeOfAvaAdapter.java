/*
 * Shows avatar shape choices in a RecyclerView, each loaded by Glide from the ShapeOfAva's vector.
 * Every row and its image get the same width, a fixed share of the screen width. A tap reports the
 * row's position to the OnAction listener, which must be set first.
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
import vn.garrador.hailt.beenlove.models.ShapeOfAva;

public class ShapeOfAvaAdapter extends RecyclerView.Adapter<ShapeOfAvaAdapter.ShapeOfAvaHolder> {

    private Context context;
    private List<ShapeOfAva> listShape;
    private OnAction listener;

    public ShapeOfAvaAdapter(Context context, List<ShapeOfAva> listShape) {
        this.context = context;
        this.listShape = listShape;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShapeOfAvaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shape_of_ava, parent, false);
        return new ShapeOfAvaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeOfAvaHolder holder, int position) {
        ShapeOfAva shapeOfAva = listShape.get(position);
        Glide.with(context).load(shapeOfAva.getVector()).into(holder.imgShape);
    }

    @Override
    public int getItemCount() {
        return listShape.size();
    }

    class ShapeOfAvaHolder extends RecyclerView.ViewHolder {

        private ImageView imgShape;

        ShapeOfAvaHolder(@NonNull View itemView) {
            super(itemView);
            imgShape = itemView.findViewById(R.id.imgShape);

            // These are the layout params the inflater gave the row. They exist because
            // onCreateViewHolder inflates with the parent and attachToRoot false.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Dividing the screen width by 5.1 fits five items across with a little space left.
            // Example: on a 1080-pixel screen each item is (int)(1080 / 5.1) = 211 pixels, so five
            // take 1055.
            layoutParams.width = (int)(context.getResources().getDisplayMetrics().widthPixels / 5.1);

            ViewGroup.LayoutParams imageParams = imgShape.getLayoutParams();
            // The image gets the same width so it fills the row. Both widths are set before the
            // row is first laid out, so they take effect on that layout pass.
            imageParams.width = (int)(context.getResources().getDisplayMetrics().widthPixels / 5.1);

            itemView.setOnClickListener(v -> listener.onClick(getLayoutPosition()));
        }
    }


    public interface OnAction {
        void onClick(int position);
    }
}
