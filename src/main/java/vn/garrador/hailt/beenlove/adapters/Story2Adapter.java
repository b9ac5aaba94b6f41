/*
 * Adds edit and delete buttons to each row of the story list, on top of Story1Adapter. Each row is
 * inflated from item_story, and both buttons are tinted with the theme colour when one is set.
 * setOnAction hands one listener to the parent and also keeps it here with its wider type. The
 * buttons report the row's layout position at the moment of the tap through onEdit and onDelete.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.utils.Utils;

/**
 * The rows of Story1Adapter, bound the same way, with edit and delete buttons below each story.
 */
public class Story2Adapter extends Story1Adapter {

    /**
     * Keeps the wider OnAction type so onEdit and onDelete can be called without a cast;
     * Story1Adapter is given the same object.
     */
    private OnAction listener;

    public Story2Adapter(Context context, List<Story> listStory) {
        super(context, listStory);
    }

    public void setOnAction(OnAction listener) {
        // Story1Adapter is given the listener as well, so both classes hold the same object.
        super.setOnAction(listener);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Story1Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        Story1Holder holder = new Story1Holder(view);
        View imgEdit = view.findViewById(R.id.imgEdit);
        View imgDelete = view.findViewById(R.id.imgDelete);
        // A theme colour of 0 leaves both buttons as the layout draws them. Any other colour is
        // filled into their shape backgrounds, which Utils.setSolidColor casts to
        // GradientDrawable.
        int color = InterfaceSettingsManager.get.getThemeColor();
        if (color != 0) {
            Utils.setSolidColor(imgEdit, color);
            Utils.setSolidColor(imgDelete, color);
        }
        // The listener must be set before either button is tapped.
        imgEdit.setOnClickListener(v -> listener.onEdit(holder.getLayoutPosition()));
        // The position is read when the tap happens, not when the holder is created, so a holder
        // that has been recycled onto another row reports that row.
        imgDelete.setOnClickListener(v -> listener.onDelete(holder.getLayoutPosition()));
        return holder;
    }

    public interface OnAction extends Story1Adapter.OnAction {
        void onEdit(int position);

        void onDelete(int position);
    }
}
