/*
 * Supplies the fixed palette of eighteen hex colour strings, each wrapped in a Colour, as a newly
 * built list on every call.
 */
package vn.garrador.hailt.beenlove.managers;

import java.util.ArrayList;

import vn.garrador.hailt.beenlove.models.Colour;

public class ListColour {

    /**
     * The order is fixed here, so a position kept by a caller refers to the same entry on each
     * call; inserting or reordering entries shifts every later position.
     */
    public static ArrayList<Colour> getColours() {
        ArrayList<Colour> colours = new ArrayList<>();
        colours.add(new Colour("#ff6a71"));
        colours.add(new Colour("#97d5c9"));
        colours.add(new Colour("#39af4a"));
        colours.add(new Colour("#29a5dc"));
        colours.add(new Colour("#eb5a24"));
        colours.add(new Colour("#e71e79"));
        colours.add(new Colour("#662d8b"));
        colours.add(new Colour("#f6e821"));
        colours.add(new Colour("#00a397"));
        colours.add(new Colour("#f78b85"));
        colours.add(new Colour("#98005d"));
        colours.add(new Colour("#f5aa3b"));
        colours.add(new Colour("#86c03f"));
        colours.add(new Colour("#ff0000"));
        colours.add(new Colour("#00ffff"));
        colours.add(new Colour("#1b1464"));
        colours.add(new Colour("#ffffff"));
        colours.add(new Colour("#000000"));
        return colours;
    }

}
