package app.ads.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.views.ColorSwatchDrawable;
import app.ads.views.TextOverlayView;

import c.e.z3;

import com.tordetix.photo.maker.EditActivity;
import com.tordetix.photo.maker.R;

/**
 * Color swatches that tint the sticker currently being edited.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> implements View.OnClickListener {

	public OnStickerClickListener listener = null;

	/**
	 * Told the index in stickers of each tapped swatch.
	 */
	public interface OnStickerClickListener {

		void onClick(int color);
	}

	public String stickers[];
	public Context context;
	public int itemSize, margin;

	public StickerAdapter(String[] stickers, Context context, int itemSize) {
		this.stickers = stickers;
		this.context = context;
		this.itemSize = itemSize;
		this.margin = z3.b(context, 10);
	}

	@Override
	public int getItemCount() {
		return stickers.length;
	}

	@Override
	public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
		StickerAdapter.StickerViewHolder holder = new StickerAdapter.StickerViewHolder(v);
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position) {
		// The swatch is itemSize minus one margin on each side. For example, itemSize 120 and
		// margin 20 give 80 x 80. The right margin is 0.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(itemSize - margin * 2, itemSize - margin * 2);
		imageParams.setMargins(margin, margin, 0, margin);
		holder.image.setLayoutParams(imageParams);
		holder.image.setBackground(new ColorSwatchDrawable(Color.parseColor(stickers[position])));
		holder.itemView.setTag(position);
	}

	@Override
	public void onClick(View view) {
		// The tag is the swatch's index, set at bind time.
		int index = (Integer) view.getTag();
		if (listener != null) {
			listener.onClick(index);
			// The overlays live in the activity's photoLayout. The scan stops at the first
			// focusable TextOverlayView that is being edited (active).
			ViewGroup overlays = ((EditActivity) context).photoLayout;
			for (int i = 0; i < overlays.getChildCount(); i++) {
				try {
					if (overlays.getChildAt(i) instanceof TextOverlayView && overlays.getChildAt(i).isFocusable() && ((TextOverlayView) overlays.getChildAt(i)).active) {
						TextOverlayView ev = (TextOverlayView) overlays.getChildAt(i);

						int color = Color.parseColor(stickers[index]);

						// Tint the selected sticker's bitmap with the chosen color
						Paint p = new Paint();
						// SRC_IN keeps each pixel's alpha and takes the chosen color, so
						// transparent areas stay clear.
						ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
						p.setColorFilter(filter);
						// Draws into ev.bitmap itself, so the original colors are overwritten;
						// TextOverlayView keeps its bitmap mutable for this.
						Canvas canvas = new Canvas(ev.bitmap);
						canvas.drawBitmap(ev.bitmap, 0, 0, p);

						ev.postInvalidate();

						// Only the first matching sticker is tinted. Any exception, such as a bad
						// color string, skips that child without notice.
						return;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static class StickerViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;

		public StickerViewHolder(View v) {
			super(v);
			image = v.findViewById(R.id.item_sticker);
		}
	}
}
