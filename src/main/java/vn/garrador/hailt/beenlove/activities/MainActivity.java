/*
 * Runs the app's home screen. At creation it binds the layout and the navigation drawer header,
 * copies saved values from SettingsManager (titles, colors, dates, nicknames, gender, avatars,
 * theme, wallpaper) into those views, and registers this activity as the click and switch
 * listener. Edits go through bottom sheets and small dialogs whose callbacks write the new value
 * to settings and update the matching view at once; a theme color change instead restarts the
 * activity so initTheme runs again. Letters and stories are read through their DAOs at start and
 * read again whenever a "beenlove.Broadcast" intent arrives. Edits that other parts of the app
 * listen for are announced by sending intentNotify, and the elapsed-time counter starts and stops
 * with resume and pause.
 */
package vn.garrador.hailt.beenlove.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.PathParser;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import vn.garrador.hailt.beenlove.App;
import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.Story1Adapter;
import vn.garrador.hailt.beenlove.ads.AdsUtils;
import vn.garrador.hailt.beenlove.database.LetterDAO;
import vn.garrador.hailt.beenlove.database.StoryDAO;
import vn.garrador.hailt.beenlove.fragments.AddNewLetterFragment;
import vn.garrador.hailt.beenlove.fragments.AddNewStoryFragment;
import vn.garrador.hailt.beenlove.fragments.AnniversaryFragment;
import vn.garrador.hailt.beenlove.fragments.MoreLetterFragment;
import vn.garrador.hailt.beenlove.fragments.MoreStoryFragment;
import vn.garrador.hailt.beenlove.fragments.SelectWallpaperFragment;
import vn.garrador.hailt.beenlove.managers.GeneralSettingsManager;
import vn.garrador.hailt.beenlove.managers.MoreSettingsManager;
import vn.garrador.hailt.beenlove.managers.ProfileManager;
import vn.garrador.hailt.beenlove.managers.SettingsManager;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.passcode.PasscodeLockFragment;
import vn.garrador.hailt.beenlove.passcode.PasscodeLockManager;
import vn.garrador.hailt.beenlove.services.NotificationService;
import vn.garrador.hailt.beenlove.utils.BitmapUtils;
import vn.garrador.hailt.beenlove.utils.Constant;
import vn.garrador.hailt.beenlove.utils.PermissionUtils;
import vn.garrador.hailt.beenlove.utils.Utils;
import vn.garrador.hailt.beenlove.utils.Zodiac;
import vn.garrador.hailt.beenlove.views.ChangeFontDialog;
import vn.garrador.hailt.beenlove.views.ChangeGenderDialog;
import vn.garrador.hailt.beenlove.views.ChangeTextDialog;
import vn.garrador.hailt.beenlove.views.ChooseDateDialog;
import vn.garrador.hailt.beenlove.views.LetterDetailDialog;
import vn.garrador.hailt.beenlove.views.ScreenCaptureDialog;
import vn.garrador.hailt.beenlove.views.SelectColorDialog;
import vn.garrador.hailt.beenlove.views.ShapeOfAvaDialog;
import vn.garrador.hailt.beenlove.views.StoryDetailDialog;
import vn.garrador.hailt.beenlove.views.TimeView;

