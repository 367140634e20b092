/*
 * Robolectric tests of EditActivity, the screen that edits one photo. setUp seeds status "1" ad
 * config, clears both interstitial managers and opens a 300-pixel JPEG in four coloured quadrants,
 * which the activity shows at 320 pixels. The helpers drive the screen as a user would: ev builds
 * multi-pointer touch events, tap turns photoLayout coordinates into window ones, and clickItem
 * clicks a RecyclerView row by its tag. The main looper is idled around each step so that posted
 * work has run. Tests then check the fields the activity exposes, the bitmaps it shows, and the
 * intents and toasts it leaves behind.
 */
package com.tordetix.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageButton;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.*;
import app.ads.adapters.*;
import app.ads.views.GestureTouchListener;
import app.ads.views.TextOverlayView;
import app.graphics.BitmapUtils;
import app.utils.ImageUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Quadrant colours in the order photo draws them: top-left, top-right, bottom-left,
     * bottom-right.
     */
    private static final int[] QUAD = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final Application app = RuntimeEnvironment.getApplication();
    private EditActivity a;

    @Before
    public void setUp() throws Exception {
        AdConfig config = new AdConfig();
        config.adsStatus = "1";
        MainActivity.mediaItems = new ArrayList<>(List.of(config));
        InterstitialAdManager.instance = null;
        InterstitialManager.instance = null;
        a = start(photo(300));
    }

    private File photo(int side) throws IOException {
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        for (int i = 0; i < 4; i++) {
            p.setColor(QUAD[i]);
            // The column is i % 2 and the row i / 2 in integer division; for side 300, i = 3 draws
            // yellow from (150, 150) to (300, 300).
            c.drawRect(i % 2 * side / 2f, i / 2 * side / 2f, (i % 2 + 1) * side / 2f, (i / 2 + 1) * side / 2f, p);
        }
        // Named by side, so a second call with the same side overwrites the earlier file.
        File f = new File(app.getCacheDir(), "crop" + side + ".jpg");
        try (OutputStream o = new FileOutputStream(f)) {
            // Quality 100 keeps the colours close to pure, so the blur and mask checks start from
            // known pixels.
            b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        return f;
    }

    private static EditActivity start(File f) {
        EditActivity e = Robolectric.buildActivity(EditActivity.class, new Intent().setData(Uri.fromFile(f))).setup().get();
        // Lets work the activity posted during setup run before a test reads its views.
        idle();
        return e;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent ev(int action, float... xy) {
        // xy holds x, y pairs; a trailing odd value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down time and event time 0, no meta or button state, precision 1 on both axes, and
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap at (x, y) of photoLayout, through the window. */
    private void tap(float x, float y) {
        int[] at = new int[2];
        // Adds photoLayout's offset in the window, because the activity dispatches from the
        // window's top-left corner.
        a.photoLayout.getLocationInWindow(at);
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x + at[0], y + at[1]));
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + at[0], y + at[1]));
        idle();
    }

    private static void clickItem(RecyclerView list, Object tag) {
        // Idles first so the RecyclerView has bound and laid out its rows; only rows currently on
        // screen are searched.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // equals compares by value, so a String path or a boxed Integer such as 2 matches the
            // row's tag.
            if (tag.equals(list.getChildAt(i).getTag())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        fail("no item " + tag);
    }

    private static Bitmap bitmap(Drawable d) {
        // Throws ClassCastException for a drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) d).getBitmap();
    }

    private Bitmap shown() {
        return bitmap(a.photoView.getDrawable());
    }

    private Bitmap drawn(View v) {
        // Captures the view as drawn, background and children included, in a bitmap of its own
        // size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private List<TextOverlayView> overlays() {
        List<TextOverlayView> list = new ArrayList<>();
        for (int i = 0; i < a.photoLayout.getChildCount(); i++) {
            if (a.photoLayout.getChildAt(i) instanceof TextOverlayView) {
                list.add((TextOverlayView) a.photoLayout.getChildAt(i));
            }
        }
        return list;
    }

    @Test
    public void opensThePhotoInTheMaskOverItsBlur() throws Exception {
        assertEquals(320, a.photoLayout.getWidth());
        assertEquals(320, a.photoLayout.getHeight());
        // sameAs compares pixel by pixel against the photo blurred with radius 30.
        assertTrue(bitmap(a.photoLayout.getBackground()).sameAs(BitmapUtils.blur(a.photoBitmap, 30)));
        assertTrue(bitmap(a.pipView.getDrawable()).sameAs(ImageUtils.loadAssetBitmap(a, new int[]{1024, 1024}, "pips/pip_font_00001.png")));
        // photoView sits inside maskLayout, so the mask clips it: the corner pixel (5, 5) is fully
        // transparent while (100, 100) keeps the photo's colour.
        assertSame(a.maskLayout, a.photoView.getParent());
        assertSame(a.photoBitmap, shown());
        Bitmap masked = drawn(a.maskLayout);
        assertEquals(0, Color.alpha(masked.getPixel(5, 5)));
        assertEquals(a.photoBitmap.getPixel(100, 100), masked.getPixel(100, 100));

        View.OnTouchListener touch = shadowOf(a.photoView).getOnTouchListener();
        assertTrue(touch instanceof GestureTouchListener);
        // Dragging from (50, 50) to (80, 70) moves the view by the pointer's offset, leaving it at
        // x 30 and y 20.
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 80, 70));
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 80, 70));
        assertEquals(30f, a.photoView.getX(), 0.01);
        assertEquals(20f, a.photoView.getY(), 0.01);
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer bits marks the second finger
        // going down.
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        // The fingers go from 100 apart (100 to 200) to 200 apart (50 to 250), doubling the
        // distance, so the scale becomes 2.
        a.photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, a.photoView.getScaleX(), 0.01);

        assertArrayEquals(new String[]{"pips/pip_icon_00001.png", "pips/pip_icon_00002.png"}, ((AssetAdapter) a.selectList.getAdapter()).paths);
        assertEquals(2, a.selectList.getChildCount());
        // With the first mask, (40, 40) is transparent. Picking pip_icon_00002 must make it opaque
        // and switch the pip drawable to pip_font_00002, while photoView still shows the same
        // photoBitmap object.
        assertEquals(0, Color.alpha(drawn(a.maskLayout).getPixel(40, 40)));
        clickItem(a.selectList, "pips/pip_icon_00002.png");
        assertEquals(255, Color.alpha(drawn(a.maskLayout).getPixel(40, 40)));
        assertTrue(bitmap(a.pipView.getDrawable()).sameAs(ImageUtils.loadAssetBitmap(a, new int[]{1024, 1024}, "pips/pip_font_00002.png")));
        assertSame(a.photoBitmap, shown());

        // A text file given as the photo cannot be decoded, so the new activity must finish at
        // once and show the toast.
        File text = new File(app.getCacheDir(), "crop.txt");
        try (Writer w = new FileWriter(text)) {
            w.write("not an image");
        }
        assertTrue(start(text).isFinishing());
        assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetTapBlendsAndReblursAnd00001Restores() {
        a.frameButton.performClick();
        assertEquals("Frames", a.titleView.getText().toString());
        assertArrayEquals(new String[]{"frames/thumb_00001.jpg", "frames/thumb_00002.jpg"}, ((AssetAdapter) a.selectList.getAdapter()).paths);
        // A frame other than the first shows overlayBitmap and reblurs the background from it, now
        // with radius 20 rather than the 30 used on opening.
        clickItem(a.selectList, "frames/thumb_00002.jpg");
        assertSame(a.overlayBitmap, shown());
        assertFalse(shown().sameAs(a.photoBitmap));
        assertTrue(bitmap(a.photoLayout.getBackground()).sameAs(BitmapUtils.blur(a.overlayBitmap, 20)));
        // The first frame restores the original photoBitmap object and its blur.
        clickItem(a.selectList, "frames/thumb_00001.jpg");
        assertSame(a.photoBitmap, shown());
        assertTrue(bitmap(a.photoLayout.getBackground()).sameAs(BitmapUtils.blur(a.photoBitmap, 20)));

        a.effectButton.performClick();
        // Idling lets the posted work run before the effect list's adapter is checked.
        idle();
        assertTrue(a.selectList.getAdapter() instanceof FilterAdapter);
        clickItem(a.selectList, "effects/thumb_00002.jpg");
        assertSame(a.overlayBitmap, shown());
        assertFalse(shown().sameAs(a.photoBitmap));
    }

    @Test
    public void textPanelAddsEditsAndRemovesAnOverlay() {
        a.addTextButton.performClick();
        // Confirming with menu_crop while the text is empty adds no overlay and closes the panel.
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertTrue(overlays().isEmpty());
        assertEquals(View.GONE, a.textLayout.getVisibility());

        a.addTextButton.performClick();
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());
        a.textInput.setText("Hello");
        assertEquals("Hello", a.overlayText.getText().toString());
        Typeface before = a.overlayText.getTypeface();
        a.findViewById(R.id.ivchangefont).performClick();
        assertTrue(a.textList.getAdapter() instanceof FontAdapter);
        clickItem(a.textList, "fonts/Roboto-Light.ttf");
        assertNotSame(before, a.overlayText.getTypeface());
        a.findViewById(R.id.ivchangecolor).performClick();
        // Colour rows are tagged by index; row 2 gives #AAB7B8.
        clickItem(a.textList, 2);
        assertEquals(Color.parseColor("#AAB7B8"), a.overlayText.getCurrentTextColor());
        // Alignment starts at tag 1, centred, and each press steps 1 to 2 to 3 and back to 1: 2
        // left, 3 right, 1 centre, then 2 left again.
        int[][] align = {{2, Gravity.LEFT}, {3, Gravity.RIGHT}, {1, Gravity.CENTER_HORIZONTAL}, {2, Gravity.LEFT}};
        for (int[] tagGravity : align) {
            a.alignButton.performClick();
            assertEquals(tagGravity[0], a.alignButton.getTag());
            assertEquals(tagGravity[1], a.overlayText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // The circle button toggles its tag between 0 and 1, giving a shadow radius of 1.6 when on
        // and 0 when off, so after three presses it is on.
        for (int i = 1; i <= 3; i++) {
            a.circleButton.performClick();
            assertEquals(i % 2, a.circleButton.getTag());
            assertEquals(i % 2 * 1.6f, a.overlayText.getShadowRadius(), 0.01);
        }
        idle();
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertEquals(View.GONE, a.textLayout.getVisibility());
        assertEquals(0, a.editMode);
        // Confirming turns the panel's settings into one TextOverlayView with the text, colour,
        // font, alignment and circle chosen above.
        TextOverlayView ov = overlays().get(0);
        assertEquals(1, overlays().size());
        assertEquals("Hello", ov.getText());
        assertEquals("#AAB7B8", ov.getColor());
        assertEquals("fonts/Roboto-Light.ttf", ov.getFont());
        assertEquals(2, ov.getAlign());
        assertEquals(1, ov.getCircle());
        idle();

        // A tap at (2, 2), away from the overlay, leaves it unfocusable; a tap on its content
        // centre focuses it without opening the panel.
        tap(2, 2);
        assertFalse(ov.isFocusable());
        Rect r = ov.getContentRect();
        tap(r.centerX(), r.centerY());
        assertTrue(ov.isFocusable());
        assertEquals(View.GONE, a.textLayout.getVisibility());
        // A second tap on the focused overlay opens the panel loaded with its text and alignment,
        // and marks the overlay active.
        tap(r.centerX(), r.centerY());
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());
        assertEquals("Hello", a.textInput.getText().toString());
        assertEquals(2, a.alignButton.getTag());
        assertTrue(ov.active);
        a.textInput.setText("Hi");
        idle();
        // Confirming while editing updates the same overlay, so the list still holds only ov, now
        // reading "Hi" and no longer active.
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertEquals(List.of(ov), overlays());
        assertEquals("Hi", ov.getText());
        assertFalse(ov.active);

        idle();
        r = ov.getContentRect();
        // A tap 4 pixels up and left of the content rect's top-left corner removes the overlay.
        tap(r.left - 4, r.top - 4);
        assertTrue(overlays().isEmpty());

        // A new text starts from the default alignment again: tag 1, centred.
        a.addTextButton.performClick();
        assertEquals(1, a.alignButton.getTag());
        assertEquals(Gravity.CENTER_HORIZONTAL, a.overlayText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void saveWritesTheJpegAddsItToTheMediaStoreAndOpensSaveActivity() throws Exception {
        AppTestSupport.mediaStore();
        // The provider and a mounted storage state must be in place before the save writes the
        // file and inserts its row.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        boolean[] displayed = {false};
        InterstitialManager manager = InterstitialManager.getInstance();
        manager.ad = new InterstitialAd(a, "fb");
        // The listener only records being displayed, so the test can check that the interstitial
        // was shown during the save.
        manager.ad.loadAd(manager.ad.buildLoadAdConfig().withAdListener(new InterstitialLoadListener(manager) {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                displayed[0] = true;
            }
        }).build());

        // The first save asks for WRITE_EXTERNAL_STORAGE with request code 102, and nothing is
        // written yet.
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        // Drops any launch queued so far, so the launch awaited below comes from the granted save.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result 0 is PERMISSION_GRANTED, delivered after the shadow has granted the
        // permission, so the save can now write.
        a.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Saving finishes on another thread, so idleUntil waits for the next started activity.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));

        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/PIPFrames");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name is today's date as yyyyMMdd followed by 13 digits.
        assertTrue(saved[0].getName().matches(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\\d{13}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG is the 320-pixel edit, and exactly one media store row points at its
        // path.
        assertEquals(320, jpeg.getWidth());
        try (Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{saved[0].getPath()}, null)) {
            assertEquals(1, c.getCount());
        }
        assertTrue(displayed[0]);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getData().getPath());

        // With the config list empty, saving must still go straight to SaveActivity, with no new
        // permission request because the permission is already granted.
        MainActivity.mediaItems.clear();
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(SaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        // Puts an empty plain file where the folder was, so the next save cannot write there and
        // must show the error toast and start nothing.
        new FileWriter(dir).close();
        shadowOf(a).clickMenuItem(R.id.menu_crop);
        assertTrue(AppTestSupport.idleUntil(() -> "Couldn't save photo, error".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void adjustmentButtonsSetModeTitleAndLabelAndTheSliderStores() {
        // The slider is made visible and laid out so that its width is known before the taps.
        a.sliderLayout.setVisibility(View.VISIBLE);
        idle();
        int[] ids = {R.id.ivchangeexposure, R.id.ivchangecontrast, R.id.ivchangesharpen, R.id.ivchangehighlight,
                R.id.ivchangeshadow, R.id.ivchangetemperature, R.id.ivchangevignette};
        String[] titles = {"Exposure", "Contrast", "Sharpen", "Highlight", "Shadow", "Temperature", "Vignette"};
        // The track width is the slider's width less its padding, so a tap at paddingLeft + width
        // * p / max lands on progress p.
        float width = a.slider.getWidth() - a.slider.getPaddingLeft() - a.slider.getPaddingRight();
        for (int m = 1; m <= 7; m++) {
            a.findViewById(ids[m - 1]).performClick();
            assertEquals(m, a.adjustMode);
            assertEquals(titles[m - 1], a.titleView.getText().toString());
            assertEquals("0", a.sliderValueView.getText().toString());
            // Exposure (mode 1) and Temperature (mode 6) show the progress minus 6, the others the
            // progress itself: at m = 1 the tap sets progress 4 and the label reads -2, and at m =
            // 2 progress 5 reads 5.
            int centre = m == 1 || m == 6 ? 6 : 0;
            float x = a.slider.getPaddingLeft() + width * (m + 3) / a.slider.getMax();
            a.slider.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, 10));
            a.slider.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, 10));
            assertEquals(String.valueOf(m + 3 - centre), a.sliderValueView.getText().toString());
        }
        // Each mode keeps its own value, so going back to mode m puts the slider at m + 3 again.
        for (int m = 1; m <= 7; m++) {
            a.findViewById(ids[m - 1]).performClick();
            assertEquals(m + 3, a.slider.getProgress());
        }
    }

    @Test
    public void backAndCrossCloseAPanelOrTheEditor() throws Exception {
        ImageButton cross = null;
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        // The last ImageButton in the toolbar is taken as the cross.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                cross = (ImageButton) toolbar.getChildAt(i);
            }
        }
        // null stands for the back key; either it or the cross must close the text panel and drop
        // the unconfirmed text without finishing the activity.
        View[] close = {null, cross};
        for (View c : close) {
            a.addTextButton.performClick();
            a.textInput.setText("x");
            if (c == null) {
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                c.performClick();
            }
            assertEquals(View.GONE, a.textLayout.getVisibility());
            assertEquals(0, a.editMode);
            assertTrue(overlays().isEmpty());
            assertFalse(a.isFinishing());
        }
        a.frameButton.performClick();
        clickItem(a.selectList, "frames/thumb_00002.jpg");
        Bitmap framed = shown();
        a.changeLayout.setVisibility(View.VISIBLE);
        a.sliderLayout.setVisibility(View.VISIBLE);
        int[][] modeValues = {{R.id.ivchangeshadow, 4}, {R.id.ivchangesharpen, 7}};
        // For each pair, editMode is set to 3, the mode is picked and the slider moved. The
        // stop-tracking callback is called by hand, because setProgress from code does not report
        // one, and menu_crop then confirms the value.
        for (int[] modeValue : modeValues) {
            a.editMode = 3;
            a.findViewById(modeValue[0]).performClick();
            a.slider.setProgress(modeValue[1]);
            shadowOf(a.slider).getOnSeekBarChangeListener().onStopTrackingTouch(a.slider);
            shadowOf(a).clickMenuItem(R.id.menu_crop);
        }
        // Sharpen is moved to 2 and back is pressed, which must discard it: sharpen stays 7,
        // shadow stays 4, the framed bitmap object stays shown and changeLayout closes.
        a.editMode = 3;
        a.findViewById(R.id.ivchangesharpen).performClick();
        a.slider.setProgress(2);
        shadowOf(a.slider).getOnSeekBarChangeListener().onStopTrackingTouch(a.slider);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(7, a.sharpenValue);
        assertEquals(4, a.shadowValue);
        assertSame(framed, shown());
        assertEquals(View.GONE, a.changeLayout.getVisibility());
        // With no panel open, the cross finishes the editor; on a new editor the back key does the
        // same.
        cross.performClick();
        assertTrue(a.isFinishing());
        a = start(photo(300));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rulesBlurMaskTextStyleAndScaling() throws Exception {
        // The copy taken before the blur shows that blur leaves its input unchanged.
        Bitmap src = a.photoBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap blurred = BitmapUtils.blur(a.photoBitmap, 30);
        assertTrue(a.photoBitmap.sameAs(src));
        // (150, 150) is where the four quadrants meet, so the blurred pixel there mixes them and
        // equals none.
        int mid = blurred.getPixel(150, 150);
        for (int q : QUAD) {
            assertNotEquals(q, mid);
        }

        // With no mask, maskLayout draws the photo whole, so the corner (5, 5) that was
        // transparent now matches the photo.
        a.maskLayout.setMask(null);
        assertEquals(a.photoBitmap.getPixel(5, 5), drawn(a.maskLayout).getPixel(5, 5));

        a.applyTextStyle("#FFFFFF", "fonts/font1.ttf", "one");
        Typeface font = a.overlayText.getTypeface();
        // Empty strings keep the earlier values: the text stays "one", the colour white and the
        // typeface the same object.
        a.applyTextStyle("", "", "");
        assertEquals("one", a.overlayText.getText().toString());
        assertEquals(Color.WHITE, a.overlayText.getCurrentTextColor());
        assertSame(font, a.overlayText.getTypeface());
        // Setting only the text also fills textInput, while textColor keeps #FFFFFF.
        a.applyTextStyle("", "", "two");
        assertEquals("two", a.textInput.getText().toString());
        assertEquals("#FFFFFF", a.textColor);

        // A 700-pixel photo is scaled down to 320 wide, and photoView's height is set to 320 as
        // well.
        EditActivity wide = start(photo(700));
        assertEquals(320, wide.photoBitmap.getWidth());
        assertEquals(320, wide.photoView.getLayoutParams().height);
    }
}
