/*
 * Shows a bottom sheet of avatar shapes in a five-column grid. When a shape is tapped, it hands
 * that shape's path to the registered listener and closes itself. The shape list is loaded once in
 * the constructor and shared by the adapter and the tap handler, so a tap position indexes the
 * same list the grid shows.
 */
package vn.garrador.hailt.beenlove.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.ShapeOfAvaAdapter;
import vn.garrador.hailt.beenlove.managers.ListShapeOfAva;
import vn.garrador.hailt.beenlove.models.ShapeOfAva;

public class ShapeOfAvaDialog extends BottomSheetDialog {

    private OnListen listener;

    /**
     * May be called after construction, because the tap handler reads this field only when a tap
     * happens; with no listener set, a tap just closes the dialog.
     */
    public void setOnListener(OnListen listener) {
        this.listener = listener;
    }

    public ShapeOfAvaDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_change_shape_of_ava);
        final ArrayList<ShapeOfAva> shapes = ListShapeOfAva.getShapes(getContext());
        RecyclerView rvShape = findViewById(R.id.rvShape);
        ShapeOfAvaAdapter adapter = new ShapeOfAvaAdapter(getContext(), shapes);
        if (rvShape != null) {
            rvShape.setLayoutManager(new GridLayoutManager(getContext(), 5));
            rvShape.setAdapter(adapter);
            adapter.setOnAction(position -> {
                if (listener != null)
                    listener.onChose(shapes.get(position).getPath());
                this.dismiss();
            });
        }
    }


    public interface OnListen {
        void onChose(String path);
    }
}