/**
 * The activity is itself the click and checked-change listener, so initActions can pass this for
 * each view and switch, and onClick and onCheckedChanged then branch on the view id. Constant
 * supplies the permission request codes that the two storage permission requests and
 * onRequestPermissionsResult share.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Constant {
    /**
     * Key-value store that every init method and edit callback reads and writes. Keys are short
     * strings used as they stand ("sdl", "sfz", "tt_c", "nn1", "ava1" and so on). Reads for
     * optional values go through isExist first, so a missing or zero or empty value leaves the
     * layout default in place.
     */
    private SettingsManager settings;
    public ImageView imgSettings, imgAnni;
    public ImageView imgBackgroundMain, imgFrame;
    private ImageView imgAva1, imgAva2, imgNewStory, imgNewLetter;
    private ImageView imgGender1, imgGender2;
    private ImageView imgZodiac1, imgZodiac2;
    private ImageView imgStoryHeart, imgLetterHeart, imgLetter3Heart;
    private TextView tvTopTitle, tvLoveDays, tvBottomTitle;
    private TextView tvStartDateLove;
    private TextView tvDOB1, tvDOB2;
    private CardView cvDOB1, cvDOB2;
    private TextView tvNickname1, tvNickname2;
    private TextView tvYear, tvMonth, tvWeek, tvDay, tvHour, tvMin, tvSec;
    private ImageView imgZodiacRight1, imgZodiacRight2;
    private TextView tvMoreStory, tvLoveStory;
    private TextView tvMoreLetter, tvLoveLetter, tvHashTag;
    private View vLetterDivider1, vLetterDivider2, vStoryDivider;
    private LinearLayout layoutShapeOfCounter;
    private DrawerLayout drawerMain;
    private LinearLayout navChWallpaper, navChFont;
    private LinearLayout navChThemeColor, navChTopTitleColor, navChLoveDaysColor, navChBottomTitleColor,
            navChNickname1Color, navChNickname2Color;
    private LinearLayout navRateUs, navFeedback, navShare;
    private ImageView imgThemeColor, imgTopTitleColor, imgLoveDaysColor, imgBottomTitleColor,
            imgNickname1Color, imgNickname2Color;
    private SwitchCompat swNotification, swPasscode, swStartFromZero;
    /**
     * Drawer section titles, kept in an array only so that initTheme can recolor all of them in
     * one loop.
     */
    private TextView[] tvTitleNav;
    /**
     * Drawer row icons, filled by index in initViews and tinted together by initTheme; the array
     * length must match the number of assignments made there.
     */
    private ImageView[] imgLeftNav;
    private TimeView timeView;
    RecyclerView rvStory;
    TextView tvLoveStoryPlaceholder, tvContentLetterMain;
    /**
     * Created in initLoveLetter and used again by the broadcast receiver, which replaces
     * listLetter with a fresh read on every broadcast.
     */
    LetterDAO letterDAO;
    /**
     * Created in initLoveStory; the receiver reuses it to reload at most the two stories shown on
     * the home card.
     */
    StoryDAO storyDAO;
    List<Letter> listLetter;
    List<Story> listStory;
    /**
     * Replaced by a new adapter each time the story list is reloaded; its click callback indexes
     * into whichever listStory was current when it was built.
     */
    Story1Adapter story1Adapter;
    // save text string before click on text view
    private String currentText;
    // save ava target (ava1 or ava2) to onActivityResult
    private int avaTarget;
    /**
     * Set to true by the first back press at the root and reset after 2000 ms, so only a second
     * press inside that window falls through to the default back handling.
     */
    private boolean pressBackTwice = false;
    /**
     * Explicit intent for NotificationService, built once in onCreate and reused by both
     * startService and stopService in the notification switch handler.
     */
    private Intent notificationService;
    /**
     * Registered in listenBroadcast during onCreate and unregistered in onDestroy; both calls use
     * this same instance.
     */
    private BroadcastReceiver mBroadcast;
    /**
     * One shared intent for the "beenlove.update.notification" action. Each sender puts "change" =
     * true before sending, so after the first send the extra stays set on this object.
     */
    private Intent intentNotify;
    /**
     * Pulsing fade on the frame image, started in initViews and cancelled in onDestroy because it
     * repeats without end.
     */
    private ObjectAnimator alphaAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView ( R.layout.activity_main );
        App.getApp ( ).sendTracker ( MainActivity.this.getClass ( ).getName ( ) );

        // initialize ads
        AdsUtils.initBannerAds ( MainActivity.this );
        // The interstitial is set up here so that onClick, which routes every click through
        // AdsUtils.showAdsFullBeforeDoAction, has one to show.
        AdsUtils.initInterstitialAds ( MainActivity.this, null );

        // init settings manager
        settings = SettingsManager.getInstance ( this );

        // init notification service
        notificationService = new Intent ( this, NotificationService.class );

        // Built once and reused by every edit that must be announced: start date, nicknames,
        // avatars and the start-from-zero switch.
        intentNotify = new Intent ( "beenlove.update.notification" );

        // initViews must run before initActions, because initActions attaches listeners to fields
        // that only initViews assigns.
        initViews ( );
        initActions ( );

        // init letter widget
        initLoveLetter ( );

        // init story widget
        initLoveStory ( );

        // Registered last because the receiver's code uses letterDAO, storyDAO and the story
        // views, and those are only set by the calls above.
        listenBroadcast ( );
    }

    private void initViews() {
        imgSettings = findViewById ( R.id.imgSettings );
        imgAnni = findViewById ( R.id.imgAnni );

        drawerMain = findViewById ( R.id.drawerMain );
        NavigationView navMain = findViewById ( R.id.navMain );
        // All settings rows, switches and icons live in the navigation view's first header, so
        // each lookup below searches that header and not the activity layout.
        View header = navMain.getHeaderView ( 0 );

        // nav views
        navChWallpaper = header.findViewById ( R.id.navChWallpaper );
        navChFont = header.findViewById ( R.id.navChFont );
        navChThemeColor = header.findViewById ( R.id.navChThemeColor );
        navChTopTitleColor = header.findViewById ( R.id.navChTopTitleColor );
        navChLoveDaysColor = header.findViewById ( R.id.navChLoveDaysColor );
        navChBottomTitleColor = header.findViewById ( R.id.navChBottomTitleColor );
        navChNickname1Color = header.findViewById ( R.id.navChNickname1Color );
        navChNickname2Color = header.findViewById ( R.id.navChNickname2Color );
        navRateUs = header.findViewById ( R.id.navRateUs );
        navFeedback = header.findViewById ( R.id.navFeedback );
        navShare = header.findViewById ( R.id.navShare );
        imgThemeColor = header.findViewById ( R.id.imgThemeColor );
        imgTopTitleColor = header.findViewById ( R.id.imgTopTitleColor );
        imgLoveDaysColor = header.findViewById ( R.id.imgLoveDaysColor );
        imgBottomTitleColor = header.findViewById ( R.id.imgBottomTitleColor );
        imgNickname1Color = header.findViewById ( R.id.imgNickname1Color );
        imgNickname2Color = header.findViewById ( R.id.imgNickname2Color );
        swNotification = header.findViewById ( R.id.swNotification );
        swPasscode = header.findViewById ( R.id.swPasscode );
        swStartFromZero = header.findViewById ( R.id.swStartFromZero );
        // Runs before initActions attaches the switch listeners, so restoring the saved checked
        // states here does not fire onCheckedChanged or start and stop the service.
        initSwitchNav ( );

        // Sizes match the assignments below: three section titles at indexes 0 to 2 and fifteen
        // icons at indexes 0 to 14. A new drawer row needs both a bigger array and a new index.
        tvTitleNav = new TextView[ 3 ];
        imgLeftNav = new ImageView[ 15 ];

        // tv title nav
        tvTitleNav[ 0 ] = header.findViewById ( R.id.tvGeneralSettings );
        tvTitleNav[ 1 ] = header.findViewById ( R.id.tvInterfaceSettings );
        tvTitleNav[ 2 ] = header.findViewById ( R.id.tvMore );

        // img left nav
        imgLeftNav[ 0 ] = header.findViewById ( R.id.icNotification );
        imgLeftNav[ 1 ] = header.findViewById ( R.id.icOneTouch );
        imgLeftNav[ 2 ] = header.findViewById ( R.id.icPasscode );
        imgLeftNav[ 3 ] = header.findViewById ( R.id.icStartFromZero );
        imgLeftNav[ 4 ] = header.findViewById ( R.id.icWallpaper );
        imgLeftNav[ 5 ] = header.findViewById ( R.id.icFont );
        imgLeftNav[ 6 ] = header.findViewById ( R.id.icThemeColor );
        imgLeftNav[ 7 ] = header.findViewById ( R.id.icTopTitleColor );
        imgLeftNav[ 8 ] = header.findViewById ( R.id.icLoveDaysColor );
        imgLeftNav[ 9 ] = header.findViewById ( R.id.icBottomTitleColor );
        imgLeftNav[ 10 ] = header.findViewById ( R.id.icNickname1Color );
        imgLeftNav[ 11 ] = header.findViewById ( R.id.icNickname2Color );
        imgLeftNav[ 12 ] = header.findViewById ( R.id.icRateUs );
        imgLeftNav[ 13 ] = header.findViewById ( R.id.icFeedback );
        imgLeftNav[ 14 ] = header.findViewById ( R.id.icShare );

        layoutShapeOfCounter = findViewById ( R.id.layoutShapeOfCounter );

        imgFrame = findViewById ( R.id.imgFrame );
        // Fades the frame from full opacity to 0.4 over 1000 ms at a constant rate, then reverses.
        // With INFINITE repeats one full pulse takes 2 seconds and runs until onDestroy cancels
        // it.
        alphaAnimation = ObjectAnimator.ofFloat ( imgFrame, "alpha", 1.0f, 0.4f );
        alphaAnimation.setDuration ( 1000 );
        alphaAnimation.setInterpolator ( new LinearInterpolator ( ) );
        alphaAnimation.setRepeatMode ( ObjectAnimator.REVERSE );
        alphaAnimation.setRepeatCount ( ObjectAnimator.INFINITE );
        alphaAnimation.start ( );

        imgBackgroundMain = findViewById ( R.id.imgBackgroundMain );
        // Needs imgBackgroundMain, so it is called right after that view is found.
        initBackgroundMain ( );

        // with genders
        imgAva1 = findViewById ( R.id.imgAva1 );
        imgAva2 = findViewById ( R.id.imgAva2 );

        imgNewStory = findViewById ( R.id.imgNewStory );
        imgNewLetter = findViewById ( R.id.imgNewLetter );

        imgGender1 = findViewById ( R.id.imgGender1 );
        imgGender2 = findViewById ( R.id.imgGender2 );

        imgZodiac1 = findViewById ( R.id.imgZodiac1 );
        imgZodiac2 = findViewById ( R.id.imgZodiac2 );
        // Called only after both avatar, gender and zodiac image views are found, because it
        // writes to all of them.
        initGenderAndAva ( );

        // with top title
        tvTopTitle = findViewById ( R.id.tvTopTitle );
        tvLoveDays = findViewById ( R.id.tvLoveDays );

        // with bottom title
        tvBottomTitle = findViewById ( R.id.tvBottomTitle );

        // with days in love
        initLoveDays ( );

        // with start date love
        tvStartDateLove = findViewById ( R.id.tvStartDateLove );
        // Needs tvStartDateLove, found just above.
        initStartDateLove ( );

        cvDOB1 = findViewById ( R.id.cvDOB1 );
        cvDOB2 = findViewById ( R.id.cvDOB2 );

        // with dob
        tvDOB1 = findViewById ( R.id.tvDOB1 );
        tvDOB2 = findViewById ( R.id.tvDOB2 );

        imgZodiacRight1 = findViewById ( R.id.imgZodiacRight1 );
        imgZodiacRight2 = findViewById ( R.id.imgZodiacRight2 );
        // Sets the date cards, card colors and both pairs of zodiac icons, so it runs after the
        // cards and zodiac views are all found.
        initDOB ( );

        // with nicknames
        tvNickname1 = findViewById ( R.id.tvNickname1 );
        tvNickname2 = findViewById ( R.id.tvNickname2 );
        initNickname ( );

        // with times
        tvYear = findViewById ( R.id.tvYear );
        tvMonth = findViewById ( R.id.tvMonth );
        tvWeek = findViewById ( R.id.tvWeek );
        tvDay = findViewById ( R.id.tvDay );
        tvHour = findViewById ( R.id.tvHour );
        tvMin = findViewById ( R.id.tvMin );
        tvSec = findViewById ( R.id.tvSec );

        // with love story
        tvMoreStory = findViewById ( R.id.tvMoreStory );
        tvMoreLetter = findViewById ( R.id.tvMoreLetter );
        rvStory = findViewById ( R.id.rvStory );
        tvContentLetterMain = findViewById ( R.id.tvContentLetterMain );
        tvLoveStoryPlaceholder = findViewById ( R.id.tvLoveStoryPlaceholder );
        imgStoryHeart = findViewById ( R.id.imgStoryHeart );
        tvLoveStory = findViewById ( R.id.tvLoveStory );
        vStoryDivider = findViewById ( R.id.vStoryDivider );

        // with love letter
        imgLetterHeart = findViewById ( R.id.imgLetterHeart );
        tvLoveLetter = findViewById ( R.id.tvLoveLetter );
        tvHashTag = findViewById ( R.id.tvHashTag );
        vLetterDivider1 = findViewById ( R.id.vLetterDivider1 );
        vLetterDivider2 = findViewById ( R.id.vLetterDivider2 );

        imgLetter3Heart = findViewById ( R.id.imgLetter3Heart );

        // init time counter from the saved start date
        timeView = findViewById ( R.id.timeView );
        // The counter is set up only when a start timestamp is stored; onResume and onPause check
        // the same condition before starting or stopping it, so an unset date leaves the counter
        // idle.
        if ( isExist ( "sdl", Long.class ) ) {
            timeView.init ( settings.get ( "sdl", Long.class ) );
        }

        // native ads
        View native1 = findViewById ( R.id.nativeAds1 );
        View native2 = findViewById ( R.id.nativeAds2 );
        AdsUtils.loadNativeAds ( native1 );
        // Each native ad container is handed to AdsUtils as a plain View; what fills it is decided
        // there.
        AdsUtils.loadNativeAds ( native2 );

        // init theme
        initTheme ( );
    }

    /**
     * Wires the views to the two dispatchers, onClick and onCheckedChanged. The letter preview is
     * the only view with its own lambda, because it needs the text it shows rather than its id.
     */
    private void initActions() {
        imgSettings.setOnClickListener ( this );
        imgAnni.setOnClickListener ( this );
        navChWallpaper.setOnClickListener ( this );
        navChFont.setOnClickListener ( this );
        navChThemeColor.setOnClickListener ( this );
        navChTopTitleColor.setOnClickListener ( this );
        navChLoveDaysColor.setOnClickListener ( this );
        navChBottomTitleColor.setOnClickListener ( this );
        navChNickname1Color.setOnClickListener ( this );
        navChNickname2Color.setOnClickListener ( this );
        navRateUs.setOnClickListener ( this );
        navFeedback.setOnClickListener ( this );
        navShare.setOnClickListener ( this );
        layoutShapeOfCounter.setOnClickListener ( this );
        imgAva1.setOnClickListener ( this );
        imgAva2.setOnClickListener ( this );
        imgGender1.setOnClickListener ( this );
        imgGender2.setOnClickListener ( this );
        imgNewStory.setOnClickListener ( this );
        imgNewLetter.setOnClickListener ( this );
        cvDOB1.setOnClickListener ( this );
        cvDOB2.setOnClickListener ( this );
        tvMoreStory.setOnClickListener ( this );
        tvMoreLetter.setOnClickListener ( this );
        swNotification.setOnCheckedChangeListener ( this );
        swPasscode.setOnCheckedChangeListener ( this );
        swStartFromZero.setOnCheckedChangeListener ( this );

        // Opens the detail dialog with whatever text the preview currently shows, trimmed. When no
        // letter exists, that is the placeholder string.
        tvContentLetterMain.setOnClickListener ( v -> {
            TextView tvContent = ( TextView ) v;
            String content = tvContent.getText ( ).toString ( ).trim ( );
            new LetterDetailDialog ( MainActivity.this, content ).show ( );
        } );
    }

    /**
     * Shows the first entry returned by getAllLetters in the preview, or the placeholder string
     * when the DAO returns an empty list. The receiver repeats the same logic later.
     */
    private void initLoveLetter() {
        letterDAO = new LetterDAO ( this );
        listLetter = letterDAO.getAllLetters ( );
        if ( listLetter.size ( ) != 0 ) {
            tvContentLetterMain.setText ( listLetter.get ( 0 ).getContent ( ) );
        } else {
            tvContentLetterMain.setText ( getString ( R.string.love_letter_placeholder ) );
        }
        // Applied after the text is set so that the justification acts on the final text, whether
        // letter or placeholder.
        Utils.justify ( tvContentLetterMain );
    }

    /**
     * Loads at most two stories for the home card. If there are any, the list is shown and the
     * placeholder hidden; if none, the reverse. The list and the placeholder are never both
     * visible after this call.
     */
    private void initLoveStory() {
        storyDAO = new StoryDAO ( this );
        listStory = storyDAO.getLimit2Stories ( );
        if ( listStory.size ( ) > 0 ) {
            rvStory.setVisibility ( View.VISIBLE );
            tvLoveStoryPlaceholder.setVisibility ( View.GONE );
            story1Adapter = new Story1Adapter ( MainActivity.this, listStory );
            // Vertical scrolling is turned off so the two-item list lays out at full height inside
            // the page and the outer layout does the scrolling.
            LinearLayoutManager manager = new LinearLayoutManager ( MainActivity.this ) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvStory.setLayoutManager ( manager );
            rvStory.setAdapter ( story1Adapter );

            // The position from the adapter is an index into listStory as it was when this adapter
            // was built; tapping a story with an empty image string opens nothing.
            story1Adapter.setOnAction ( position -> showStoryDetailDialog ( listStory.get ( position ) ) );
        } else {
            rvStory.setVisibility ( View.GONE );
            tvLoveStoryPlaceholder.setVisibility ( View.VISIBLE );
            tvLoveStoryPlaceholder.setText ( getString ( R.string.love_story_placeholder ) );
        }
    }

    /**
     * Refreshes the letter preview and the story card whenever a "beenlove.Broadcast" intent
     * arrives. Both lists are read again from the DAOs on every broadcast, whether or not the
     * intent carries a letter or a story. The extras only choose which view path is taken.
     */
    private void listenBroadcast() {
        mBroadcast = new BroadcastReceiver ( ) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // add letter broadcast
                Letter broadcastLetter = intent.getParcelableExtra ( "letter" );
                listLetter = letterDAO.getAllLetters ( );
                if ( broadcastLetter != null ) {
                    // With a letter in the intent, the first entry of the reloaded list is shown.
                    tvContentLetterMain.setText ( listLetter.get ( 0 ).getContent ( ) );
                } else {
                    if ( listLetter.size ( ) != 0 ) {
                        tvContentLetterMain.setText ( listLetter.get ( 0 ).getContent ( ) );
                    } else {
                        tvContentLetterMain.setText ( getString ( R.string.love_letter_placeholder ) );
                    }
                }

                // add story broadcast
                Story broadcastStory = intent.getParcelableExtra ( "story" );
                // Reloads through the same two-item query used at startup, so the card never holds
                // more than two stories.
                listStory = storyDAO.getLimit2Stories ( );
                // With a story in the intent, the list gets a new non-scrolling layout manager and
                // adapter and then scrolls back to the first item, so the newest state of the card
                // is shown from the top.
                if ( broadcastStory != null ) {
                    rvStory.setVisibility ( View.VISIBLE );
                    tvLoveStoryPlaceholder.setVisibility ( View.GONE );
                    story1Adapter = new Story1Adapter ( MainActivity.this, listStory );
                    LinearLayoutManager manager = new LinearLayoutManager ( MainActivity.this ) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rvStory.setLayoutManager ( manager );
                    rvStory.setAdapter ( story1Adapter );
                    rvStory.smoothScrollToPosition ( 0 );

                    story1Adapter.setOnAction ( position -> showStoryDetailDialog ( listStory.get ( position ) ) );
                } else {
                    // Without a story extra, only the adapter is replaced; the layout manager
                    // already set stays in use. If the list was never shown before, rvStory may
                    // have no layout manager at this point.
                    if ( listStory.size ( ) > 0 ) {
                        rvStory.setVisibility ( View.VISIBLE );
                        tvLoveStoryPlaceholder.setVisibility ( View.GONE );
                        story1Adapter = new Story1Adapter ( MainActivity.this, listStory );
                        rvStory.setAdapter ( story1Adapter );

                        story1Adapter.setOnAction ( position -> showStoryDetailDialog ( listStory.get ( position ) ) );
                    } else {
                        tvLoveStoryPlaceholder.setVisibility ( View.VISIBLE );
                        rvStory.setVisibility ( View.GONE );
                        tvLoveStoryPlaceholder.setText ( getString ( R.string.love_story_placeholder ) );
                    }
                }
            }
        };

        // Only intents with exactly this action reach the receiver.
        IntentFilter filter = new IntentFilter ( "beenlove.Broadcast" );
        // Registered against the activity context, so it lives only as long as this activity and
        // must be removed in onDestroy.
        registerReceiver ( mBroadcast, filter );
    }

    /**
     * Picks the background in order of precedence: a stored file path first, then a stored
     * drawable resource id, then the bundled background. In the first two cases a failed load
     * falls back to the same bundled drawable through Glide's error().
     */
    private void initBackgroundMain() {
        String strWallpaper = WallpaperManager.get.getWallpaperString ( );
        int wallpaper = WallpaperManager.get.getWallpaperInt ( );

        // An empty string means no custom file was picked; any other value is treated as a file
        // path and turned into a file Uri.
        if ( !strWallpaper.equals ( "" ) ) {
            File file = new File ( WallpaperManager.get.getWallpaperString ( ) );
            Uri uri = Uri.fromFile ( file );
            Glide.with ( MainActivity.this )
                    .load ( uri )
                    .error ( R.drawable.background )
                    .into ( imgBackgroundMain );
        } else if ( wallpaper != 0 ) {
            Glide.with ( MainActivity.this )
                    .load ( wallpaper )
                    .error ( R.drawable.background )
                    .into ( imgBackgroundMain );
        } else {
            Glide.with ( MainActivity.this ).load ( R.drawable.background ).into ( imgBackgroundMain );
        }
    }

    /**
     * Computes the day count from the stored start timestamp and then applies any saved title
     * colors and title texts. Example: a start 10 days and 5 hours ago gives 10 with "sfz" on and
     * 11 with it off. Without a stored start the view shows 0.
     */
    private void initLoveDays() {
        int loveDays = 0;
        if ( isExist ( "sdl", Long.class ) ) {
            // Elapsed milliseconds are a long. The divisor 1000*60*60*24 = 86,400,000 fits in an
            // int, and long division truncates part days, so 23 hours counts as 0 full days.
            long difference = Calendar.getInstance ( ).getTimeInMillis ( ) - settings.get ( "sdl", Long.class );
            boolean startFromZero = settings.get ( "sfz", Boolean.class );
            if ( startFromZero ) {
                // Math.abs makes a start date in the future count as a positive number of days;
                // for example 3.5 days ahead truncates toward zero to -3 and then becomes 3.
                loveDays = ( int ) Math.abs ( difference / ( 1000 * 60 * 60 * 24 ) );
            } else {
                loveDays = ( ( int ) Math.abs ( difference / ( 1000 * 60 * 60 * 24 ) ) ) + 1;
            }
        }
        tvLoveDays.setText ( String.valueOf ( loveDays ) );

        // isExist treats a stored 0 as absent, so a color of 0 leaves the layout's text color and
        // the swatch untinted.
        if ( isExist ( "tt_c", Integer.class ) ) {
            int color = settings.get ( "tt_c", Integer.class );
            tvTopTitle.setTextColor ( color );
            imgTopTitleColor.setColorFilter ( color );
        }

        // Each color is applied both to the text on the main screen and to its swatch icon in the
        // drawer, so the two always show the same value after startup.
        if ( isExist ( "ld_c", Integer.class ) ) {
            int color = settings.get ( "ld_c", Integer.class );
            tvLoveDays.setTextColor ( color );
            imgLoveDaysColor.setColorFilter ( color );
        }

        if ( isExist ( "bt_c", Integer.class ) ) {
            int color = settings.get ( "bt_c", Integer.class );
            tvBottomTitle.setTextColor ( color );
            imgBottomTitleColor.setColorFilter ( color );
        }

        // A stored empty string counts as unset, so the layout's default title text stays.
        if ( isExist ( "tt", String.class ) ) {
            tvTopTitle.setText ( settings.get ( "tt", String.class ) );
        }

        if ( isExist ( "bt", String.class ) ) {
            tvBottomTitle.setText ( settings.get ( "bt", String.class ) );
        }
    }

    /**
     * Shows the stored start date, or today's date when none is stored. The fallback is for
     * display only and is not written back to settings.
     */
    private void initStartDateLove() {
        long longSdl = Calendar.getInstance ( ).getTimeInMillis ( );
        if ( isExist ( "sdl", Long.class ) ) {
            longSdl = settings.get ( "sdl", Long.class );
        }
        String strSdl = Utils.formatDate ( longSdl );
        tvStartDateLove.setText ( strSdl );
    }

    /**
     * Both birth dates fall back to the current time when unset, so a fresh install shows today's
     * date and its matching zodiac icon on both cards.
     */
    private void initDOB() {
        long longDob1 = System.currentTimeMillis ( );
        long longDob2 = System.currentTimeMillis ( );
        if ( isExist ( "dob1", Long.class ) ) {
            longDob1 = settings.get ( "dob1", Long.class );
        }

        if ( isExist ( "dob2", Long.class ) ) {
            longDob2 = settings.get ( "dob2", Long.class );
        }

        String strDob1 = Utils.formatDate ( longDob1 );
        String strDob2 = Utils.formatDate ( longDob2 );

        tvDOB1.setText ( strDob1 );
        tvDOB2.setText ( strDob2 );
        // Each birth date drives two icons, one on its card and one near the avatar, and both are
        // set from the same Zodiac.getZodiac lookup so they always agree.
        imgZodiacRight1.setImageResource ( Zodiac.getZodiac ( longDob1 ) );
        imgZodiacRight2.setImageResource ( Zodiac.getZodiac ( longDob2 ) );
        imgZodiac1.setImageResource ( Zodiac.getZodiac ( longDob1 ) );
        imgZodiac2.setImageResource ( Zodiac.getZodiac ( longDob2 ) );

        // Card background colors are optional; a stored 0 counts as unset and leaves the layout
        // color.
        if ( isExist ( "bg_dob1", Integer.class ) ) {
            int color = settings.get ( "bg_dob1", Integer.class );
            cvDOB1.setCardBackgroundColor ( color );
        }

        if ( isExist ( "bg_dob2", Integer.class ) ) {
            int color = settings.get ( "bg_dob2", Integer.class );
            cvDOB2.setCardBackgroundColor ( color );
        }
    }

    /**
     * Nickname texts and colors are restored independently; any of the four keys can be set or
     * missing without affecting the others.
     */
    private void initNickname() {
        if ( isExist ( "nn1", String.class ) ) {
            String nickname1 = settings.get ( "nn1", String.class );
            tvNickname1.setText ( nickname1 );
        }
        if ( isExist ( "nn2", String.class ) ) {
            String nickname2 = settings.get ( "nn2", String.class );
            tvNickname2.setText ( nickname2 );
        }

        if ( isExist ( "nn1_c", Integer.class ) ) {
            int color = settings.get ( "nn1_c", Integer.class );
            tvNickname1.setTextColor ( color );
            imgNickname1Color.setColorFilter ( color );
        }

        if ( isExist ( "nn2_c", Integer.class ) ) {
            int color = settings.get ( "nn2_c", Integer.class );
            tvNickname2.setTextColor ( color );
            imgNickname2Color.setColorFilter ( color );
        }
    }

    /**
     * Tints every themed view with the stored theme color. Since this only runs from initViews, a
     * new theme color needs a full restart, which refreshLayout provides. Both nav arrays must
     * already be filled, which is why initViews calls this last.
     */
    private void initTheme() {
        if ( isExist ( "th_c", Integer.class ) ) {
            int color = settings.get ( "th_c", Integer.class );
            imgThemeColor.setColorFilter ( color );
            imgFrame.setColorFilter ( color );

            // Utils.setSolidColor is used for the views whose color sits in their background,
            // while setColorFilter and setTextColor are used for icons and text.
            Utils.setSolidColor ( imgGender1, color );
            Utils.setSolidColor ( imgGender2, color );
            Utils.setSolidColor ( tvYear, color );
            Utils.setSolidColor ( tvMonth, color );
            Utils.setSolidColor ( tvWeek, color );
            Utils.setSolidColor ( tvDay, color );
            Utils.setSolidColor ( tvHour, color );
            Utils.setSolidColor ( tvMin, color );
            Utils.setSolidColor ( tvSec, color );

            imgZodiac1.setColorFilter ( color );
            imgZodiac2.setColorFilter ( color );

            imgStoryHeart.setColorFilter ( color );
            tvLoveStory.setTextColor ( color );
            tvMoreStory.setTextColor ( color );
            vStoryDivider.setBackgroundColor ( color );
            Utils.setSolidColor ( imgNewStory, color );

            imgLetterHeart.setColorFilter ( color );
            tvLoveLetter.setTextColor ( color );
            tvMoreLetter.setTextColor ( color );
            tvHashTag.setTextColor ( color );
            imgLetter3Heart.setColorFilter ( color );
            vLetterDivider1.setBackgroundColor ( color );
            vLetterDivider2.setBackgroundColor ( color );
            Utils.setSolidColor ( imgNewLetter, color );

            // Recolors all three drawer section titles filled in initViews.
            for ( TextView view : tvTitleNav ) {
                view.setTextColor ( color );
            }

            // Recolors all fifteen drawer row icons filled in initViews.
            for ( ImageView view : imgLeftNav ) {
                Utils.setSolidColor ( view, color );
            }
        } else {
            imgZodiac1.setColorFilter (
                    getResources ( ).getColor ( R.color.colorDefault ) );
            imgZodiac2.setColorFilter (
                    getResources ( ).getColor ( R.color.colorDefault ) );
        }
    }

    /**
     * Restores gender icons and default avatars from "gd1" and "gd2", then loads any saved custom
     * avatars on top. Any gender value other than "male", ignoring case, is treated as female. A
     * default avatar is only set when no custom avatar path is stored.
     */
    private void initGenderAndAva() {
        if ( isExist ( "gd1", String.class ) ) {
            String gender = settings.get ( "gd1", String.class );
            if ( gender.equalsIgnoreCase ( "male" ) ) {
                imgGender1.setImageResource ( R.drawable.male );
                if ( !isExist ( "ava1", String.class ) ) {
                    imgAva1.setImageResource ( R.drawable.male_default_ava );
                }
            } else {
                imgGender1.setImageResource ( R.drawable.female );
                if ( !isExist ( "ava1", String.class ) ) {
                    imgAva1.setImageResource ( R.drawable.female_default_ava );
                    // The female default on the first avatar is mirrored horizontally; on the
                    // second avatar the male default is the one mirrored.
                    imgAva1.setScaleX ( -1 );
                }
            }
        }

        if ( isExist ( "gd2", String.class ) ) {
            String gender2 = settings.get ( "gd2", String.class );
            if ( gender2.equalsIgnoreCase ( "male" ) ) {
                imgGender2.setImageResource ( R.drawable.male );
                if ( !isExist ( "ava2", String.class ) ) {
                    imgAva2.setImageResource ( R.drawable.male_default_ava );
                    imgAva2.setScaleX ( -1 );
                }
            } else {
                imgGender2.setImageResource ( R.drawable.female );
                if ( !isExist ( "ava2", String.class ) ) {
                    imgAva2.setImageResource ( R.drawable.female_default_ava );
                }
            }
        }

        // A custom avatar is used only if its path is stored and the file still exists. It is
        // decoded, clipped to the saved shape and shown; if decoding gives null, convertToShape
        // returns null and Glide shows the error drawable.
        if ( isExist ( "ava1", String.class ) ) {
            File fileAva1 = new File ( ProfileManager.get.getAva1 ( ) );
            if ( fileAva1.exists ( ) ) {
                Bitmap bitmapAva1 = BitmapFactory.decodeFile ( fileAva1.getAbsolutePath ( ) );
                Bitmap shapeBitmap = convertToShape ( bitmapAva1, ProfileManager.get.getShapeOfAva1 ( ) );
                Glide.with ( MainActivity.this )
                        .load ( shapeBitmap )
                        .error ( R.drawable.male_default_ava )
                        .into ( imgAva1 );
            }
        }
        if ( isExist ( "ava2", String.class ) ) {
            File fileAva2 = new File ( ProfileManager.get.getAva2 ( ) );
            if ( fileAva2.exists ( ) ) {
                Bitmap bitmapAva2 = BitmapFactory.decodeFile ( fileAva2.getAbsolutePath ( ) );
                Bitmap shapeBitmap = convertToShape ( bitmapAva2, ProfileManager.get.getShapeOfAva2 ( ) );
                Glide.with ( MainActivity.this )
                        .load ( shapeBitmap )
                        .error ( R.drawable.female_default_ava )
                        .into ( imgAva2 );
            }
        }
    }

    /**
     * Used after a new start date is picked: init resets the counter to the new timestamp and
     * start runs it right away, without waiting for onResume.
     */
    private void setTimeView(long timeMillis) {
        timeView.init ( timeMillis );
        timeView.start ( );
    }

    /**
     * The notification state comes from the raw "ntf" key, while passcode and start-from-zero come
     * from their own managers.
     */
    private void initSwitchNav() {
        swNotification.setChecked ( settings.get ( "ntf", Boolean.class ) );
        swPasscode.setChecked ( PasscodeLockManager.get.isLock ( ) );
        swStartFromZero.setChecked ( GeneralSettingsManager.get.isStartFromZero ( ) );
    }

    /**
     * Bottom sheet for the counter area. Each option dismisses the sheet and opens its own picker
     * or screen. The shape-of-counter option is hidden, so the sheet offers date, both titles,
     * wallpaper and screen capture.
     */
    private void showChangeFunctionViewDialog() {
        BottomSheetDialog viewDialog = new BottomSheetDialog ( this );
        viewDialog.setContentView ( R.layout.dialog_change_function_view );

        TextView tvChDate = viewDialog.findViewById ( R.id.tvChDate );
        TextView tvChTopTitle = viewDialog.findViewById ( R.id.tvChTopTitle );
        TextView tvChBottomTitle = viewDialog.findViewById ( R.id.tvChBottomTitle );
        TextView tvChWallpaper = viewDialog.findViewById ( R.id.tvChWallpaper );
        TextView tvChShapeOfCounter = viewDialog.findViewById ( R.id.tvChShapeOfCounter );
        if ( tvChShapeOfCounter != null ) {
            tvChShapeOfCounter.setVisibility ( View.GONE );
        }
        TextView tvScreenCapture = viewDialog.findViewById ( R.id.tvScreenCapture );

        if ( tvChDate != null ) {
            tvChDate.setOnClickListener ( v -> {
                viewDialog.dismiss ( );
                // On a picked date the timestamp is saved first, then the label and day count are
                // redrawn, the counter is restarted and the change is broadcast.
                showDatePicker ( longDate -> {
                    settings.put ( "sdl", longDate );
                    changeStartDateLove ( longDate );
                    setTimeView ( longDate );

                    intentNotify.putExtra ( "change", true );
                    sendBroadcast ( intentNotify );
                } );
            } );
        }

        if ( tvChTopTitle != null ) {
            tvChTopTitle.setOnClickListener ( v -> {
                // currentText must be set before showChangeTextDialog, which passes it to the
                // dialog as the starting text.
                currentText = tvTopTitle.getText ( ).toString ( ).trim ( );
                showChangeTextDialog ( text -> {
                    settings.put ( "tt", text );
                    tvTopTitle.setText ( text );
                } );
                viewDialog.dismiss ( );
            } );
        }

        if ( tvChBottomTitle != null ) {
            tvChBottomTitle.setOnClickListener ( v -> {
                currentText = tvBottomTitle.getText ( ).toString ( ).trim ( );
                showChangeTextDialog ( text -> {
                    settings.put ( "bt", text );
                    tvBottomTitle.setText ( text );
                } );
                viewDialog.dismiss ( );
            } );
        }

        if ( tvChWallpaper != null ) {
            tvChWallpaper.setOnClickListener ( v -> {
                viewDialog.dismiss ( );
                addFragment ( SelectWallpaperFragment.newInstance ( ), SelectWallpaperFragment.class.getName ( ),
                        SelectWallpaperFragment.class.getName ( ) );
            } );
        }

        if ( tvScreenCapture != null ) {
            tvScreenCapture.setOnClickListener ( v -> {
                viewDialog.dismiss ( );
                // With storage permission the capture dialog opens at once; otherwise the dialog
                // is opened from onRequestPermissionsResult only if the user grants it.
                if ( PermissionUtils.isWriteStorageGranted ( MainActivity.this ) ) {
                    ScreenCaptureDialog dialog = new ScreenCaptureDialog ( MainActivity.this, drawerMain );
                    dialog.show ( );
                } else {
                    // This request code is matched in onRequestPermissionsResult, which then shows
                    // the capture dialog.
                    PermissionUtils.requestPermissions ( MainActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            REQ_CODE_PERMISSION_WRITE_STORAGE_2 );
                }
            } );
        }

        viewDialog.show ( );
    }

    /**
     * Bottom sheet for one avatar: ava is 1 for the first person, and any other value is treated
     * as the second.
     */
    private void showChangeProfileDialog(int ava) {
        BottomSheetDialog profileDialog = new BottomSheetDialog ( this );
        profileDialog.setContentView ( R.layout.dialog_change_profile );

        TextView tvChProfileImage = profileDialog.findViewById ( R.id.tvChProfileImage );
        TextView tvChShapeOfAva = profileDialog.findViewById ( R.id.tvChShapeOfAva );
        TextView tvChNickname = profileDialog.findViewById ( R.id.tvChNickname );

        if ( tvChProfileImage != null ) {
            tvChProfileImage.setOnClickListener ( v -> {
                // avaTarget is saved on the activity because the crop result arrives later in
                // onActivityResult, which has no other way to know which avatar to update.
                if ( ava == 1 ) {
                    avaTarget = 1;
                } else {
                    avaTarget = 2;
                }
                if ( PermissionUtils.isWriteStorageGranted ( this ) ) {
                    Utils.openGallery ( this );
                } else {
                    // This request code is matched in onRequestPermissionsResult, which opens the
                    // gallery once the permission is granted.
                    PermissionUtils.requestPermissions ( this,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            REQ_CODE_PERMISSION_WRITE_STORAGE_1 );
                }

                profileDialog.dismiss ( );
            } );
        }

        if ( tvChShapeOfAva != null ) {
            tvChShapeOfAva.setOnClickListener ( v -> {
                // A new shape is stored and applied only when a custom avatar path exists; with
                // the default avatar, the choice is not saved.
                showChangeShapeOfAvatarDialog ( shape -> {
                    if ( ava == 1 ) {
                        String path = ProfileManager.get.getAva1 ( );
                        if ( !path.equals ( "" ) ) {
                            ProfileManager.get.putShapeOfAva1 ( shape );
                            // The shape is always applied to the original saved file, so switching
                            // shapes repeatedly does not stack one clip on top of another.
                            Bitmap original = BitmapFactory.decodeFile ( new File ( path ).getAbsolutePath ( ) );
                            Bitmap shapeBitmap = convertToShape ( original, shape );
                            Glide.with ( MainActivity.this ).load ( shapeBitmap ).into ( imgAva1 );
                        }
                    }

                    if ( ava == 2 ) {
                        String path = ProfileManager.get.getAva2 ( );
                        if ( !path.equals ( "" ) ) {
                            ProfileManager.get.putShapeOfAva2 ( shape );
                            Bitmap original = BitmapFactory.decodeFile ( new File ( path ).getAbsolutePath ( ) );
                            Bitmap shapeBitmap = convertToShape ( original, shape );
                            Glide.with ( MainActivity.this ).load ( shapeBitmap ).into ( imgAva2 );
                        }
                    }
                } );
                profileDialog.dismiss ( );
            } );
        }

        if ( tvChNickname != null ) {
            tvChNickname.setOnClickListener ( v -> {
                if ( ava == 1 ) {
                    // Each nickname edit saves the text, shows it and broadcasts the change; the
                    // starting text of the dialog comes from currentText.
                    currentText = tvNickname1.getText ( ).toString ( ).trim ( );
                    showChangeTextDialog ( text -> {
                        settings.put ( "nn1", text );
                        tvNickname1.setText ( text );

                        intentNotify.putExtra ( "change", true );
                        sendBroadcast ( intentNotify );
                    } );
                } else {
                    currentText = tvNickname2.getText ( ).toString ( ).trim ( );
                    showChangeTextDialog ( text -> {
                        settings.put ( "nn2", text );
                        tvNickname2.setText ( text );

                        intentNotify.putExtra ( "change", true );
                        sendBroadcast ( intentNotify );
                    } );
                }
                profileDialog.dismiss ( );
            } );
        }

        profileDialog.show ( );
    }

    // get picture (bitmap) -> set to shape; no picture (a file gone or unreadable) gives null,
    // which Glide shows as the load's error drawable, if any
    private Bitmap convertToShape(Bitmap bitmap, String data) {
        if ( bitmap == null ) {
            return null;
        }
        // The shape path is sized to this bitmap before clipping, so the same shape data works for
        // any image size.
        return BitmapUtils.getCroppedBitmap ( bitmap, getShapePath ( bitmap, data ) );
    }

    // convert data -> path -> convert path to fit bitmap
    private Path getShapePath(Bitmap bitmap, String data) {
        // data is path data in the SVG path syntax read by PathParser, as stored by the shape
        // picker.
        Path shapePath = PathParser.createPathFromPathData ( data );
        return resizePath ( shapePath, bitmap.getWidth ( ), bitmap.getHeight ( ) );
    }

    // set shape fit to bitmap
    public static Path resizePath(Path path, float width, float height) {
        // The target rectangle is the full bitmap, starting at 0,0.
        RectF src = new RectF ( 0, 0, width, height );
        Path resizedPath = new Path ( path );
        RectF pathBounds = new RectF ( );
        // computeBounds with exact set to true measures the path's real extent, which becomes the
        // source rectangle for the mapping below.
        resizedPath.computeBounds ( pathBounds, true );

        Matrix resizeMatrix = new Matrix ( );
        // CENTER scales uniformly by the smaller ratio and centers the result. Example: bounds
        // 24x24 on a 200x100 bitmap give scale min(200/24, 100/24) = 4.17, a 100x100 shape moved
        // 50 pixels right.
        resizeMatrix.setRectToRect ( pathBounds, src, Matrix.ScaleToFit.CENTER );
        // A copy of the input is transformed, so the path passed in is left unchanged.
        resizedPath.transform ( resizeMatrix );
        return resizedPath;
    }

    private void showChangeShapeOfAvatarDialog(ShapeOfAvaDialog.OnListen listen) {
        ShapeOfAvaDialog dialog = new ShapeOfAvaDialog ( this );
        dialog.setOnListener ( listen );
        dialog.show ( );
    }

    /**
     * The listener is set right after the dialog is shown; it receives the picked color as an int.
     */
    private void showSelectColorDialog(SelectColorDialog.OnListen listen) {
        SelectColorDialog selectColorDialog = new SelectColorDialog ( );
        selectColorDialog.showSelectColorDialog ( this );
        selectColorDialog.setOnListener ( listen );
    }

    /**
     * Bottom sheet for one person's card, where person 1 means the first card and any other value
     * the second. The DOB option dismisses the sheet after opening the date picker, while the
     * color and gender options dismiss it first.
     */
    private void showChangePersonInfoDialog(int person) {
        BottomSheetDialog infoDialog = new BottomSheetDialog ( this );
        infoDialog.setContentView ( R.layout.dialog_change_info );

        TextView tvChDOB = infoDialog.findViewById ( R.id.tvChDOB );
        TextView tvChBackgroundColor = infoDialog.findViewById ( R.id.tvChBackgroundColor );
        TextView tvChGender = infoDialog.findViewById ( R.id.tvChGender );

        if ( tvChDOB != null ) {
            tvChDOB.setOnClickListener ( v -> {
                // A new birth date is saved and then drives the card text and both zodiac icons
                // for that person, the same as initDOB does on startup.
                showDatePicker ( longDate -> {
                    if ( person == 1 ) {
                        settings.put ( "dob1", longDate );
                        tvDOB1.setText ( Utils.formatDate ( longDate ) );
                        imgZodiacRight1.setImageResource ( Zodiac.getZodiac ( longDate ) );
                        imgZodiac1.setImageResource ( Zodiac.getZodiac ( longDate ) );
                    } else {
                        settings.put ( "dob2", longDate );
                        tvDOB2.setText ( Utils.formatDate ( longDate ) );
                        imgZodiacRight2.setImageResource ( Zodiac.getZodiac ( longDate ) );
                        imgZodiac2.setImageResource ( Zodiac.getZodiac ( longDate ) );
                    }
                } );

                infoDialog.dismiss ( );
            } );
        }

        if ( tvChBackgroundColor != null ) {
            tvChBackgroundColor.setOnClickListener ( v -> {
                infoDialog.dismiss ( );
                showSelectColorDialog ( color -> {
                    if ( person == 1 ) {
                        // Stored under the same keys initDOB reads, so the color survives a
                        // restart.
                        settings.put ( "bg_dob1", color );
                        cvDOB1.setCardBackgroundColor ( color );
                    } else {
                        settings.put ( "bg_dob2", color );
                        cvDOB2.setCardBackgroundColor ( color );
                    }
                } );
            } );
        }

        if ( tvChGender != null ) {
            tvChGender.setOnClickListener ( v -> {
                infoDialog.dismiss ( );
                // The gender is saved, then the icon is swapped. The default avatar and its
                // mirroring change only if no custom avatar path is stored, so a chosen photo is
                // never replaced.
                showChangeGenderDialog ( gender -> {
                    if ( person == 1 ) {
                        settings.put ( "gd1", gender );
                        if ( gender.equalsIgnoreCase ( "male" ) ) {
                            imgGender1.setImageResource ( R.drawable.male );
                            if ( !isExist ( "ava1", String.class ) ) {
                                imgAva1.setImageResource ( R.drawable.male_default_ava );
                                // Mirroring is set on both branches so that switching gender back
                                // and forth always leaves the intended orientation and not the
                                // previous one.
                                imgAva1.setScaleX ( 1 );
                            }
                        } else {
                            imgGender1.setImageResource ( R.drawable.female );
                            if ( !isExist ( "ava1", String.class ) ) {
                                imgAva1.setImageResource ( R.drawable.female_default_ava );
                                imgAva1.setScaleX ( -1 );
                            }
                        }
                    } else {
                        settings.put ( "gd2", gender );
                        if ( gender.equalsIgnoreCase ( "male" ) ) {
                            imgGender2.setImageResource ( R.drawable.male );
                            if ( !isExist ( "ava2", String.class ) ) {
                                imgAva2.setImageResource ( R.drawable.male_default_ava );
                                imgAva2.setScaleX ( -1 );
                            }
                        } else {
                            imgGender2.setImageResource ( R.drawable.female );
                            if ( !isExist ( "ava2", String.class ) ) {
                                imgAva2.setImageResource ( R.drawable.female_default_ava );
                                imgAva2.setScaleX ( 1 );
                            }
                        }
                    }
                } );
            } );
        }

        infoDialog.show ( );
    }

    private void showChangeFontDialog(ChangeFontDialog.OnListen listen) {
        ChangeFontDialog dialog = new ChangeFontDialog ( );
        dialog.showDialog ( this );
        dialog.setOnListener ( listen );
    }

    /**
     * Reads currentText at call time, so each caller must set currentText first.
     */
    private void showChangeTextDialog(ChangeTextDialog.OnListen listen) {
        ChangeTextDialog dialog = new ChangeTextDialog ( );
        dialog.showDialog ( this, currentText );
        dialog.setOnListen ( listen );
    }

    private void showChangeGenderDialog(ChangeGenderDialog.OnListen listen) {
        ChangeGenderDialog dialog = new ChangeGenderDialog ( );
        // The gender dialog gets the settings store itself, so it can read the current values.
        dialog.showDialog ( this, settings );
        dialog.setOnListen ( listen );
    }

    /**
     * Stories with an empty image string open no detail view; the click is ignored.
     */
    final void showStoryDetailDialog(Story story) {
        if ( !story.getImage ( ).equals ( "" ) ) {
            new StoryDetailDialog ( this, android.R.style.Theme_Light_NoTitleBar_Fullscreen, story ).show ( );
        }
    }

    private void showDatePicker(ChooseDateDialog.OnListen listen) {
        ChooseDateDialog dialog = new ChooseDateDialog ( );
        dialog.showDialog ( this );
        dialog.setOnListener ( listen );
    }

    /**
     * Adds a full-screen fragment over the drawer layout and locks the drawer closed so it cannot
     * be swiped open on top of it. The matching unlock happens in onBackPressed.
     * commitAllowingStateLoss lets the transaction run even after the state has been saved.
     */
    protected void addFragment(@NonNull Fragment fragment, @NonNull String tag, @Nullable String addToBackStack) {
        // lock drawer when add fragment only
        lockDrawer ( );
        getSupportFragmentManager ( )
                .beginTransaction ( )
                .addToBackStack ( addToBackStack )
                .setCustomAnimations ( R.anim.anim_in, R.anim.anim_out,
                        R.anim.anim_in, R.anim.anim_out )
                .add ( R.id.drawerMain, fragment, tag )
                .commitAllowingStateLoss ( );

    }

    public void openAddLetterFragment(Letter letter) {
        // The tag check stops a second copy of the same screen being stacked when the button is
        // tapped again before the first one is visible.
        if ( getSupportFragmentManager ( ).findFragmentByTag ( AddNewLetterFragment.class.getName ( ) ) == null ) {
            AddNewLetterFragment fragment = AddNewLetterFragment.newInstance ( letter );
            addFragment ( fragment, AddNewLetterFragment.class.getName ( ), AddNewLetterFragment.class.getName ( ) );
        }
    }

    public void openAddStoryFragment(Story story) {
        if ( getSupportFragmentManager ( ).findFragmentByTag ( AddNewStoryFragment.class.getName ( ) ) == null ) {
            AddNewStoryFragment fragment = AddNewStoryFragment.newInstance ( story );
            addFragment ( fragment, AddNewStoryFragment.class.getName ( ), AddNewStoryFragment.class.getName ( ) );
        }
    }

    private void openPassCodeFragment(PasscodeLockFragment.OnListen listen) {
        // The listener is set on the new fragment before it is added, so its result callbacks are
        // in place before it can report.
        if ( getSupportFragmentManager ( ).findFragmentByTag ( PasscodeLockFragment.class.getName ( ) ) == null ) {
            PasscodeLockFragment fragment = PasscodeLockFragment.newInstance ( );
            fragment.setOnListener ( listen );
            addFragment ( fragment, PasscodeLockFragment.class.getName ( ), PasscodeLockFragment.class.getName ( ) );
        }
    }

    /**
     * Public so that added fragments can lock or unlock the drawer themselves.
     */
    public void lockDrawer() {
        drawerMain.setDrawerLockMode ( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
    }

    public void unlockDrawer() {
        drawerMain.setDrawerLockMode ( DrawerLayout.LOCK_MODE_UNLOCKED );
    }

    /**
     * Same day arithmetic as initLoveDays, using the new date instead of the stored one. Example:
     * a date 30 days and 2 hours ago shows 30 with "sfz" on and 31 with it off.
     */
    private void changeStartDateLove(long longDate) {
        String strDate = Utils.formatDate ( longDate );
        tvStartDateLove.setText ( strDate );

        int loveDays;
        long difference = Calendar.getInstance ( ).getTimeInMillis ( ) - longDate;
        boolean startFromZero = settings.get ( "sfz", Boolean.class );
        if ( startFromZero ) {
            loveDays = ( int ) Math.abs ( difference / ( 1000 * 60 * 60 * 24 ) );
        } else {
            loveDays = ( int ) Math.abs ( difference / ( 1000 * 60 * 60 * 24 ) ) + 1;
        }
        tvLoveDays.setText ( String.valueOf ( loveDays ) );
    }

    /**
     * Returns whether a key has a usable value of the given type: for String, non-null and
     * non-empty; for Integer and Long, non-null and non-zero. So a stored 0 color or timestamp
     * counts as missing.
     */
    private boolean isExist(String key, Class result) {
        if ( result == String.class ) {
            return settings.get ( key, String.class ) != null &&
                    !settings.get ( key, String.class ).equals ( "" );
        } else if ( result == Integer.class ) {
            return settings.get ( key, Integer.class ) != null &&
                    settings.get ( key, Integer.class ) != 0;
        } else if ( result == Long.class ) {
            return settings.get ( key, Long.class ) != null &&
                    settings.get ( key, Long.class ) != 0;
        }
        // Any other class, Boolean for example, always returns false, which is why boolean keys
        // are read with settings.get directly.
        return false;
    }

    /**
     * refresh layout, clear activity
     */
    private void refreshLayout() {
        // Restarts this activity with its own intent and no transition animation, so onCreate runs
        // again and all views, theme included, are rebuilt from settings.
        Intent intent = getIntent ( );
        overridePendingTransition ( 0, 0 );
        intent.addFlags ( Intent.FLAG_ACTIVITY_NO_ANIMATION );
        finish ( );

        overridePendingTransition ( 0, 0 );
        startActivity ( intent );
    }

    /**
     * Copies the image at uri into a fixed folder on external storage under avaName and stores
     * that file path in settings under partName. avaName "ava1.jpg" with partName "ava1" is what
     * initGenderAndAva later reads through ProfileManager.
     */
    public void saveImage(Uri uri, String avaName, String partName) {
        String mPath = Environment.getExternalStorageDirectory ( ).getAbsolutePath ( ) + "/BeenLove/images";
        File folder = new File ( mPath );
        if ( !folder.exists ( ) ) {
            if ( folder.mkdirs ( ) ) {
                Log.e ( "TAG", "mkdirs: " );
            }
        }

        File file = new File ( mPath, avaName );
        // The path is stored before any decode or write, so the key is set even if the steps below
        // fail.
        settings.put ( partName, file.getPath ( ) );

        Bitmap imgBitmap = null;
        try {
            // A failed read leaves imgBitmap null, and then no file is written.
            imgBitmap = MediaStore.Images.Media.getBitmap ( getContentResolver ( ), uri );
        } catch ( IOException e ) {
            e.printStackTrace ( );
        }

        try {
            if ( imgBitmap != null ) {
                try ( FileOutputStream outputStream = new FileOutputStream ( file ) ) {
                    // Written as JPEG at quality 100; try-with-resources closes the stream even
                    // when compress throws.
                    imgBitmap.compress ( Bitmap.CompressFormat.JPEG, 100, outputStream );
                    outputStream.flush ( );
                }
            }
        } catch ( Throwable e ) {
            e.printStackTrace ( );
        }
    }

    @Override
    protected void onResume() {
        super.onResume ( );
        // Runs the counter only while the activity is visible, under the same stored-start check
        // used when it was set up.
        if ( isExist ( "sdl", Long.class ) ) {
            timeView.start ( );
        }
    }

    @Override
    protected void onPause() {
        super.onPause ( );
        // Stops the counter when the activity leaves the foreground, so no ticks are spent while
        // it is hidden.
        if ( isExist ( "sdl", Long.class ) ) {
            timeView.stop ( );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ( );
        AdsUtils.removeCallBack ( );
        // The animator repeats forever, so it is cancelled here to stop it running on a destroyed
        // view.
        alphaAnimation.cancel ( );
        // Pairs with the registerReceiver call in listenBroadcast.
        unregisterReceiver ( mBroadcast );
    }

    @Override
    public void onBackPressed() {
        // check lock drawer
        unlockDrawer ( );
        if ( drawerMain.isDrawerOpen ( GravityCompat.START ) ) {
            drawerMain.closeDrawer ( GravityCompat.START );
        } else {
            // if the back stack has fragments, pop one
            if ( getSupportFragmentManager ( ).getBackStackEntryCount ( ) != 0 ) {
                super.onBackPressed ( );
            } else {
                // press again to exit
                if ( pressBackTwice ) {
                    super.onBackPressed ( );
                    return;
                }
                this.pressBackTwice = true;
                Toast.makeText ( this, R.string.double_back_to_exit, Toast.LENGTH_SHORT ).show ( );

                // Clears the flag after 2000 ms, so two presses more than two seconds apart each
                // just show the toast again.
                new Handler ( ).postDelayed ( ( ) -> pressBackTwice = false, 2000 );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult ( requestCode, permissions, grantResults );

        // Each request code resumes the action that asked for permission. An empty result array
        // means the request was cancelled, and it is handled the same as a denial.
        switch ( requestCode ) {
            case REQ_CODE_PERMISSION_WRITE_STORAGE_1:
                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0
                        && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    Utils.openGallery ( this );
                } else {
                    Toast.makeText ( this, getString ( R.string.permission_denied ), Toast.LENGTH_SHORT ).show ( );
                }
                break;

            case REQ_CODE_PERMISSION_WRITE_STORAGE_2:
                if ( grantResults.length > 0
                        && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    ScreenCaptureDialog dialog = new ScreenCaptureDialog ( this, drawerMain );
                    dialog.show ( );
                } else {
                    Toast.makeText ( this, getString ( R.string.permission_denied ), Toast.LENGTH_SHORT ).show ( );
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult ( requestCode, resultCode, data );
        // Handles only results under the cropper library's request code. avaTarget, set when the
        // image option was tapped, picks which avatar the result goes to, and a non-OK result
        // leaves both avatars unchanged.
        if ( requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ) {
            CropImage.ActivityResult result = CropImage.getActivityResult ( data );
            if ( resultCode == RESULT_OK ) {
                if ( avaTarget == 1 ) {
                    Uri resultUri = result.getUri ( );
                    Bitmap bitmap;
                    try {
                        // The cropped image is shown at once, clipped to the saved shape, and then
                        // copied to storage, so the view and the saved file come from the same
                        // result Uri.
                        bitmap = MediaStore.Images.Media.getBitmap ( this.getContentResolver ( ),
                                resultUri );
                        Bitmap shapeBitmap = convertToShape ( bitmap, ProfileManager.get.getShapeOfAva1 ( ) );
                        Glide.with ( MainActivity.this ).load ( shapeBitmap ).into ( imgAva1 );
                        // save ava 1 to sdcard
                        saveImage ( resultUri, "ava1.jpg", "ava1" );
                    } catch ( IOException e ) {
                        e.printStackTrace ( );
                    }

                    // Sent whenever the crop result is OK, even if reading the bitmap failed
                    // above.
                    intentNotify.putExtra ( "change", true );
                    sendBroadcast ( intentNotify );
                } else {
                    Uri resultUri = result.getUri ( );
                    Bitmap bitmap;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap ( this.getContentResolver ( ),
                                resultUri );
                        Bitmap shapeBitmap = convertToShape ( bitmap, ProfileManager.get.getShapeOfAva2 ( ) );
                        Glide.with ( MainActivity.this ).load ( shapeBitmap ).into ( imgAva2 );
                        // save ava 2 to sdcard
                        saveImage ( resultUri, "ava2.jpg", "ava2" );
                    } catch ( IOException e ) {
                        e.printStackTrace ( );
                    }

                    intentNotify.putExtra ( "change", true );
                    sendBroadcast ( intentNotify );
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first goes through AdsUtils, and the view-specific action runs only inside
        // the callback it is given, so each branch below happens whenever AdsUtils invokes that
        // callback.
        AdsUtils.showAdsFullBeforeDoAction ( MainActivity.this, ( dialog, which ) -> {
            switch ( v.getId ( ) ) {
                case R.id.imgSettings:
                    drawerMain.openDrawer ( GravityCompat.START );
                    break;

                case R.id.imgAva1:
                    showChangeProfileDialog ( 1 );
                    break;

                case R.id.imgAva2:
                    showChangeProfileDialog ( 2 );
                    break;

                // Tapping a gender icon opens the same profile sheet as tapping that person's
                // avatar.
                case R.id.imgGender1:
                    showChangeProfileDialog ( 1 );
                    break;

                case R.id.imgGender2:
                    showChangeProfileDialog ( 2 );
                    break;

                case R.id.imgNewStory:
                    openAddStoryFragment ( null );
                    break;

                case R.id.imgNewLetter:
                    openAddLetterFragment ( null );
                    break;

                case R.id.tvMoreStory:
                    addFragment ( MoreStoryFragment.newInstance ( ), MoreStoryFragment.class.getName ( ),
                            MoreStoryFragment.class.getName ( ) );
                    break;

                case R.id.tvMoreLetter:
                    addFragment ( MoreLetterFragment.newInstance ( ), MoreLetterFragment.class.getName ( ),
                            MoreLetterFragment.class.getName ( ) );
                    break;

                case R.id.imgAnni:
                    addFragment ( AnniversaryFragment.newInstance ( ), AnniversaryFragment.class.getName ( ),
                            AnniversaryFragment.class.getName ( ) );
                    break;

                case R.id.navChWallpaper:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    addFragment ( SelectWallpaperFragment.newInstance ( ), SelectWallpaperFragment.class.getName ( ),
                            SelectWallpaperFragment.class.getName ( ) );
                    break;

                case R.id.navChFont:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    // The chosen font is saved and then applied to the whole view tree under the
                    // drawer layout.
                    showChangeFontDialog ( font -> {
                        settings.put ( "font", font );
                        Utils.overrideFonts ( this, drawerMain, font );
                    } );
                    break;

                case R.id.navChThemeColor:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        settings.put ( "th_c", color );

                        // refresh layout to re-color
                        refreshLayout ( );
                    } );
                    break;

                case R.id.navChTopTitleColor:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        // Each color option saves under its key and updates both the screen text
                        // and the drawer swatch, matching what the init methods restore.
                        settings.put ( "tt_c", color );
                        tvTopTitle.setTextColor ( color );
                        imgTopTitleColor.setColorFilter ( color );
                    } );
                    break;

                case R.id.navChLoveDaysColor:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        settings.put ( "ld_c", color );
                        tvLoveDays.setTextColor ( color );
                        imgLoveDaysColor.setColorFilter ( color );
                    } );
                    break;

                case R.id.navChBottomTitleColor:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        settings.put ( "bt_c", color );
                        tvBottomTitle.setTextColor ( color );
                        imgBottomTitleColor.setColorFilter ( color );
                    } );
                    break;

                case R.id.navChNickname1Color:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        settings.put ( "nn1_c", color );
                        tvNickname1.setTextColor ( color );
                        imgNickname1Color.setColorFilter ( color );
                    } );
                    break;

                case R.id.navChNickname2Color:
                    drawerMain.closeDrawer ( GravityCompat.START );
                    showSelectColorDialog ( color -> {
                        settings.put ( "nn2_c", color );
                        tvNickname2.setTextColor ( color );
                        imgNickname2Color.setColorFilter ( color );
                    } );
                    break;

                case R.id.navRateUs:
                    // Rate, feedback and share only pass fixed values to MoreSettingsManager,
                    // which decides what each opens.
                    MoreSettingsManager.rateUs ( this, "com.happ.beloved" );
                    break;

                case R.id.navFeedback:
                    MoreSettingsManager.feedback ( this, "feedback@mail.example" );
                    break;

                case R.id.navShare:
                    MoreSettingsManager.share ( this, "com.happ.beloved" );
                    break;

                case R.id.cvDOB1:
                    showChangePersonInfoDialog ( 1 );
                    break;

                case R.id.cvDOB2:
                    showChangePersonInfoDialog ( 2 );
                    break;

                case R.id.layoutShapeOfCounter:
                    showChangeFunctionViewDialog ( );
                    break;
            }
        } );
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts to the three drawer switches. It only fires on user changes after startup,
        // because initSwitchNav sets the saved states before the listeners are attached.
        switch ( buttonView.getId ( ) ) {
            case R.id.swPasscode:
                // Turning the passcode on opens the lock screen and waits for its result; turning
                // it off clears the lock at once.
                if ( swPasscode.isChecked ( ) ) {
                    openPassCodeFragment ( new PasscodeLockFragment.OnListen ( ) {
                        @Override
                        public void onComplete() {
                            // The switch is already checked here, so setChecked(true) fires no new
                            // change event.
                            swPasscode.setChecked ( true );
                            PasscodeLockManager.get.putLockStatus ( true );
                        }

                        @Override
                        public void onIncomplete() {
                            // Unchecking here fires onCheckedChanged again through the off branch,
                            // which stores false a second time with the same result.
                            swPasscode.setChecked ( false );
                            PasscodeLockManager.get.putLockStatus ( false );
                        }
                    } );
                } else {
                    PasscodeLockManager.get.putLockStatus ( false );
                }
                break;
            case R.id.swStartFromZero:
                // Saved first and broadcast, then the visible count is recomputed, since the
                // number changes by exactly one.
                GeneralSettingsManager.get.putStartFromZero ( isChecked );

                intentNotify.putExtra ( "change", true );
                sendBroadcast ( intentNotify );

                // Same day arithmetic as initLoveDays and changeStartDateLove: whole days elapsed
                // since the start date, plus one when the switch is off.
                if ( isExist ( "sdl", Long.class ) ) {
                    long sdl = settings.get ( "sdl", Long.class );

                    int loveDays;
                    Calendar calendar = Calendar.getInstance ( );
                    if ( isChecked ) {
                        // With the switch on, whole days since the start; off adds one. For a
                        // start 7 days and 3 hours ago that is 7 or 8.
                        loveDays = ( int ) Math.abs ( ( calendar.getTimeInMillis ( ) - sdl ) / ( 1000 * 60 * 60 * 24 ) );
                        tvLoveDays.setText ( String.valueOf ( loveDays ) );
                    } else {
                        loveDays = ( int ) Math.abs ( ( calendar.getTimeInMillis ( ) - sdl ) / ( 1000 * 60 * 60 * 24 ) ) + 1;

                        tvLoveDays.setText ( String.valueOf ( loveDays ) );
                    }
                }
                break;

            case R.id.swNotification:
                // The setting is saved under "ntf", which initSwitchNav reads at the next start,
                // and then the service is started or stopped to match.
                settings.put ( "ntf", isChecked );
                if ( swNotification.isChecked ( ) ) {
                    startService ( notificationService );
                } else {
                    stopService ( notificationService );
                }
                break;
        }
    }
}
