/*
 * Shows a list of anniversaries between the stored start date and now, drawn over the user's
 * wallpaper, with a back button. ListAnniversary builds the entries from the two timestamps, and
 * AnniversaryAdapter renders them in a vertical list.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.AnniversaryAdapter;
import vn.garrador.hailt.beenlove.managers.ListAnniversary;
import vn.garrador.hailt.beenlove.managers.StartDateManager;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;
import vn.garrador.hailt.beenlove.models.Anniversary;
import vn.garrador.hailt.beenlove.utils.Constant;

public class AnniversaryFragment extends BaseFragment implements Constant {
    private ImageView imgWallpaper;
    private ImageView imgBack;
    private RecyclerView rvAnni;

    /**
     * Takes no arguments; the empty bundle just gives the fragment a non-null arguments object.
     */
    public static AnniversaryFragment newInstance() {
        Bundle bundle = new Bundle();
        AnniversaryFragment fragment = new AnniversaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, since the actions and the list setup use the views it looks
        // up.
        initViews();
        initActions();
        setupRecyclerView();
    }

    private void initViews(){
        imgWallpaper = view.findViewById(R.id.fragmentAnniWPP);
        initWallpaper();
        imgBack = view.findViewById(R.id.imgBack);
        rvAnni = view.findViewById(R.id.rvAnni);
    }

    private void initActions() {
        imgBack.setOnClickListener(v -> activity.onBackPressed());
    }

    private void setupRecyclerView() {
        // A start date of 0 means none is stored, so the current time is used and both ends of the
        // range fall at about the same moment.
        long dateStart = StartDateManager.get.getStartDate() != 0 ? StartDateManager.get.getStartDate() : System.currentTimeMillis();
        long dateEnd = System.currentTimeMillis();
        ArrayList<Anniversary> list = ListAnniversary.getAnniversaries(activity, dateStart, dateEnd);
        AnniversaryAdapter adapter = new AnniversaryAdapter(getContext(), list);
        rvAnni.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAnni.setAdapter(adapter);
    }

    /**
     * Chooses the image in priority order: a file path string, then a drawable resource ID, then
     * the bundled background. Glide's error fallback shows the background when the file or
     * resource fails to load.
     */
    private void initWallpaper() {
        String wallpaperString = WallpaperManager.get.getWallpaperString();
        int wallpaperInt = WallpaperManager.get.getWallpaperInt();
        if (!wallpaperString.equals("")) {
            // The string is treated as a local file path rather than a URI, so it is wrapped with
            // Uri.fromFile.
            Uri uri = Uri.fromFile(new File(WallpaperManager.get.getWallpaperString()));
            Glide.with(this).load(uri).error(R.drawable.background).into(imgWallpaper);
        } else {
            if (wallpaperInt != 0) {
                Glide.with(this).load(wallpaperInt).error(R.drawable.background).into(imgWallpaper);
            } else {
                Glide.with(this).load(R.drawable.background).into(imgWallpaper);
            }
        }
    }

    @Override
    public int getID() {
        return R.layout.fragment_anniversary;
    }
}
