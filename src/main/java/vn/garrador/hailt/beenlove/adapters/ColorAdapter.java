/*
 * Shows a palette of colour swatches in a RecyclerView. Each row's shape is filled with the colour
 * parsed from its Colour's code string. Taps are reported to the OnAction listener by row
 * position, and the listener must be set with setOnAction before any row is tapped.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.models.Colour;
import vn.garrador.hailt.beenlove.utils.Utils;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private Context context;
    private List<Colour> listColour;
    /**
     * Receives swatch taps. It is set through setOnAction and called directly by every row's click
     * handler.
     */
    private OnAction listener;

    public ColorAdapter(Context context, List<Colour> listColour) {
        this.context = context;
        this.listColour = listColour;
    }

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        Colour colour = listColour.get(position);
        // Color.parseColor throws IllegalArgumentException for a code it cannot parse, so every
        // code must be in a form it accepts, such as #RRGGBB.
        Utils.setSolidColor(holder.shapeColor, Color.parseColor(colour.getColourCode()));
    }

    @Override
    public int getItemCount() {
        return listColour.size();
    }


    class ColorHolder extends RecyclerView.ViewHolder {

        private View shapeColor;

        ColorHolder(@NonNull View itemView) {
            super(itemView);
            shapeColor = itemView.findViewById(R.id.shapeColor);

            // The position is read at tap time with getLayoutPosition. The listener is attached
            // once per holder, yet the position still matches the row's current place.
            itemView.setOnClickListener(v -> listener.onClick(getLayoutPosition()));
        }
    }

    public interface OnAction {
        void onClick(int position);
    }
}
