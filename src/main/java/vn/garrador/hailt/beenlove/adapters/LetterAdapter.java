/*
 * Binds Letter items into RecyclerView rows that show justified content text. Taps on the row, its
 * edit icon and its delete icon are forwarded by position to the OnActionClickListener, which must
 * be set before any tap. When a theme colour is set, it colours each row's border, heart icon,
 * hashtag text, divider and edit and delete buttons once, when the row is created.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.utils.Utils;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterHolder> {

    private Context context;
    private List<Letter> listLetter;
    /**
     * Receives all three kinds of tap from every row. It is set through setOnActionClickListener.
     */
    private OnActionClickListener listener;

    public LetterAdapter(Context context, List<Letter> listLetter) {
        this.context = context;
        this.listLetter = listLetter;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LetterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_letter, parent, false);
        return new LetterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LetterHolder holder, int position) {
        Letter letter = listLetter.get(position);
        holder.tvContent.setText(letter.getContent());
        // Runs after setText so it acts on this letter's content rather than the text from a
        // recycled row.
        Utils.justify(holder.tvContent);
    }

    @Override
    public int getItemCount() {
        return listLetter.size();
    }

    class LetterHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private ImageView imgEdit;
        private ImageView imgDelete;
        private ConstraintLayout item;
        private ImageView imgHeart;
        private TextView tvHashTag;
        private View view;


        LetterHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            imgDelete = itemView.findViewById(R.id.imgDelete);

            // The theme colour is read only when a holder is created, so existing rows keep the
            // colour they were built with. A value of 0 means no theme colour, and the layout's
            // own colours stay.
            int color = InterfaceSettingsManager.get.getThemeColor();
            if (color != 0) {
                // These views are looked up only when there is a colour to apply, so without a
                // theme colour these fields stay null.
                item = itemView.findViewById(R.id.item_letter);
                imgHeart = itemView.findViewById(R.id.imgHeart);
                tvHashTag = itemView.findViewById(R.id.tvHashTag);
                view = itemView.findViewById(R.id.view);

                Utils.setStrokeColor(item, color);
                imgHeart.setColorFilter(color);
                tvHashTag.setTextColor(color);
                view.setBackgroundColor(color);
                Utils.setSolidColor(imgEdit, color);
                Utils.setSolidColor(imgDelete, color);

            }

            // All three listeners read getLayoutPosition at tap time, so the reported position
            // matches the row's current place.
            itemView.setOnClickListener(v -> listener.onItem(getLayoutPosition()));
            imgEdit.setOnClickListener(v -> listener.onActionEdit(getLayoutPosition()));
            imgDelete.setOnClickListener(v -> listener.onActionDelete(getLayoutPosition()));

        }
    }


    /**
     * Callbacks for a tap on the row body, its edit icon or its delete icon. Each one receives the
     * row's layout position.
     */
    public interface OnActionClickListener {

        void onItem(int position);

        void onActionEdit(int position);

        void onActionDelete(int position);
    }
}
