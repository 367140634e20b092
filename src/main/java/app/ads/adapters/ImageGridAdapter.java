package app.ads.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.views.GridImageView;

import c.b.a.b_2;
import c.b.a.g_2;
import c.b.a.h_2;
import c.b.a.l.w.c.i_2;
import c.b.a.l.w.c.l;
import c.b.a.l.w.c.q;
import c.b.a.r.j_2;

import java.util.ArrayList;

/**
 * Grid of image paths, each loaded with Glide into a GridImageView.
 */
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
		// Returns the position itself, not the path.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageView item;
		// New cells are center-cropped with 3 px padding. A recycled view is cast to
		// GridImageView, so convertView must come from this adapter.
		if (view == null) {
			item = new GridImageView(context);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			item.setPadding(3, 3, 3, 3);
		} else
			item = (GridImageView) view;

		// Load the image path into the view with Glide
		h_2 glide = b_2.d(context);
		String path = paths.get(position);
		g_2 request = new g_2(glide.b_4, glide, Drawable.class, glide.c_4);
		request.G = path;
		request.J = true;
		j_2.a();

		// Pick the transformation that matches the view's scale type
		c.b.a.p.a_2 options = request;
		// A scale-type transform is picked only when request.o is true and bit 2048 of b_4 is
		// clear. Otherwise options stays the request itself.
		if (!c.b.a.p.a_2.e(request.b_4, 2048) && request.o && item.getScaleType() != null) {
			switch (item.getScaleType()) {
				case CENTER_CROP:
					options = request.b_5().f(l.c_4, new i_2());
					break;
				case CENTER_INSIDE:
					options = request.b_5().f(l.b, new c.b.a.l.w.c.j_2());
					options.z = true;
					break;
				case FIT_CENTER:
				case FIT_START:
				case FIT_END:
					options = request.b_5().f(l.a, new q());
					options.z = true;
					break;
				case FIT_XY:
					options = request.b_5().f(l.b, new c.b.a.l.w.c.j_2());
					options.z = true;
					break;
				default:
					break;
			}
		}

		Class transcodeClass = request.D;
		c.b.a.p.h.e_2 target;
		// A Bitmap transcode class gets a b_2 target. Any other class must be a Drawable subtype,
		// or an IllegalArgumentException is thrown.
		if (Bitmap.class.equals(transcodeClass)) {
			target = new c.b.a.p.h.b_2(item);
		} else {
			if (!Drawable.class.isAssignableFrom(transcodeClass)) {
				throw new IllegalArgumentException("Unhandled class: " + transcodeClass
						+ ", try .as*(Class).transcode(ResourceTranscoder)");
			}
			target = new c.b.a.p.h.d_2(item);
		}
		request.s(target, null, options, c.b.a.r.e_2.a);
		return item;
	}

}
