/*
 * Lists font choices in a RecyclerView, with each row showing the font's name drawn in that font.
 * The font is loaded from the app's assets using the path from Font.getFont. Tapping a row reports
 * its position to the OnAction listener, which must be set first.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.models.Font;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private Context context;
    private List<Font> listFont;
    private OnAction listener;

    public void setOnAction(OnAction listener) {
        this.listener = listener;
    }

    public FontAdapter(Context context, List<Font> listFont) {
        this.context = context;
        this.listFont = listFont;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        Font font = listFont.get(position);
        holder.tvFontName.setText(font.getFontName());
        // A new Typeface is created from assets on every bind, including rebinding a recycled row.
        // The path is relative to the assets folder and must name an existing font file.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font.getFont());
        holder.tvFontName.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return listFont.size();
    }

    class FontHolder extends RecyclerView.ViewHolder {

        private TextView tvFontName;

        FontHolder(@NonNull View itemView) {
            super(itemView);
            tvFontName = itemView.findViewById(R.id.tvFontName);
            // The position is taken when the tap happens, so it reflects the row's current place
            // in the list.
            itemView.setOnClickListener(v -> listener.onClick(getLayoutPosition()));
        }
    }


    public interface OnAction {
        void onClick(int position);
    }
}
