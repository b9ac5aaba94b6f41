/*
 * Shows an editor for one love story with a date, text and a list of picked images, either
 * creating a new story or editing the one passed through newInstance. Images come from the gallery
 * after a storage permission check, arrive in onActivityResult as URIs and are kept in
 * listImagePicked. The ImageAdapter displays that list, and its remove action deletes entries from
 * it. On save the URIs are joined with pipes into the IMAGE value, the story is written through
 * the inherited StoryDAO, and a "beenlove.Broadcast" intent carrying it is sent before the screen
 * closes.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.ImageAdapter;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.utils.Constant;
import vn.garrador.hailt.beenlove.utils.PermissionUtils;
import vn.garrador.hailt.beenlove.utils.Utils;

public class AddNewStoryFragment extends BaseFragment implements Constant{
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvSave;
    private EditText edtContent;
    private CardView cvPickImage;
    private Button btnPickDate;
    private CardView cvAddMoreImage;
    private RecyclerView rvImage;
    private ImageAdapter adapter;

    private Story storyToEdit;
    private boolean isEdit;

    /**
     * Image URI strings in display order; this list is handed to ImageAdapter, and each change to
     * it here is followed by a matching notify call on the adapter.
     */
    private List<String> listImagePicked;

    public static AddNewStoryFragment newInstance(Story story){
        Bundle bundle = new Bundle();
        bundle.putParcelable("story", story);
        AddNewStoryFragment fragment = new AddNewStoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initActions();

        // The list and adapter are created after initViews, so rvImage exists, and before the
        // arguments are read, so edit mode can fill the list.
        listImagePicked = new ArrayList<>();
        adapter = new ImageAdapter(activity, listImagePicked, true);
        rvImage.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvImage.setAdapter(adapter);
        // The adapter's action callback receives the position to drop; once the last image is
        // removed, the large pick card returns and the add-more card hides.
        adapter.setOnAction(position -> {
            listImagePicked.remove(position);
            adapter.notifyItemRemoved(position);
            if(listImagePicked.size() == 0){
                cvPickImage.setVisibility(View.VISIBLE);
                cvAddMoreImage.setVisibility(View.GONE);
            }
        });

        Bundle bundle =  getArguments();
        if(bundle != null){
            storyToEdit = bundle.getParcelable("story");
            if(storyToEdit != null){
                tvTitle.setText(getString(R.string.edit_love_story));
                isEdit = true;
                btnPickDate.setText(storyToEdit.getDate());
                edtContent.setText(storyToEdit.getContent());
                edtContent.setSelection(storyToEdit.getContent().length());
                // An empty IMAGE string means no images, and splitting it would still yield one
                // empty entry, so it is skipped.
                if(!storyToEdit.getImage().equals("")){
                    // Saved values end with a trailing pipe, as in "a|b|", and String.split drops
                    // trailing empty strings, so this gives the two entries a and b.
                    String[] arrImages = storyToEdit.getImage().split("\\|");
                    listImagePicked.addAll(Arrays.asList(arrImages));
                    adapter.notifyItemRangeInserted(0, arrImages.length);
                    // The cards switch to the add-more state only when the first entry is
                    // non-empty.
                    if(arrImages.length > 0){
                        if(!arrImages[0].equals("")){
                            cvPickImage.setVisibility(View.GONE);
                            cvAddMoreImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void initViews(){
        Utils.setLightStatusBar(view, activity);
        imgBack = view.findViewById(R.id.imgBack);
        tvTitle = view.findViewById(R.id.tvTitleToolbar);
        tvSave = view.findViewById(R.id.tvSave);
        edtContent = view.findViewById(R.id.edtContent);
        cvPickImage = view.findViewById(R.id.cvPickImage);
        btnPickDate = view.findViewById(R.id.btnPickDate);
        // New stories default to today's date as weekday abbreviation plus unpadded
        // day/month/year; edit mode later replaces it with the saved date string.
        String date = new SimpleDateFormat("EEE, d/M/yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        btnPickDate.setText(date);
        cvAddMoreImage = view.findViewById(R.id.cvAddMoreImage);
        rvImage = view.findViewById(R.id.rvImage);
        if(!edtContent.isInEditMode()){
            String font = InterfaceSettingsManager.get.getFont();
            if(!font.equals("")){
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
                edtContent.setTypeface(typeface);
                btnPickDate.setTypeface(typeface);
            }
        }
    }

    private void initActions(){
        imgBack.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(activity);
            Utils.clearLightStatusBar(getActivity());
            activity.onBackPressed();
        });
        cvPickImage.setOnClickListener(v -> requestPermissionStorage());
        cvAddMoreImage.setOnClickListener(v -> requestPermissionStorage());
        btnPickDate.setOnClickListener(v -> {
            // The picker opens on today's date each time, not on the date currently shown on the
            // button.
            Calendar mCurrentDate = Calendar.getInstance();
            int mYear = mCurrentDate.get(Calendar.YEAR);
            int mMonth = mCurrentDate.get(Calendar.MONTH);
            int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, (datePicker, selectedYear, selectedMonth, selectedDay) -> {
                // The weekday of the picked date itself.
                String dateOfWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(new GregorianCalendar(selectedYear, selectedMonth, selectedDay).getTime());
                // selectedMonth is zero-based, so one is added: picking the third of March gives
                // day 3, month 3. The text comes from the R.string.date template, and saveStory
                // later stores this text as the date.
                btnPickDate.setText(getString(R.string.date, dateOfWeek, selectedDay, selectedMonth + 1, selectedYear));

            }, mYear, mMonth, mDay);
            // Clears the dialog window background; requireNonNull throws if the dialog has no
            // window.
            Objects.requireNonNull(mDatePicker.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is its own click listener, so tapping Cancel closes it without calling
            // the date callback.
            mDatePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", mDatePicker);
            mDatePicker.show();
        });

        tvSave.setOnClickListener(v -> saveStory());
    }

    /**
     * onRequestPermissionsResult checks REQ_CODE_PERMISSION_READ_STORAGE before opening the gallery.
     */
    private void requestPermissionStorage(){
        if(PermissionUtils.isReadStorageGranted(activity)){
            Utils.openGallery(this,true);
        }else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_CODE_PERMISSION_READ_STORAGE);
        }
    }

    private void saveStory(){
        // The date is read from the button's text, so whatever the button shows (today's default,
        // a picked date or a loaded date) is what gets saved.
        String date = btnPickDate.getText().toString().trim();
        String content = edtContent.getText().toString().trim();
        StringBuilder imagesBuilder = new StringBuilder();
        // Each URI is followed by a pipe, so images a and b become "a|b|" and no images become an
        // empty string, matching the split in onViewCreated.
        for (int i = 0; i < listImagePicked.size(); i++){
            imagesBuilder.append(listImagePicked.get(i)).append("|");
        }

        Intent intent = new Intent("beenlove.Broadcast");
        // Only this app's own receivers get the story.
        intent.setPackage(activity.getPackageName());
        if(isEdit){
            storyToEdit.setDate(date);
            storyToEdit.setContent(content);
            storyToEdit.setImage(imagesBuilder.toString());
            // updateStory returns the number of rows changed; 0 means the ID matched no row, and
            // the intent then carries no story.
            if(storyDAO.updateStory(storyToEdit) > 0) {
                Toast.makeText(activity, getString(R.string.edited), Toast.LENGTH_SHORT).show();
                intent.putExtra("story", storyToEdit);
                intent.putExtra("isEdit", isEdit);
            }
        }else {
            Story story = new Story(date, content, imagesBuilder.toString());
            if(storyDAO.insertStory(story) > 0) {
                Toast.makeText(activity, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                intent.putExtra("story", story);
            }
        }

        Log.e("TAG", imagesBuilder.toString());
        // Sent regardless of the write result, with the isEdit extra present only after a
        // successful edit.
        activity.sendBroadcast(intent);
        Utils.hideSoftKeyboard(activity);
        activity.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request started by requestPermissionStorage is handled here; other
        // codes are left to the super call.
        if(requestCode == REQ_CODE_PERMISSION_READ_STORAGE){
            // An empty grantResults array means the request was interrupted, and it is treated as
            // a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Utils.openGallery(this, true);
            }else {
                Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_PICK_IMAGE is the gallery request; any other successful result is reported as no
        // image picked.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQ_CODE_PICK_IMAGE){
                // The cards switch to the add-more state as soon as the gallery returns OK, before
                // the returned data is checked.
                cvPickImage.setVisibility(View.GONE);
                rvImage.setVisibility(View.VISIBLE);
                cvAddMoreImage.setVisibility(View.VISIBLE);
                // A single pick arrives in getData. A multiple pick arrives in getClipData with
                // one item per image, and each image is appended in order and announced as its own
                // insertion.
                if(data.getData() != null){
                    Uri uri = data.getData();
                    listImagePicked.add(uri.toString());
                    adapter.notifyItemInserted(listImagePicked.size() - 1);
                }else if(data.getClipData() != null){
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        listImagePicked.add(uri.toString());
                        adapter.notifyItemInserted(listImagePicked.size() - 1);
                    }
                }
            }else {
                Toast.makeText(activity, getString(R.string.have_not_picked_image), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getID() {
        return R.layout.fragment_add_new_story;
    }
}
