/*
 * Shows the same square asset thumbnails for the edit screen. Each tap is forwarded to applyFrame
 * on the activity held by the listener. The cell size is fixed when the adapter is built and is
 * applied again on every bind. Binding stores the asset path in the cell's tag, and onClick reads
 * it back. No tap does anything until the listener is set to an EditFilterListener.
 */
package app.ads.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.EditFilterListener;
import app.utils.ImageUtils;

import com.tordetix.photo.maker.EditActivity;
import com.tordetix.photo.maker.R;

/**
 * Thumbnails of asset paths, square cells as tall as the list. Tapping one applies that asset to
 * the photo through EditActivity.applyFrame.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> implements View.OnClickListener {

	/**
	 * onClick reaches the activity through this, an EditFilterListener.
	 */
	public FilterItemListener listener = null;

	/**
	 * The interface declares no methods. onClick reaches the activity by casting the listener to
	 * EditFilterListener, so any other implementation would fail that cast.
	 */
	public interface FilterItemListener {

	}

	public String paths[];
	public EditActivity activity;
	/**
	 * itemSize is the cell height in px, fixed at construction; margin is the 5dp gap around each
	 * thumbnail.
	 */
	public int itemSize, margin;

	public FilterAdapter(String[] paths, EditActivity activity, int itemSize) {
		this.paths = paths;
		this.activity = activity;
		// Before the list is laid out its height is 0; the cells then take a usual list height.
		this.itemSize = itemSize > 0 ? itemSize : ImageUtils.dpToPx(activity, 80);
		this.margin = ImageUtils.dpToPx(activity, 5);
	}

	@Override
	public int getItemCount() {
		return paths.length;
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
		FilterViewHolder holder = new FilterViewHolder(v);
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position) {
		// Side of the square thumbnail. For example, itemSize 160 and margin 10 give 140 px.
		int side = itemSize - margin * 2;
		// Layout params are rebuilt on every bind rather than when the holder is created, so each
		// recycled cell gets the current size.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(side, side);
		imageParams.setMargins(margin, margin, 0, margin);
		holder.image.setLayoutParams(imageParams);
		holder.image.setImageBitmap(ImageUtils.loadAssetBitmap(activity, new int[]{side, side}, paths[position]));
		holder.itemView.setTag(paths[position]);
	}

	@Override
	public void onClick(View view) {
		// The path was put in the tag by onBindViewHolder.
		String path = (String) view.getTag();
		// The frame is applied through the listener's activity, not through this adapter's
		// activity field.
		if (listener != null)
			((EditFilterListener) listener).activity.applyFrame(path);
	}

	public static class FilterViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;

		public FilterViewHolder(View v) {
			super(v);
			image = v.findViewById(R.id.item_sticker);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
