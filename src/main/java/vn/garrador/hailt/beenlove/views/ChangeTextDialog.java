/*
 * Shows an EditText prefilled with the current text in an AlertDialog with OK and cancel buttons.
 * OK passes the trimmed text to the listener, if one is set. Cancel closes the dialog without any
 * callback.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import vn.garrador.hailt.beenlove.R;

/**
 * Asks for a new text, prefilled with the current one, and hands it to the listener.
 */
public class ChangeTextDialog {
    private OnListen listener;

    public void setOnListen(OnListen listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity, String currentText) {
        EditText edtText = new EditText(activity);
        edtText.setText(currentText);
        // Puts the cursor after the last character, so typing continues the current text.
        edtText.setSelection(edtText.getText().length());
        new AlertDialog.Builder(activity)
                .setView(edtText)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                    if (listener != null) {
                        // The text is trimmed, so "  Anna " arrives as "Anna". A field of only
                        // spaces arrives as "", which the listener has to handle.
                        listener.onChange(edtText.getText().toString().trim());
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    public interface OnListen {
        void onChange(String text);
    }
}
