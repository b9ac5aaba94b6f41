/*
 * Builds a title-less dialog that shows the letter text, justified where the platform allows, with
 * a close button.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.utils.Utils;

/**
 * Shows a whole letter.
 */
public class LetterDetailDialog extends Dialog {

    public LetterDetailDialog(@NonNull Context context, String content) {
        super(context);
        // Must come before setContentView; asking for a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_letter_detail);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);
        Utils.justify(tvContent);
        findViewById(R.id.imgClose).setOnClickListener(view -> dismiss());
    }
}
