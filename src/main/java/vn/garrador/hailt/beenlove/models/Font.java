package vn.garrador.hailt.beenlove.models;

/**
 * A font offered by ChangeFontDialog: its shown name and its file name in assets.
 */
public class Font {
    private String fontName;
    /**
     * The path is relative to assets, as Typeface.createFromAsset in Utils.overrideFonts expects.
     */
    private String font;

    public Font(String fontName, String font) {
        this.fontName = fontName;
        this.font = font;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFont() {
        return font;
    }
}
