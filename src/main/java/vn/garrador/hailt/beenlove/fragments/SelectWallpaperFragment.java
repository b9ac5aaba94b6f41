/*
 * Lets the user pick the main screen background from a three-column grid. Position 0 starts a
 * gallery-and-crop flow, gated by a storage permission request, and any other position applies a
 * bundled image resource at once. Both paths store the choice through WallpaperManager.get, load
 * the image into the activity's imgBackgroundMain with Glide, and go back. The crop result arrives
 * in onActivityResult because the crop activity is started with this fragment as its result
 * target.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.WallpaperAdapter;
import vn.garrador.hailt.beenlove.managers.ListWallpaper;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;
import vn.garrador.hailt.beenlove.models.Wallpaper;
import vn.garrador.hailt.beenlove.utils.Constant;
import vn.garrador.hailt.beenlove.utils.PermissionUtils;
import vn.garrador.hailt.beenlove.utils.Utils;

public class SelectWallpaperFragment extends BaseFragment implements Constant {
    private ImageView imgBack;
    private RecyclerView rvWallpaper;

    public static SelectWallpaperFragment newInstance() {
        Bundle args = new Bundle();
        SelectWallpaperFragment fragment = new SelectWallpaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initActions();
        setupRecyclerView();
    }

    private void initViews() {
        Utils.setLightStatusBar(view, activity);
        imgBack = view.findViewById(R.id.imgBack);
        rvWallpaper = view.findViewById(R.id.rvWallpaper);
    }

    private void initActions() {
        imgBack.setOnClickListener(view1 -> {
            Utils.clearLightStatusBar(activity);
            activity.onBackPressed();
        });
    }

    private void setupRecyclerView() {
        List<Wallpaper> wallpapers = ListWallpaper.getWallpapers();
        WallpaperAdapter adapter = new WallpaperAdapter(getContext(), wallpapers);
        // Three columns, so positions 0 to 2 fill the first row, with the gallery entry at
        // position 0.
        rvWallpaper.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvWallpaper.setAdapter(adapter);
        adapter.setOnAction(position -> {
            // The first item opens the gallery to pick a custom wallpaper
            if (position == 0) {
                if (PermissionUtils.isReadStorageGranted(activity)) {
                    openGallery();
                } else {
                    // If the permission is missing, the gallery opens later from
                    // onRequestPermissionsResult, once the user grants the request made with this
                    // code.
                    PermissionUtils.requestPermissions(SelectWallpaperFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_CODE_PERMISSION_WRITE_STORAGE_1);
                }
            } else {
                // For a built-in choice the resource id goes through the int overload and the
                // String overload receives an empty string. The custom path instead stores 0 as
                // the id.
                int resId = wallpapers.get(position).getWallpaper();
                WallpaperManager.get.putWallpaper(resId);
                WallpaperManager.get.putWallpaper("");
                Glide.with(activity).load(resId).into(activity.imgBackgroundMain);
                activity.onBackPressed();
            }
        });
    }

    private void openGallery() {
        // Both the requested output size and the aspect ratio use the screen's pixel size, so a
        // 1080 x 1920 display gives a 1080 x 1920 crop at 9:16. Passing this fragment to start
        // routes the result to onActivityResult here.
        CropImage.activity()
                .setRequestedSize(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels)
                .setAspectRatio(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels)
                .start(activity, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_PERMISSION_WRITE_STORAGE_1) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial and only shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only a successful crop changes anything. Any other result code leaves the wallpaper
            // unchanged and stays on this screen.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image is saved through the activity before the id is set to 0. Glide
                // then loads it from the returned Uri rather than from the saved copy.
                activity.saveImage(resultUri, "bg.jpg", "wpp1");
                WallpaperManager.get.putWallpaper(0);
                Glide.with(activity).load(resultUri).into(activity.imgBackgroundMain);
                activity.onBackPressed();
            }
        }
    }

    @Override
    public int getID() {
        return R.layout.fragment_select_wallpaper;
    }
}
