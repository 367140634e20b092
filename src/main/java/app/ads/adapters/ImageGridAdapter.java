/*
 * Backs a grid of images from a list of path strings. Each cell is a GridImageView that is created
 * once and reused when the grid hands back a recycled view. Glide loads paths.get(position) into
 * the cell.
 */
package app.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.views.GridImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	public ArrayList<String> paths;
	public Context context;

	public ImageGridAdapter(ArrayList<String> paths, Context context) {
		this.paths = paths;
		this.context = context;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the path, so callers that need the path must
		// read paths.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageView item;
		// New cells get center-crop, full-size params and 3-pixel padding, and recycled cells keep
		// those settings. The cast assumes every recycled view was created here.
		if (view == null) {
			item = new GridImageView(context);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			item.setPadding(3, 3, 3, 3);
		} else
			item = (GridImageView) view;

		// Load the image path into the view with Glide
		Glide.with(context).load(paths.get(position)).into(item);
		return item;
	}

}
