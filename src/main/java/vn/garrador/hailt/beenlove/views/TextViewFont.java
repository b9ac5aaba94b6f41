/*
 * Text view that applies the font chosen in the interface settings to itself when it is created,
 * whichever of the three constructors is used.
 */
package vn.garrador.hailt.beenlove.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;

public class TextViewFont extends AppCompatTextView {
    public TextViewFont(Context context) {
        super(context);
        init();
    }

    public TextViewFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Skipped in the layout editor preview. An empty font path leaves the default typeface;
        // otherwise the font file is loaded from the app's assets for each view.
        if (!isInEditMode()) {
            String fontPath = InterfaceSettingsManager.get.getFont();
            if (!fontPath.equals("")) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                this.setTypeface(typeface);
            }
        }
    }
}
