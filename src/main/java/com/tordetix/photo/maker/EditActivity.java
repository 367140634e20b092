/*
 * Runs a single-photo editor: it decodes the image named by the launching intent, shows it inside
 * a masked frame over a blurred copy, and lets the user blend asset overlays onto it, swap
 * picture-in-picture masks, add movable text overlays and step adjustment values on a slider.
 * Shared fields hold the current bitmaps, the text style being edited and two integer modes.
 * editMode picks which panel is open and how the menu action and back key behave, and adjustMode
 * picks which adjustment the slider edits. Asset buttons fill one horizontal list whose clicks go
 * to applyFrame or, for pips, to the mask swap in loadPips. Text edits are previewed in
 * overlayText and become a TextOverlayView bitmap only when the menu action confirms them. Saving
 * checks the storage permission, then SaveTask renders photoLayout to a JPEG, registers it with
 * the media store and hands off to an interstitial ad manager.
 */
package com.tordetix.photo.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PermissionActivity;
import app.ads.EditAdapterListener;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;
import app.ads.EditLayoutListener;
import app.ads.EditSeekBarListener;
import app.ads.SaveOnAdClosedListener;
import app.ads.SaveOnAdDismissListener;
import app.ads.adapters.AssetAdapter;
import app.ads.adapters.ColorAdapter;
import app.ads.adapters.FontAdapter;
import app.ads.adapters.FilterAdapter;
import app.ads.adapters.StickerAdapter;
import app.ads.views.LayoutUtils;
import app.ads.views.GestureTouchListener;
import app.ads.views.PhotoView;
import app.ads.views.TextOverlayView;

import app.graphics.BitmapUtils;
import app.utils.ImageUtils;

import com.tordetix.photo.maker.other.MaskableFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import me.grantland.widget.AutofitTextView;

public class EditActivity extends PermissionActivity {


    /**
     * dispatchTouchEvent hit-tests overlays only while textLayout, blurLayout and changeLayout are
     * all GONE, so showing any of these panels turns overlay selection off.
     */
    public RelativeLayout blurLayout, textLayout, sliderLayout;
    public ImageView blurTouchView;
    /**
     * selectList is the one horizontal list that every asset button refills. textList lives inside
     * the text panel and shows either fonts or colors.
     */
    public RecyclerView selectList, textList;
    public FilterAdapter listAdapter;
    public ImageView effectButton, frameButton, sparkleButton, rainbowButton, blurButton, stickerButton, captionButton, addTextButton, exposureButton, contrastButton, sharpenButton, highlightButton, shadowButton, temperatureButton, vignetteButton;
    public LinearLayout controlLayout, changeLayout;
    public RelativeLayout photoLayout;
    /**
     * Text of the overlay being edited. applyTextStyle sets it, and the done action reads it back
     * from the preview before building the overlay bitmap.
     */
    public String textContent;
    public PhotoView photoView;
    public ImageView pipView;
    public String savedPath;
    /**
     * Which panel is open, as read by the menu and back-key handlers: 0 is the main screen, 1 is
     * text editing, 2 is the blur panel and 3 is the adjustments panel.
     */
    public int editMode;
    /**
     * Set on ACTION_DOWN when the touch landed on any part of an overlay, and read on ACTION_UP to
     * decide whether overlay focus is cleared.
     */
    public boolean textTouched;
    public EditText textInput;
    /**
     * Palette adapter placed in selectList when the body of an empty overlay is tapped. ACTION_UP
     * compares selectList's adapter with this one, so picking a color keeps the overlay selected.
     */
    public StickerAdapter colorAdapter;
    /**
     * Hex strings in #RRGGBB form, parsed later with Color.parseColor. The palette adapters
     * receive this array and report a position into it, which the click handlers look up here.
     */
    public String[] colorChoices = {
            "#000000", "#515A5A", "#AAB7B8", "#FFFFFF",
            "#873600", "#DC7633", "#9C640C", "#9A7D0A",
            "#0E6655", "#1D8348", "#52BE80", "#48C9B0",
            "#1A5276", "#2980B9", "#5DADE2",
            "#5B2C6F", "#A569BD", "#C39BD3",
            "#7B241C", "#C0392B", "#E74C3C", "#FA8072", "#F08080"
    };
    /**
     * Asset paths under fonts/, built by prefixing each listed name in place.
     */
    public String[] fontNames;
    /**
     * Live preview of the text being edited. On commit, its drawing cache becomes the bitmap that
     * a TextOverlayView shows.
     */
    public AutofitTextView overlayText;
    /**
     * Last color and font that applyTextStyle applied, kept as the hex string and the asset path
     * so that they can be copied onto a TextOverlayView on commit.
     */
    public String textColor;
    public String fontPath;
    public SeekBar slider;
    /**
     * Pixel distance between two neighbouring slider positions, computed in onCreate from the
     * screen width and the thumb size.
     */
    public int sliderStep;
    /**
     * The tags of these two buttons hold the text style as Integers: align is 1 for center, 2 for
     * left and 3 for right; circle is 0 for off and 1 for on. The commit casts them back with
     * (Integer), so they must always be set to int values.
     */
    public ImageView alignButton, circleButton;
    public MaskableFrameLayout maskLayout;
    public int screenWidth;
    public TextView titleView, sliderValueView;
    /**
     * photoBitmap is the decoded original, narrowed to screen width, and every blend starts from
     * it. overlayBitmap holds the latest blend result.
     */
    public Bitmap photoBitmap, overlayBitmap;
    /**
     * loading decides which menu item onPrepareOptionsMenu shows: the loader while true, the save
     * action while false.
     */
    public boolean saveRequested, loading;
    /**
     * Committed adjustment values, copied back into the working values when adjustments are
     * cancelled. Exposure and temperature start at 6, which setSliderValue shows as 0.
     */
    public int savedExposure = 6, savedContrast = 0, savedHighlight = 0, savedShadow = 0, savedSharpen = 0, savedTemperature = 6, savedVignette = 0;
    /**
     * Working adjustment values that the slider edits. The done action in mode 3 copies them into
     * the committed set.
     */
    public int exposureValue = 6, contrastValue = 0, sharpenValue = 0, highlightValue = 0, shadowValue = 0, temperatureValue = 6, vignetteValue = 0;
    public String[] assetNames;
    public AssetAdapter selectAdapter;
    /**
     * Action item found in onCreateOptionsMenu. Its icon switches to doneIcon while text is edited
     * and back to saveIcon afterwards.
     */
    public MenuItem cropMenuItem;
    public Drawable doneIcon;
    public Drawable saveIcon;
    public int toolbarColor;
    public int widgetColor;
    /**
     * thumbSize is the slider thumb's side in pixels. sliderCenter is half the screen width and
     * anchors the value label.
     */
    public int thumbSize, sliderCenter;
    /**
     * 0 means no adjustment is chosen. 1 to 7 select exposure, contrast, sharpen, highlight,
     * shadow, temperature and vignette, the same numbering updateTitle and setSliderValue use.
     */
    public int adjustMode;
    public String toolbarTitle;
    public ImageView frameView;
    /**
     * Last touch position on blurTouchView, in that view's coordinates. dispatchTouchEvent uses
     * locals with the same names instead.
     */
    public int touchX, touchY;
    public boolean blurActive;

