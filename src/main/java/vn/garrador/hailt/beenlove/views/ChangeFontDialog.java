/*
 * Builds the list of three fonts each time it is shown and puts them in a vertical RecyclerView
 * inside an AlertDialog. A tap passes the chosen font's asset file name to the listener, when one
 * is set, and then closes the dialog. With no listener, a tap only closes it.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.garrador.hailt.beenlove.adapters.FontAdapter;
import vn.garrador.hailt.beenlove.models.Font;

/**
 * A list of the fonts in assets, each shown in itself; the one tapped goes to the listener as its
 * asset file name.
 */
public class ChangeFontDialog {
    private OnListen listener;

    public void setOnListener(OnListen listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity) {
        // The first value is the shown name; the second must name a file in assets, because that
        // is what the listener receives.
        List<Font> fonts = new ArrayList<>();
        fonts.add(new Font("Pamega Script", "lp_pamega_script.ttf"));
        fonts.add(new Font("DejaVu Serif", "dejavu_serif.ttf"));
        fonts.add(new Font("DejaVu Sans Mono", "dejavu_sans_mono.ttf"));
        RecyclerView rvFont = new RecyclerView(activity);
        rvFont.setLayoutManager(new LinearLayoutManager(activity));
        FontAdapter adapter = new FontAdapter(activity, fonts);
        rvFont.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(rvFont).show();
        // The click action is set after show() so that the lambda can capture the dialog and
        // dismiss it.
        adapter.setOnAction(position -> {
            if (listener != null) {
                // The position indexes the same list the adapter shows, so it maps straight to its
                // font.
                listener.onChose(fonts.get(position).getFont());
            }
            dialog.dismiss();
        });
    }

    public interface OnListen {
        void onChose(String font);
    }
}
