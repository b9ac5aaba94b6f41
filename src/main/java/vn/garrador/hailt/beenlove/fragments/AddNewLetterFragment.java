/*
 * Shows an editor for a single love letter that either creates a new letter or edits the one
 * passed through newInstance. On save it writes to the database through the inherited LetterDAO,
 * announces the result with a "beenlove.Broadcast" intent carrying the letter, and then leaves the
 * screen. onViewCreated chooses edit mode only by whether the arguments hold a non-null letter.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.utils.Utils;

public class AddNewLetterFragment extends BaseFragment{
    private ImageView imgBack;
    private TextView tvTitle;
    private EditText edtContent;
    private TextView tvSave;

    private Letter letterToEdit;
    private boolean isEdit;

    /**
     * Passing null gives an empty editor for a new letter, since onViewCreated only enters edit
     * mode when the stored parcelable is non-null.
     */
    public static AddNewLetterFragment newInstance(Letter letter){
        Bundle bundle = new Bundle();
        bundle.putParcelable("letter", letter);
        AddNewLetterFragment fragment = new AddNewLetterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before the arguments are applied, because edit mode writes into
        // tvTitle and edtContent.
        initViews();
        initActions();

        Bundle bundle =  getArguments();
        if(bundle != null){
            letterToEdit = bundle.getParcelable("letter");
            if(letterToEdit != null){
                tvTitle.setText(getString(R.string.edit_love_letter));
                isEdit = true;
                edtContent.setText(letterToEdit.getContent());
            }
        }
    }

    private void initViews(){
        Utils.setLightStatusBar(view, activity);
        imgBack = view.findViewById(R.id.imgBack);
        tvTitle = view.findViewById(R.id.tvTitleToolbar);
        tvSave = view.findViewById(R.id.tvSave);
        edtContent = view.findViewById(R.id.edtContent);
        // Skips font loading when the view is rendered in a layout editor preview.
        if(!edtContent.isInEditMode()){
            String font = InterfaceSettingsManager.get.getFont();
            // An empty font setting keeps the default typeface; any other value is an asset path
            // passed to Typeface.createFromAsset.
            if(!font.equals("")){
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
                edtContent.setTypeface(typeface);
            }
        }
    }

    private void initActions(){
        imgBack.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(activity);
            Utils.clearLightStatusBar(activity);
            activity.onBackPressed();});
        tvSave.setOnClickListener(v -> saveLetter());
    }

    private void saveLetter(){
        String content = edtContent.getText().toString().trim();
        Intent intent = new Intent("beenlove.Broadcast");
        // Only this app's own receivers get the letter.
        intent.setPackage(activity.getPackageName());
        if(isEdit){
            letterToEdit.setContent(content);
            // updateLetter returns the number of rows changed, so 0 means no row had this ID and
            // nothing is added to the intent.
            if(letterDAO.updateLetter(letterToEdit) > 0){
                Toast.makeText(activity, getString(R.string.edited), Toast.LENGTH_SHORT).show();
                intent.putExtra("letter", letterToEdit);
                intent.putExtra("isEdit", isEdit);
            }
        }else {
            Letter letter = new Letter(content);
            if(letterDAO.insertLetter(letter) > 0) {
                Toast.makeText(activity, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                intent.putExtra("letter", letter);
            }
        }

        // The broadcast is sent even when the write failed; in that case it carries no letter
        // extra, so receivers must check for it.
        activity.sendBroadcast(intent);
        Utils.hideSoftKeyboard(activity);
        activity.onBackPressed();
    }

    @Override
    public int getID() {
        return R.layout.fragment_add_new_letter;
    }
}