    public EditActivity() {
        // Starts true so that a menu prepared before onCreate finishes shows the loader. onCreate
        // clears it once setup begins.
        loading = true;
    }

    /**
     * Every asset list but the pips, including stickers and captions, routes its clicks to
     * applyFrame.
     */
    public final void attachAdapterListener() {
        // The listener belongs to the adapter instance, so this has to run again after each new
        // AssetAdapter is put into selectList, or that adapter's clicks reach no handler here.
        selectAdapter.listener = new AssetAdapter.OnAssetClickListener() {

            @Override
            public void onClick(final String file) {
                applyFrame(file);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Overlay hit-testing runs only on the main screen. While the text, blur or change panel
        // is open, touches go straight to the views.
        if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE && changeLayout.getVisibility() == View.GONE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Reset on each new press so that a hit from an earlier gesture cannot keep focus
                // on the next ACTION_UP.
                textTouched = false;
                // Turns the event coordinates into photoLayout's frame by subtracting the offsets
                // LayoutUtils reports for it. The hit tests below receive these shifted values.
                int touchX = (int) event.getX() - LayoutUtils.getOffsetX(photoLayout);
                int touchY = (int) event.getY() - LayoutUtils.getOffsetY(photoLayout);
                // Walks the children from last to first, so when overlays overlap, the one drawn
                // on top is tested first and wins.
                for (int i = photoLayout.getChildCount() - 1; i >= 0; i--) {
                    try {
                        if (photoLayout.getChildAt(i) instanceof TextOverlayView) {
                            TextOverlayView block = (TextOverlayView) photoLayout.getChildAt(i);
                            // Handles count only on the overlay that is focusable, which is how
                            // the selected overlay is marked. A touch on its resize or rotate
                            // handle only records a hit and stops the search.
                            if ((block.hitsResizeHandle(touchX, touchY) && block.isFocusable()) || (block.hitsRotateHandle(touchX, touchY) && block.isFocusable())) {
                                textTouched = true;
                                break;
                            }
                            // Tapping the body of the selected overlay reopens it. An overlay with
                            // text loads its alignment, shadow, color, font and text into the
                            // editor; one with empty text shows the color palette in selectList
                            // instead.
                            if (block.hitsTextBody(touchX, touchY) && block.isFocusable()) {
                                textTouched = true;
                                if (!block.getText().equals("")) {
                                    // Puts the editor into the same state the add-text button
                                    // creates, in mode 1 with the done icon, but seeded from this
                                    // block instead of defaults.
                                    titleView.setText(getResources().getString(R.string.edittext));
                                    editMode = 1;
                                    block.setEdit(true);
                                    cropMenuItem.setIcon(doneIcon);
                                    textLayout.setVisibility(View.VISIBLE);
                                    textList.setVisibility(View.GONE);
                                    textInput.setVisibility(View.VISIBLE);
                                    // Copies the block's alignment into the tag. The branches
                                    // below then restore the matching gravity and icon; for
                                    // example, 2 gives left gravity and the left-align icon.
                                    alignButton.setTag(block.getAlign());
                                    textInput.requestFocus();
                                    if (alignButton.getTag().equals(1)) {
                                        overlayText.setGravity(Gravity.CENTER);
                                        alignButton.setImageResource(R.drawable.iccentertextalignment);
                                    } else if (alignButton.getTag().equals(2)) {
                                        overlayText.setGravity(Gravity.LEFT);
                                        alignButton.setImageResource(R.drawable.icalignleft);
                                    } else if (alignButton.getTag().equals(3)) {
                                        overlayText.setGravity(Gravity.RIGHT);
                                        alignButton.setImageResource(R.drawable.icalignright);
                                    }
                                    // Same for the shadow flag: 1 draws a white shadow of radius
                                    // 1.6 offset 4 pixels right and down, and 0 clears it.
                                    circleButton.setTag(block.getCircle());
                                    if (circleButton.getTag().equals(0)) {
                                        circleButton.setImageResource(R.drawable.iccircle);
                                        overlayText.setShadowLayer(0.0F, 0.0F, 0.0F, Color.WHITE);
                                    } else if (circleButton.getTag().equals(1)) {
                                        circleButton.setImageResource(R.drawable.iccirclepressed);
                                        overlayText.setShadowLayer(1.6F, 4.0F, 4.0F, Color.WHITE);
                                    }
                                    // Going through applyTextStyle keeps textColor, fontPath and
                                    // textContent in step with the block. It also fills textInput,
                                    // so the keyboard opens on the existing text.
                                    applyTextStyle(block.getColor(), block.getFont(), block.getText());
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                                } else {
                                    // A new palette adapter is built on every such tap, sized to
                                    // selectList's current height. A pick changes only the preview
                                    // color, because the font and text arguments are empty.
                                    colorAdapter = new StickerAdapter(colorChoices, this, selectList.getHeight());
                                    selectList.setAdapter(colorAdapter);
                                    colorAdapter.listener = new StickerAdapter.OnStickerClickListener() {

                                        public void onClick(int color) {
                                            applyTextStyle(colorChoices[color], "", "");
                                        }
                                    };
                                }
                            }
                            // The close handle also only records a hit here.
                            if (block.hitsCloseHandle(touchX, touchY) && block.isFocusable()) {
                                textTouched = true;
                                break;
                            }
                            // A touch anywhere inside the overlay's content rectangle selects it:
                            // every overlay loses focus, this one gains it and is raised above its
                            // siblings. Raising moves it to the last child index, so the reverse
                            // walk tests it first next time.
                            if (block.getContentRect().contains(touchX, touchY)) {
                                textTouched = true;
                                if (!block.isFocusable()) {
                                    clearFocus();
                                    block.setFocusable(true);
                                    block.bringToFront();
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                        i--;
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Band across the full screen width covering selectList's vertical extent, built
                // from its top and height.
                Rect selectListRect = new Rect(0, selectList.getTop(), screenWidth, selectList.getTop() + selectList.getHeight());
                if (!textTouched) {
                    // Releasing away from every overlay clears focus. The exception is a release
                    // inside this band while the palette is showing, so tapping a color does not
                    // drop the selection it should apply to.
                    if (selectList.getAdapter() != colorAdapter || !selectListRect.contains((int) event.getX(), (int) event.getY())) {
                        clearFocus();
                    }
                }
            }
        }

        try {
            // An exception from normal dispatch is swallowed and the event is reported as not
            // handled.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        Intent intent = getIntent();

        // Toolbar colors and title come from intent extras when present, with app resources as
        // defaults. A missing or empty title falls back to the editphoto string.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));
        widgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.white));

        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        if (TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitle = getResources().getString(R.string.editphoto);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(widgetColor);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setTextColor(widgetColor);
        titleView.setText(toolbarTitle);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));

        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable closeDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        closeDrawable.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(closeDrawable);

        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Setup has begun, so the next menu preparation shows the save action instead of the
        // loader.
        loading = false;
        saveRequested = false;
        screenWidth = ImageUtils.screenWidth(this);
        // Size bound handed to the decoder. The result is narrowed again to the screen width
        // below.
        int[] bitmapSize = new int[]{1440, 1440};
        // Only the path part of the intent's data URI is used, so the URI must carry a file path.
        String filePath = new File(intent.getData().getPath()).getAbsolutePath();
        photoBitmap = ImageUtils.decodeBitmap(bitmapSize, filePath);
        // If decoding fails, a toast is shown and the editor closes.
        if (photoBitmap == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // Wider images are scaled down to screenWidth, keeping the aspect ratio. For example,
            // a 1440 by 1080 bitmap on a 1080-pixel screen becomes 1080 by 1080*1080/1440 = 810.
            // Images no wider than the screen keep their size.
            if (photoBitmap.getWidth() > screenWidth) {
                photoBitmap = ImageUtils.scaleBitmap(photoBitmap, screenWidth, screenWidth * photoBitmap.getHeight() / photoBitmap.getWidth());
            }

            // Both icons are mutated and tinted with widgetColor to match the toolbar text.
            // cropMenuItem swaps between them.
            doneIcon = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_done);
            doneIcon.mutate();
            doneIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
            saveIcon = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_save);
            saveIcon.mutate();
            saveIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);

            photoLayout = findViewById(R.id.rlphoto);
            // The editing area is a centered square with the screen width as its side. Its
            // background is a radius-30 blur of the photo, drawn behind the masked photo.
            RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            photoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoLayout.setLayoutParams(photoLayoutParams);
            BitmapDrawable blurDrawable = new BitmapDrawable(getResources(), BitmapUtils.blur(photoBitmap, 30));
            photoLayout.setBackground(blurDrawable);
            maskLayout = findViewById(R.id.ivmask);
            // The first pip is applied at start: its mask image shapes maskLayout and its
            // foreground image goes into pipView. loadPips replaces both when another pip is
            // chosen.
            BitmapDrawable maskDrawable = new BitmapDrawable(getResources(), ImageUtils.loadAssetBitmap(this, new int[]{1024, 1024}, "pips/pip_mask_00001.png"));
            maskLayout.setMask(maskDrawable);
            maskLayout.setWillNotDraw(false);
            maskLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            pipView = findViewById(R.id.ivphoto);
            Bitmap pipBitmap = ImageUtils.loadAssetBitmap(this, new int[]{1024, 1024}, "pips/pip_font_00001.png");
            pipView.setImageBitmap(pipBitmap);
            selectList = findViewById(R.id.rvselect);
            frameView = findViewById(R.id.ivframe);
            photoView = new PhotoView(this);
            // Touches on the photo go to a GestureTouchListener that wraps the view's own Gesture.
            // The view starts at the top-left corner of the mask, at the bitmap's own size.
            photoView.setOnTouchListener(new GestureTouchListener(photoView.new Gesture(null)));
            photoView.setImage(photoBitmap);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(photoBitmap.getWidth(), photoBitmap.getHeight()));
            maskLayout.addView(photoView);
            photoView.setX(0);
            photoView.setY(0);

            selectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Effects set adjustMode to 0 and collect the thumb_ entries of effects/, but build no
            // adapter here. The paths are left in assetNames for EditLayoutListener, which runs on
            // selectList's next global layout pass.
            effectButton = findViewById(R.id.iceffect);
            effectButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 0;
                    titleView.setText(getResources().getString(R.string.effects));
                    try {
                        assetNames = getAssets().list("effects");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        // getAssets().list returns bare names, so the folder is prefixed to make
                        // asset paths that applyFrame and the adapters can load. Only thumbnail
                        // entries are offered as choices.
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("effects/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectList.getViewTreeObserver().addOnGlobalLayoutListener(new EditLayoutListener(EditActivity.this));

                    }
                }
            });
            // Frames, sparkles, rainbows, stickers and captions share one pattern: list a folder,
            // keep names containing thumb_, prefix the folder, show them in a new AssetAdapter and
            // route its clicks to applyFrame.
            frameButton = findViewById(R.id.icframe);
            frameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.frames));
                    try {
                        assetNames = getAssets().list("frames");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("frames/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
                        selectList.setAdapter(selectAdapter);
                        attachAdapterListener();

                    }
                }
            });
            // Same pattern for the sparkles folder.
            sparkleButton = findViewById(R.id.icsparkle);
            sparkleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.sparkles));
                    try {
                        assetNames = getAssets().list("sparkles");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("sparkles/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
                        selectList.setAdapter(selectAdapter);
                        attachAdapterListener();

                    }
                }
            });
            // Same pattern for the rainbows folder.
            rainbowButton = findViewById(R.id.icrainbow);
            rainbowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.rainbows));
                    try {
                        assetNames = getAssets().list("rainbows");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("rainbows/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
                        selectList.setAdapter(selectAdapter);
                        attachAdapterListener();

                    }
                }
            });
            // Same pattern for the stickers folder.
            stickerButton = findViewById(R.id.icsnap);
            stickerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.stickers));
                    try {
                        assetNames = getAssets().list("stickers");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("stickers/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
                        selectList.setAdapter(selectAdapter);
                        attachAdapterListener();

                    }
                }
            });
            // Captions read the texts folder. Their clicks are blended by applyFrame like any
            // other asset; they do not create text overlays.
            captionButton = findViewById(R.id.icabc);
            captionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.captions));
                    try {
                        assetNames = getAssets().list("texts");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (assetNames != null) {
                        List<String> frameList = new ArrayList<>();
                        for (String assetName : assetNames) {
                            if (assetName.contains("thumb_")) {
                                frameList.add("texts/" + assetName);
                            }
                        }
                        assetNames = frameList.toArray(new String[frameList.size()]);
                        selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
                        selectList.setAdapter(selectAdapter);
                        attachAdapterListener();

                    }
                }
            });
            // Opens the text panel in mode 1 with a clean editor: empty text, center alignment
            // (tag 1), no shadow (tag 0), black text in font1, and the tool buttons disabled until
            // the panel closes.
            addTextButton = findViewById(R.id.ictext);
            addTextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    editMode = 1;
                    titleView.setText(getResources().getString(R.string.addtext));
                    textLayout.setVisibility(View.VISIBLE);
                    textList.setVisibility(View.GONE);
                    textInput.setVisibility(View.VISIBLE);
                    textInput.requestFocus();
                    overlayText.setText("");
                    textInput.setText("");
                    // The input field stays white, while the preview gets its color from
                    // applyTextStyle below.
                    textInput.setTextColor(getResources().getColor(R.color.white));
                    alignButton.setTag(1);
                    alignButton.setImageResource(R.drawable.iccentertextalignment);
                    overlayText.setGravity(Gravity.CENTER);
                    circleButton.setTag(0);
                    circleButton.setImageResource(R.drawable.iccircle);
                    overlayText.setShadowLayer(0.0F, 0.0F, 0.0F, Color.WHITE);
                    setButtonsClickable(false);
                    applyTextStyle("#000000", "fonts/font1.ttf", "");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                    cropMenuItem.setIcon(doneIcon);
                }
            });
            blurButton = findViewById(R.id.icblur);
            // Refills the shared list with pip choices. editMode is left unchanged.
            blurButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    titleView.setText(getResources().getString(R.string.pipmagic));
                    loadPips();
                }
            });
            textLayout = findViewById(R.id.rltext);
            textList = findViewById(R.id.rvtext);
            overlayText = findViewById(R.id.afltext);
            textInput = findViewById(R.id.edtext);
            // Switches the text panel from the font or color list back to the input field and
            // reopens the keyboard.
            findViewById(R.id.ivchangetext).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    textList.setVisibility(View.GONE);
                    textInput.setVisibility(View.VISIBLE);
                    textInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            // Every change to the input is copied into overlayText, which is the view rendered
            // into the overlay bitmap on commit.
            textInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    overlayText.setText(s.toString());
                }
            });
            // Lists fonts/ and prefixes each name in place, so the array holds asset paths that
            // Typeface.createFromAsset accepts. Font selection is handled by EditAdapterListener.
            findViewById(R.id.ivchangefont).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    textList.setVisibility(View.VISIBLE);
                    textInput.setVisibility(View.GONE);
                    hideKeyboard();
                    textList.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    try {
                        fontNames = getAssets().list("fonts");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fontNames != null) {
                        for (int i = 0; i < fontNames.length; i++) {
                            fontNames[i] = "fonts/" + fontNames[i];
                        }
                        FontAdapter fontAdapter = new FontAdapter(fontNames, EditActivity.this);
                        textList.setAdapter(fontAdapter);
                        fontAdapter.listener = new EditAdapterListener(EditActivity.this);
                    }
                }
            });
            // Shows a palette inside the text panel. A pick changes only the color, because
            // applyTextStyle leaves font and text alone when given empty strings.
            findViewById(R.id.ivchangecolor).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    textList.setVisibility(View.VISIBLE);
                    textInput.setVisibility(View.GONE);
                    hideKeyboard();
                    textList.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    ColorAdapter stickerAdapter = new ColorAdapter(colorChoices, EditActivity.this);
                    textList.setAdapter(stickerAdapter);
                    stickerAdapter.listener = new ColorAdapter.OnColorClickListener() {
                        public void onClick(int color) {
                            applyTextStyle(colorChoices[color], "", "");
                        }
                    };
                }
            });
            alignButton = findViewById(R.id.ivalign);
            // Each tap moves alignment on from 1 (center) to 2 (left), from 2 to 3 (right) and
            // from 3 back to 1, changing the preview gravity, the icon and the tag together.
            alignButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (alignButton.getTag().equals(1)) {
                        overlayText.setGravity(Gravity.LEFT);
                        alignButton.setImageResource(R.drawable.icalignleft);
                        alignButton.setTag(2);
                    } else if (alignButton.getTag().equals(2)) {
                        overlayText.setGravity(Gravity.RIGHT);
                        alignButton.setImageResource(R.drawable.icalignright);
                        alignButton.setTag(3);
                    } else if (alignButton.getTag().equals(3)) {
                        overlayText.setGravity(Gravity.CENTER);
                        alignButton.setImageResource(R.drawable.iccentertextalignment);
                        alignButton.setTag(1);
                    }
                }
            });
            circleButton = findViewById(R.id.ivcircle);
            // Toggles the tag between 0 and 1 and adds or removes the white shadow on the preview
            // to match.
            circleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (circleButton.getTag().equals(0)) {
                        circleButton.setImageResource(R.drawable.iccirclepressed);
                        circleButton.setTag(1);
                        overlayText.setShadowLayer(1.6F, 4.0F, 4.0F, Color.WHITE);
                    } else if (circleButton.getTag().equals(1)) {
                        circleButton.setTag(0);
                        circleButton.setImageResource(R.drawable.iccircle);
                        overlayText.setShadowLayer(0.0F, 0.0F, 0.0F, Color.WHITE);
                    }
                }
            });
            blurLayout = findViewById(R.id.rlblur);
            blurTouchView = findViewById(R.id.ivblur);
            // Records each touch position on the blur view in the touchX and touchY fields.
            blurTouchView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    touchX = (int) motionEvent.getX();
                    touchY = (int) motionEvent.getY();
                    if (touchX != -1 && touchY != -1 && blurActive) {
                        throw null;
                    }

                    return true;
                }
            });
            exposureButton = findViewById(R.id.ivchangeexposure);
            contrastButton = findViewById(R.id.ivchangecontrast);
            sharpenButton = findViewById(R.id.ivchangesharpen);
            temperatureButton = findViewById(R.id.ivchangetemperature);
            highlightButton = findViewById(R.id.ivchangehighlight);
            shadowButton = findViewById(R.id.ivchangeshadow);
            vignetteButton = findViewById(R.id.ivchangevignette);
            controlLayout = findViewById(R.id.llcontrol);
            changeLayout = findViewById(R.id.llchange);
            sliderLayout = findViewById(R.id.rlslider);
            slider = findViewById(R.id.sbslider);
            sliderValueView = findViewById(R.id.tvslider);

            try {
                // The slider thumb is the small slider image scaled to a 30 dp square, and 13
                // copies of the same image are laid out under the track as tick marks, one per
                // position.
                Bitmap outlineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
                thumbSize = ImageUtils.dpToPx(this, 30.0F);
                slider.setThumb(new BitmapDrawable(getResources(), ImageUtils.scaleBitmap(outlineBitmap, thumbSize, thumbSize)));
                int circleSize = thumbSize / 3;
                int posY = thumbSize + circleSize;
                sliderCenter = screenWidth / 2;
                // The track spans the screen minus one thumb width at each side, split into 12
                // gaps. With screenWidth 1080 and thumbSize 90, sliderStep = (1080 - 180) / 12 =
                // 75.
                sliderStep = (screenWidth - thumbSize * 2) / 12;
                // Ticks are a third of the thumb in size and sit at y = thumbSize + circleSize. In
                // the same example, circleSize is 30, posY is 120, and the ticks land at x = 75,
                // 150 and so on up to 975.
                int posX = thumbSize - circleSize / 2;
                // 13 tick marks, one per slider step
                for (int i = 0; i < 13; i++) {
                    RelativeLayout.LayoutParams circleLayout = new RelativeLayout.LayoutParams(circleSize, circleSize);
                    circleLayout.setMargins(posX, posY, 0, 0);
                    ImageView circleView = new ImageView(this);
                    circleView.setLayoutParams(circleLayout);
                    circleView.setImageBitmap(outlineBitmap);
                    sliderLayout.addView(circleView);
                    posX += sliderStep;
                }
                // Raised so that the thumb draws over the ticks added after it. An exception
                // anywhere in this block is ignored and skips the rest of the slider setup,
                // including the listener.
                slider.bringToFront();
                slider.setOnSeekBarChangeListener(new EditSeekBarListener(EditActivity.this));
            } catch (Exception ignored) {

            }

            // Each adjustment button selects its adjustMode, moves the slider to that adjustment's
            // working value and retitles the toolbar. The seven handlers differ only in mode
            // number and field.
            exposureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 1;
                    setSliderValue(exposureValue);
                    updateTitle();
                }
            });
            contrastButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 2;
                    setSliderValue(contrastValue);
                    updateTitle();
                }
            });
            sharpenButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 3;
                    setSliderValue(sharpenValue);
                    updateTitle();
                }
            });
            highlightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 4;
                    setSliderValue(highlightValue);
                    updateTitle();
                }
            });
            shadowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 5;
                    setSliderValue(shadowValue);
                    updateTitle();
                }
            });
            temperatureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 6;
                    setSliderValue(temperatureValue);
                    updateTitle();
                }
            });
            vignetteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    adjustMode = 7;
                    setSliderValue(vignetteValue);
                    updateTitle();
                }
            });

            // The pip list is what the shared list shows first.
            loadPips();
            if (saveRequested) {
                Intent in = new Intent().setClass(this, SaveActivity.class);
                in.setData(Uri.parse(savedPath));
                startActivity(in);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action item and the home button mean different things per editMode. In mode 0 the
        // action starts a save and home closes the editor.
        if (editMode == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                saveRequested = true;
                saveImage();
            } else if (item.getItemId() == android.R.id.home) {
                saveRequested = false;
                finish();
            }
        } else if (editMode == 1) {
            // Done in mode 1: a non-empty preview is captured through its drawing cache and either
            // written into the overlay being edited or added as a new one. Empty text creates
            // nothing, but the panel still closes below.
            if (item.getItemId() == R.id.menu_crop) {
                textContent = overlayText.getText().toString();
                if (!textContent.equals("")) {
                    overlayText.setDrawingCacheEnabled(true);
                    overlayText.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap bitmap = Bitmap.createBitmap(overlayText.getDrawingCache());
                    overlayText.setDrawingCacheEnabled(false);
                    boolean reuse = false;
                    // The first TextOverlayView child with active set is taken as the one being
                    // edited. It receives the new bitmap, text, color, font and both tags, and the
                    // search stops.
                    for (int i = 0; i < photoLayout.getChildCount(); i++) {
                        try {
                            if (photoLayout.getChildAt(i) instanceof TextOverlayView && ((TextOverlayView) photoLayout.getChildAt(i)).active) {
                                try {
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setEdit(false);
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setText(textContent);
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setColor(textColor);
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setFont(fontPath);
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setAlign((Integer) alignButton.getTag());
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setCircle((Integer) circleButton.getTag());
                                    ((TextOverlayView) photoLayout.getChildAt(i)).setBitmap(bitmap, false);
                                    reuse = true;
                                    break;
                                } catch (Exception ignored) {

                                }
                            }
                        } catch (Exception e) {
                            Log.i("Photos to Collage", e.getMessage());
                            i++;
                        }
                    }

                    // No active overlay means the text is new. A TextOverlayView filling
                    // photoLayout is added after the existing children, tagged "text", and given
                    // the same bitmap and style values.
                    if (!reuse) {
                        TextOverlayView overlayObject = new TextOverlayView(this, true);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
                        imageParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
                        photoLayout.addView(overlayObject, imageParams);
                        overlayObject.setBitmap(bitmap, true);
                        overlayObject.setTag("text");
                        overlayObject.setColor(textColor);
                        overlayObject.setFont(fontPath);
                        overlayObject.setText(textContent);
                        overlayObject.setAlign((Integer) alignButton.getTag());
                        overlayObject.setCircle((Integer) circleButton.getTag());
                    }
                }
            } else if (item.getItemId() == android.R.id.home) {
                // Cancel turns off the editing state of every overlay. The preview text is not
                // copied anywhere.
                clearEditing();
            }

            // Shared exit from text mode for both done and cancel: hide the panel, return to mode
            // 0, restore the title and buttons, and close the keyboard.
            textLayout.setVisibility(View.GONE);
            editMode = 0;
            titleView.setText(getResources().getString(R.string.editphoto));
            setButtonsClickable(true);
            hideKeyboard();
        } else if (editMode == 3) {
            // In mode 3 the action item commits the working values. Any other item restores the
            // committed ones and redraws through applyFrame with an empty path.
            if (item.getItemId() == R.id.menu_crop) {
                savedExposure = exposureValue;
                savedContrast = contrastValue;
                savedHighlight = highlightValue;
                savedShadow = shadowValue;
                savedSharpen = sharpenValue;
                savedTemperature = temperatureValue;
                savedVignette = vignetteValue;
            } else {
                exposureValue = savedExposure;
                contrastValue = savedContrast;
                highlightValue = savedHighlight;
                shadowValue = savedShadow;
                sharpenValue = savedSharpen;
                temperatureValue = savedTemperature;
                vignetteValue = savedVignette;
                applyFrame("");
            }

            // Brings back the main controls and hides the adjustment panels.
            controlLayout.setVisibility(View.VISIBLE);
            selectList.setVisibility(View.VISIBLE);
            changeLayout.setVisibility(View.GONE);
            sliderLayout.setVisibility(View.GONE);
            editMode = 0;
            adjustMode = 0;
            titleView.setText(getResources().getString(R.string.editphoto));
            setButtonsClickable(true);
        }

        // The icon goes back to save after every item, whatever the mode was.
        cropMenuItem.setIcon(saveIcon);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Blends an asset chosen from the shared list into the photo and rebuilds the blurred
     * background from the same result.
     */
    public void applyFrame(String path) {
        try {
            // An empty path names no asset: the photo keeps its current blend and is only redrawn.
            if (path.isEmpty()) {
                photoView.invalidate();
                return;
            }
            // A path containing 00001 restores the unblended photoBitmap and a radius-20 blur of
            // it instead of loading an asset.
            if (path.contains("00001")) {
                photoLayout.setBackground(new BitmapDrawable(BitmapUtils.blur(photoBitmap, 20)));
                photoView.setImage(photoBitmap);
            } else {
                // Blending always starts from photoBitmap and not from the previous result, so
                // choosing a second asset replaces the first one instead of stacking on it.
                // The list shows thumbnails. The full asset is found by dropping "thumb_" and
                // swapping "jpg" for "png". For example, "frames/thumb_a.jpg" loads
                // "frames/a.png". replace acts on every occurrence, so a name that contains "jpg"
                // elsewhere changes there too.
                Bitmap filterBitmap = ImageUtils.loadAssetBitmap(this, new int[]{512, 512}, path.replace("thumb_", "").replace("jpg", "png"));
                Bitmap mergedBitmap = null;
                try {
                    // GPUImage renders an overlay blend with photoBitmap as the base and the asset
                    // as the second input, and returns the result as a new bitmap.
                    GPUImage gpuImage = new GPUImage(this);
                    GPUImageTwoInputFilter imageOverlayFilter = new GPUImageOverlayBlendFilter();
                    imageOverlayFilter.setBitmap(filterBitmap);
                    gpuImage.setFilter(imageOverlayFilter);
                    gpuImage.setImage(photoBitmap);
                    mergedBitmap = gpuImage.getBitmapWithFilterApplied();
                } catch (Exception ignored) {

                }
                // The blend becomes both the displayed image and the source of the radius-20
                // blurred background. Exceptions anywhere in the method are swallowed.
                overlayBitmap = mergedBitmap;
                photoLayout.setBackground(new BitmapDrawable(BitmapUtils.blur(overlayBitmap, 20)));
                photoView.setImage(overlayBitmap);
            }
        } catch (Exception ignored) {

        }
    }

    public void loadPips() {
        try {
            // Lists pips/ and keeps only the pip_icon entries, so masks and foreground images
            // never appear as choices.
            assetNames = getAssets().list("pips");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetNames != null) {
            List<String> frameList = new ArrayList<>();
            for (String assetName : assetNames) {
                if (assetName.contains("pip_icon")) {
                    frameList.add("pips/" + assetName);
                }
            }
            assetNames = frameList.toArray(new String[frameList.size()]);
            selectAdapter = new AssetAdapter(assetNames, EditActivity.this);
            selectList.setAdapter(selectAdapter);
            // A pip swaps the mask and the foreground for the ones of its number.
            selectAdapter.listener = new AssetAdapter.OnAssetClickListener() {

                @Override
                public void onClick(final String file) {
                    // Mask and foreground paths are derived from the icon path by name: for
                    // example, "pips/pip_icon_x.png" loads "pips/pip_mask_x.png" into the mask and
                    // "pips/pip_font_x.png" into pipView, both decoded within a 1024 bound.
                    maskLayout.setMask(new BitmapDrawable(getResources(), ImageUtils.loadAssetBitmap(EditActivity.this, new int[]{1024, 1024}, file.replace("pip_icon", "pip_mask"))));
                    pipView.setImageBitmap(ImageUtils.loadAssetBitmap(EditActivity.this, new int[]{1024, 1024}, file.replace("pip_icon", "pip_font")));
                }
            };
        }
    }

    /**
     * Updates the preview and the stored style. An empty argument leaves that part unchanged, so
     * callers pass "" for what they don't change; for example, applyTextStyle("#C0392B", "", "")
     * only recolors.
     */
    public void applyTextStyle(String colorStr, String fontStr, String textStr) {
        if (!textStr.equals("")) {
            overlayText.setText(textStr);
            textInput.setText(textStr);
            textContent = textStr;
        }

        if (!colorStr.equals("")) {
            // Color.parseColor accepts the #RRGGBB strings in colorChoices and throws
            // IllegalArgumentException on text it cannot parse.
            overlayText.setTextColor(Color.parseColor(colorStr));
            textColor = colorStr;
        }

        if (!fontStr.equals("")) {
            // Typeface.createFromAsset needs an asset path such as fonts/font1.ttf, the form the
            // font list holds after prefixing.
            overlayText.setTypeface(Typeface.createFromAsset(getAssets(), fontStr));
            fontPath = fontStr;
        }
    }

    public final void clearEditing() {
        // Turns off the editing state of every overlay child. Cancelling text editing uses it,
        // from the menu and from the back key.
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            try {
                if (photoLayout.getChildAt(i) instanceof TextOverlayView) {
                    ((TextOverlayView) photoLayout.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    public final void clearFocus() {
        // Deselects every overlay by making it non-focusable. The hit tests in dispatchTouchEvent
        // count handles and body taps only on a focusable overlay, so afterwards just the one
        // re-selected reacts.
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            try {
                if (photoLayout.getChildAt(i) instanceof TextOverlayView) {
                    photoLayout.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    public void updateTitle() {
        // Sets the toolbar title for the chosen adjustment. adjustMode 0 or any other value leaves
        // the title unchanged.
        try {
            if (adjustMode == 1) {
                titleView.setText(getResources().getString(R.string.editexposure));
            } else if (adjustMode == 2) {
                titleView.setText(getResources().getString(R.string.editcontrast));
            } else if (adjustMode == 3) {
                titleView.setText(getResources().getString(R.string.editsharpen));
            } else if (adjustMode == 4) {
                titleView.setText(getResources().getString(R.string.edithightlightsave));
            } else if (adjustMode == 5) {
                titleView.setText(getResources().getString(R.string.editshadowsave));
            } else if (adjustMode == 6) {
                titleView.setText(getResources().getString(R.string.edittemperature));
            } else if (adjustMode == 7) {
                titleView.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception | OutOfMemoryError ignored) {

        }
    }

    public void setSliderValue(int value) {
        try {
            // Moves the slider to the given position and places its value label to match.
            slider.setProgress(value);
            if (adjustMode == 1) {
                // Exposure and temperature are shown centered: position 6 reads 0 and position 12
                // reads 6. The other adjustments show the raw position.
                sliderValueView.setText(String.valueOf(value - 6));
            } else if (adjustMode == 2) {
                sliderValueView.setText(String.valueOf(value));
            } else if (adjustMode == 3) {
                sliderValueView.setText(String.valueOf(value));
            } else if (adjustMode == 4) {
                sliderValueView.setText(String.valueOf(value));
            } else if (adjustMode == 5) {
                sliderValueView.setText(String.valueOf(value));
            } else if (adjustMode == 6) {
                sliderValueView.setText(String.valueOf(value - 6));
            } else if (adjustMode == 7) {
                sliderValueView.setText(String.valueOf(value));
            }

            RelativeLayout.LayoutParams textViewControl = (RelativeLayout.LayoutParams) sliderValueView.getLayoutParams();
            // The label follows the thumb, offset from screen center by one sliderStep per
            // position away from 6. With 1080 and 90 as above, position 6 gives 540 - 90 = 450,
            // position 12 gives 450 + 6*75 = 900, and position 0 gives 0.
            textViewControl.setMargins(sliderCenter - thumbSize + sliderStep * (value - 6), ImageUtils.dpToPx(this, 5.0F), 0, 0);
            sliderValueView.setLayoutParams(textViewControl);
        } catch (Exception ignored) {

        }
    }

    @Override
    @SuppressLint("PrivateResource")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints and starts the loader icon. The icon is cast to Animatable, so the menu resource
        // must give menu_loader an animatable drawable.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        // The action item is kept so that the handlers can swap its icon. They rely on this method
        // having run.
        cropMenuItem = menu.findItem(R.id.menu_crop);
        cropMenuItem.setIcon(saveIcon);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in mode 0 finishes the activity. In modes 1 to 3 it closes that panel, restores the
        // main screen and returns false without passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode == 0) {
                saveRequested = false;
                finish();
            } else if (editMode == 1) {
                // Same exit as cancelling text from the menu, without hiding the keyboard.
                clearEditing();
                editMode = 0;
                textLayout.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.editphoto));
                setButtonsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return false;
            } else if (editMode == 2) {
                // Mode 2 hides the blur panel and its touch view.
                editMode = 0;
                blurLayout.setVisibility(View.GONE);
                blurTouchView.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.editphoto));
                setButtonsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return false;
            } else if (editMode == 3) {
                // Mode 3 rolls back to the committed values, as cancelling from the menu does.
                exposureValue = savedExposure;
                contrastValue = savedContrast;
                highlightValue = savedHighlight;
                shadowValue = savedShadow;
                sharpenValue = savedSharpen;
                temperatureValue = savedTemperature;
                vignetteValue = savedVignette;
                applyFrame("");
                editMode = 0;
                adjustMode = 0;
                controlLayout.setVisibility(View.VISIBLE);
                selectList.setVisibility(View.VISIBLE);
                changeLayout.setVisibility(View.GONE);
                sliderLayout.setVisibility(View.GONE);
                titleView.setText(getResources().getString(R.string.editphoto));
                setButtonsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the save action and the loader is visible, chosen by loading.
        menu.findItem(R.id.menu_crop).setVisible(!loading);
        menu.findItem(R.id.menu_loader).setVisible(loading);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 102 is the request code saveImage uses. The save is retried only if it was granted.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                saveImage();
        } else {
            // Other request codes go to PermissionActivity's own handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void addToGallery(String filePath) {
        // Registers the saved file with the media store as a JPEG, by its file path in the _data
        // column, so that gallery apps can list it.
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        values.put("mime_type", "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public final void saveImage() {
        // Without storage permission, the request goes out with code 102 and a rationale.
        // onRequestPermissionsResult calls this again once it is granted, and only then does
        // SaveTask run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
        } else {
            new SaveTask().execute(new Void[0]);
        }
    }

    public void setButtonsClickable(boolean value) {
        // Enables or disables the main tool buttons and photoLayout together. Text mode turns them
        // off while its panel is open.
        effectButton.setClickable(value);
        addTextButton.setClickable(value);
        captionButton.setClickable(value);
        blurButton.setClickable(value);
        frameButton.setClickable(value);
        stickerButton.setClickable(value);
        sparkleButton.setClickable(value);
        rainbowButton.setClickable(value);
        photoLayout.setClickable(value);
    }

    public void hideKeyboard() {
        // Closes the soft keyboard with the focused view's window token. With no focused view,
        // nothing happens.
        View idView = getCurrentFocus();
        if (idView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(idView.getWindowToken(), 0);
        }
    }

    /**
     * Renders and writes the edited photo, then starts the ad flow. doInBackground does no work,
     * so capture, compression and writing all happen in onPostExecute on the main thread.
     */
    public class SaveTask extends AsyncTask {
        public final EditActivity editActivity = EditActivity.this;

        @Override
        public void onPreExecute() {
            // Marks a save in progress for onPrepareOptionsMenu.
            loading = true;
        }

        @Override
        public Object doInBackground(Object[] unused) {
            return "";
        }

        @Override
        public void onPostExecute(Object obj) {
            // The drawing cache holds photoLayout as rendered, with its blurred background and the
            // children it draws.
            photoLayout.setDrawingCacheEnabled(true);
            photoLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bmImg = photoLayout.getDrawingCache();
            // The name is the date as yyyyMMdd, then the current time in milliseconds, then .jpg.
            // The millisecond part keeps saves made on the same day apart.
            String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
            String dir;
            // With external storage mounted, the photo goes into a folder under Pictures.
            // Otherwise it goes under the app's internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    dir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "PIPFrames";
                } catch (Exception e) {
                    dir = Environment.getExternalStorageDirectory() + File.separator + "PIPFrames";
                }
            } else {
                dir = getFilesDir() + File.separator + "PIPFrames";
            }
            File directory = new File(dir);
            // mkdirs creates any missing parent folders as well.
            if(!directory.exists())
                directory.mkdirs();
            String saved="";
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is JPEG-encoded at quality 100 into memory and then written in one
                // call. try-with-resources closes the stream even if the write throws.
                bmImg.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(directory.getAbsolutePath() + File.separator + fileName);
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                    fo.flush();
                }
                // saved is set only after the write succeeds, so any exception above leaves it
                // empty, and the empty value is what selects the error toast below.
                saved=directory.getAbsolutePath() + File.separator + fileName;
                try {
                    // A failed media store insert is only logged; the file stays on disk and saved
                    // keeps its path.
                    addToGallery(saved);
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
            catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            photoLayout.setDrawingCacheEnabled(false);
            // savedPath and loading are updated before the ad flow starts, so the listeners see
            // the final path.
            savedPath = saved;
            loading = false;
            if (savedPath.equals(""))
                Toast.makeText(EditActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            else {
                // Which ad manager runs depends on the first shared media item's adsStatus being
                // "0". With no ad config the Facebook manager runs; it has no ad and goes straight on.
                if (!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")) {
                    InterstitialAdManager.getInstance().showAd(new SaveOnAdClosedListener(this));
                } else {
                    InterstitialManager.getInstance().showAd(new SaveOnAdDismissListener(this));
                }
            }
        }
    }
}
