/*
 * Holds shared constants: request codes for permission prompts, notifications and image picking,
 * notification channel and notification ids, SQLite table and column names with the SQL statements
 * built from them, and short keys for stored settings. Fields of an interface are implicitly
 * public static final, so other classes read them as Constant.NAME or by implementing the
 * interface.
 */
package vn.garrador.hailt.beenlove.utils;

public interface Constant {
    /*PERMISSION*/
    int REQ_CODE_PERMISSION_DRAW_OVER_OTHER_APP =    564;
    /**
     * These codes and the one above all differ, so a result callback can tell which request it
     * answers.
     */
    int REQ_CODE_PERMISSION_READ_STORAGE = 635;
    int REQ_CODE_PERMISSION_WRITE_STORAGE_1 = 636;
    int REQ_CODE_PERMISSION_WRITE_STORAGE_2 = 637;

    /*NOTIFICATION*/
    String CHANNEL_ID = "180899";
    String CHANNEL_ID_2 = "070799";
    String CHANNEL_ID_3 = "170899";
    /**
     * The two ids differ, so posting one notification does not replace the other.
     */
    int NOTIFY_LOCK_SCR_ID = 1;
    int NOTIFY_LOVE_INFO_ID = 2;

    int REQ_CODE_NOTIFY_LOCK_SCR = 121;
    int REQ_CODE_NOTIFY_LOVE_INFO = 344;
    int REQ_CODE_PICK_IMAGE = 324;



    /*DATABASE*/
    String DB_NAME = "beenlove.db";
    String TABLE_STORY = "STORIES";
    String TABLE_LETTER = "LETTERS";
    String COL_ID = "ID";
    String COL_DATE = "DATE";
    String COL_CONTENT = "CONTENT";
    String COL_IMAGE = "IMAGE";
    /**
     * Expands to CREATE TABLE STORIES(ID INTEGER PRIMARY KEY AUTOINCREMENT, DATE TEXT, CONTENT
     * TEXT, IMAGE TEXT), so dates are stored as text.
     */
    String CREATE_TABLE_STORY = "CREATE TABLE "+ TABLE_STORY +
            "("+COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            COL_DATE +" TEXT, "+COL_CONTENT+" TEXT, "+COL_IMAGE+" TEXT)";

    String CREATE_TABLE_LETTER = "CREATE TABLE "+ TABLE_LETTER +
            "("+COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            COL_CONTENT+" TEXT)";

    /**
     * IF EXISTS lets these run even when the table was never created.
     */
    String DROP_TABLE_STORY = "DROP TABLE IF EXISTS "+TABLE_STORY;
    String DROP_TABLE_LETTER = "DROP TABLE IF EXISTS "+TABLE_LETTER;


    /*SETTING*/
    String KEY_NICKNAME1 = "nn1";
    String KEY_NICKNAME2 = "nn2";
    String KEY_AVA1 = "ava1";
    String KEY_AVA2 = "ava2";
    String KEY_DOB1 = "dob1";
    String KEY_DOB2 = "dob2";
    String KEY_SHAPE_OF_AVA1 = "soa1";
    String KEY_SHAPE_OF_AVA2 = "soa2";
    String KEY_NOTIFICATION = "ntf";
    String KEY_ONE_TOUCH = "oto";
    String KEY_PASSCODE = "pcl";
    String KEY_LOCK_STATUS = "lst";
    String KEY_LOCK_SCREEN = "lsc";
    String KEY_FONT = "font";
    String KEY_GENDER1 = "gd1";
    String KEY_GENDER2 = "gd2";
    String KEY_BOTTOM_TITLE = "bt";
    String KEY_TOP_TITLE = "tt";
    String KEY_WALLPAPER_STRING = "wpp1";
    String KEY_WALLPAPER_INT = "wpp2";
    String KEY_BG_DOB1 = "bg_dob1";
    String KEY_BG_DOB2 = "bg_dob2";
    String KEY_START_DATE_LOVE = "sdl";
    String KEY_THEME_COLOR = "th_c";
    String KEY_BOTTOM_TITLE_COLOR = "bt_c";
    String KEY_TOP_TITLE_COLOR = "tt_c";
    String KEY_NICKNAME1_COLOR = "nn1_c";
    String KEY_NICKNAME2_COLOR = "nn2_c";
    String KEY_LOVE_DAYS_COLOR = "ld_c";
    String KEY_START_FROM_ZERO = "sfz";
}
