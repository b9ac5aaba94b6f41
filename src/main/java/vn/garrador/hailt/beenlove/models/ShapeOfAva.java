package vn.garrador.hailt.beenlove.models;

/**
 * An avatar shape: the drawable that shows it and its SVG path data.
 */
public class ShapeOfAva {
    private int vector;
    private String path;

    public ShapeOfAva(int vector, String path) {
        this.vector = vector;
        this.path = path;
    }

    public int getVector() {
        return vector;
    }

    public String getPath() {
        return path;
    }
}
