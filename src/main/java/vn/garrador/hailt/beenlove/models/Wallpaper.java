/*
 * A wallpaper tile's drawable resource id; WallpaperAdapter treats 0 as the gallery tile.
 */
package vn.garrador.hailt.beenlove.models;

public class Wallpaper {
    private int wallpaper;

    public Wallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int getWallpaper() {
        return wallpaper;
    }
}
