/*
 * A colour as its code string, which SelectColorDialog turns into a colour int.
 */
package vn.garrador.hailt.beenlove.models;

public class Colour {
    private String colourCode;

    public Colour(String colourCode) {
        this.colourCode = colourCode;
    }

    public String getColourCode() {
        return colourCode;
    }
}
