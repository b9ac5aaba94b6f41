/*
 * Returns a newly built list of selectable wallpapers: one entry built with 0, followed by fifteen
 * drawable backgrounds in numbered order.
 */
package vn.garrador.hailt.beenlove.managers;

import java.util.ArrayList;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.models.Wallpaper;

public class ListWallpaper {

    public static ArrayList<Wallpaper> getWallpapers() {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();

        // This entry carries 0 instead of a drawable id and sits at index 0, so the drawables
        // occupy indexes 1 to 15; WallpaperManager.getWallpaperInt also returns 0 when nothing is
        // stored.
        wallpapers.add(new Wallpaper(0));
        wallpapers.add(new Wallpaper(R.drawable.background));
        wallpapers.add(new Wallpaper(R.drawable.background1));
        wallpapers.add(new Wallpaper(R.drawable.background2));
        wallpapers.add(new Wallpaper(R.drawable.background3));
        wallpapers.add(new Wallpaper(R.drawable.background4));
        wallpapers.add(new Wallpaper(R.drawable.background5));
        wallpapers.add(new Wallpaper(R.drawable.background6));
        wallpapers.add(new Wallpaper(R.drawable.background7));
        wallpapers.add(new Wallpaper(R.drawable.background8));
        wallpapers.add(new Wallpaper(R.drawable.background9));
        wallpapers.add(new Wallpaper(R.drawable.background10));
        wallpapers.add(new Wallpaper(R.drawable.background11));
        wallpapers.add(new Wallpaper(R.drawable.background12));
        wallpapers.add(new Wallpaper(R.drawable.background13));
        wallpapers.add(new Wallpaper(R.drawable.background14));

        return wallpapers;
    }

}
