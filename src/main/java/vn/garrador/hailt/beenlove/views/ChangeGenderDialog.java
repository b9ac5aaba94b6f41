/*
 * Shows male and female buttons in an AlertDialog. When the stored colour is not 0, both buttons
 * are filled with it. A tap on either button goes through choose, which passes "male" or "female"
 * to the listener if one is set and always closes the dialog.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.SettingsManager;
import vn.garrador.hailt.beenlove.utils.Utils;

/**
 * Offers male and female, in the theme colour when one is set; the one tapped goes to the
 * listener as "male" or "female".
 */
public class ChangeGenderDialog {
    private OnListen listener;

    public void setOnListen(OnListen listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity, SettingsManager settings) {
        View view = View.inflate(activity, R.layout.dialog_change_gender, null);
        View imgMale = view.findViewById(R.id.imgMale);
        View imgFemale = view.findViewById(R.id.imgFemale);
        // The colour is read as an Integer under the key "th_c". A value of 0 leaves both buttons
        // as the layout draws them.
        int color = settings.get("th_c", Integer.class);
        if (color != 0) {
            Utils.setSolidColor(imgMale, color);
            Utils.setSolidColor(imgFemale, color);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).show();
        // Each button sends its fixed string, so the listener only ever receives one of these two
        // values.
        imgMale.setOnClickListener(v -> choose(dialog, "male"));
        imgFemale.setOnClickListener(v -> choose(dialog, "female"));
    }

    private void choose(AlertDialog dialog, String gender) {
        if (listener != null) {
            listener.onChose(gender);
        }
        // The dialog closes even when no listener is set.
        dialog.dismiss();
    }

    public interface OnListen {
        void onChose(String gender);
    }
}
