/*
 * Measures as a square. The width spec is passed for both sides, and the measured width is then
 * set as the height too, so a grid cell is exactly as tall as it is wide.
 */
package app.ads.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * A square grid cell: its height follows its width.
 */
public class GridImageView extends ImageView {

    public GridImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
