/*
 * Shows a horizontal strip of square asset thumbnails. Each cell is sized once, when it is
 * created, from the list's height at that moment. Binding loads the asset at that size and stores
 * the path in the cell's tag. One click handler, the adapter itself, serves every cell and reads
 * the path back from the tag, so no position lookup is needed.
 */
package app.ads.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.ImageUtils;

import com.tordetix.photo.maker.R;

/**
 * Thumbnails of asset paths, square cells as tall as the list. Tapping one hands its path to the
 * listener.
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.AssetViewHolder> implements View.OnClickListener {

	/**
	 * While null, taps are ignored.
	 */
	public OnAssetClickListener listener = null;

	public interface OnAssetClickListener {

		void onClick(String path);
	}

	/**
	 * One cell per entry, in array order.
	 */
	public String paths[];
	public Context context;
	public int margin;

	public AssetAdapter(String[] paths, Context context) {
		this.paths = paths;
		this.context = context;
		// Gap around each thumbnail, in px (5dp: 13 px at density 2.625).
		this.margin = ImageUtils.dpToPx(context, 5);
	}

	@Override
	public int getItemCount() {
		return paths.length;
	}

	@Override
	public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
		// A list not laid out yet has no height; the cells then take a usual list height.
		int itemSize = parent.getHeight() > 0 ? parent.getHeight() : ImageUtils.dpToPx(context, 80);
		// The thumbnail is the cell height minus a margin above and below. For example, a 240 px
		// list with 10 px margins gives 220 px squares. Holders made before the list is laid out
		// keep the 80dp-based size.
		AssetViewHolder holder = new AssetViewHolder(v, itemSize - margin * 2);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(holder.side, holder.side);
		// There is no right margin, so neighbouring cells sit one margin apart instead of two.
		imageParams.setMargins(margin, margin, 0, margin);
		holder.image.setLayoutParams(imageParams);
		// A single listener for all cells works because the item's path travels in the view's tag.
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(AssetViewHolder holder, int position) {
		// The asset is decoded to at least side x side, so a tall asset is not held at full size.
		// If it can't be loaded the result is null and the cell shows no image.
		holder.image.setImageBitmap(ImageUtils.loadAssetBitmap(context, new int[]{holder.side, holder.side}, paths[position]));
		// The tag is rewritten on every bind, so a recycled view always reports the path it
		// currently shows.
		holder.itemView.setTag(paths[position]);
	}

	@Override
	public void onClick(View view) {
		if (listener != null)
			listener.onClick((String) view.getTag());
	}

	public static class AssetViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		// Width and height of the thumbnail in px.
		public int side;

		public AssetViewHolder(View v, int side) {
			super(v);
			this.side = side;
			image = v.findViewById(R.id.item_sticker);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
