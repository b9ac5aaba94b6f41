/*
 * Builds the fixed list of fifteen avatar shapes, each pairing a drawable resource with its
 * display name read through the supplied Context, so the names come out in that Context's
 * language.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.Context;

import java.util.ArrayList;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.models.ShapeOfAva;

public class ListShapeOfAva {

    /**
     * Entries follow the numbering of the resources. The name of the second entry,
     * R.string.ava_shape_2, is the text ProfileManager returns as the default shape for both
     * avatars, so moving that shape or renaming its string changes which entry the default
     * matches.
     */
    public static ArrayList<ShapeOfAva> getShapes(Context context) {
        ArrayList<ShapeOfAva> shapes = new ArrayList<>();
        shapes.add(new ShapeOfAva(R.drawable.ava_shape1, context.getString(R.string.ava_shape_1)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape2, context.getString(R.string.ava_shape_2)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape3, context.getString(R.string.ava_shape_3)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape4, context.getString(R.string.ava_shape_4)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape5, context.getString(R.string.ava_shape_5)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape6, context.getString(R.string.ava_shape_6)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape7, context.getString(R.string.ava_shape_7)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape8, context.getString(R.string.ava_shape_8)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape9, context.getString(R.string.ava_shape_9)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape10, context.getString(R.string.ava_shape_10)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape11, context.getString(R.string.ava_shape_11)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape12, context.getString(R.string.ava_shape_12)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape13, context.getString(R.string.ava_shape_13)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape14, context.getString(R.string.ava_shape_14)));
        shapes.add(new ShapeOfAva(R.drawable.ava_shape15, context.getString(R.string.ava_shape_15)));
        // A new list is built on every call, so changing it affects no other caller.
        return shapes;
    }

}
