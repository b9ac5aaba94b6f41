/*
 * Shows the colours from ListColour in a six-column grid inside an AlertDialog. A tap parses the
 * chosen colour's code into a colour int and passes it to the listener, if one is set, then closes
 * the dialog.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import vn.garrador.hailt.beenlove.adapters.ColorAdapter;
import vn.garrador.hailt.beenlove.managers.ListColour;
import vn.garrador.hailt.beenlove.models.Colour;

/**
 * A grid of the colours of ListColour; the one tapped goes to the listener as a colour int.
 */
public class SelectColorDialog {
    private OnListen listener;

    public void setOnListener(OnListen listener) {
        this.listener = listener;
    }

    public void showSelectColorDialog(Activity activity) {
        List<Colour> colours = ListColour.getColours();
        RecyclerView rvColor = new RecyclerView(activity);
        rvColor.setLayoutManager(new GridLayoutManager(activity, 6));
        ColorAdapter adapter = new ColorAdapter(activity, colours);
        rvColor.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(rvColor).show();
        // The click action is set after show() so that the lambda can capture the dialog and
        // dismiss it.
        adapter.setOnAction(position -> {
            if (listener != null) {
                // Color.parseColor accepts codes such as "#FF0000", which gives 0xFFFF0000. A code
                // it cannot read throws IllegalArgumentException.
                listener.onSelect(Color.parseColor(colours.get(position).getColourCode()));
            }
            dialog.dismiss();
        });
    }

    public interface OnListen {
        void onSelect(int color);
    }
}
