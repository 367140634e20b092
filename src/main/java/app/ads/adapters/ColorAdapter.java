package app.ads.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.views.ColorSwatchDrawable;

import com.tordetix.photo.maker.R;

/**
 * Swatches of color strings. Tapping one hands its index to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> implements View.OnClickListener {

	/**
	 * Told the index in colors of each tapped swatch.
	 */
	public OnColorClickListener listener = null;

	public interface OnColorClickListener {

		void onClick(int color);
	}

	public String colors[];

	public ColorAdapter(String[] colors, Context context) {
		this.colors = colors;
	}

	@Override
	public int getItemCount() {
		return colors.length;
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
		ColorViewHolder holder = new ColorViewHolder(v);
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		// Each entry must parse with Color.parseColor, or binding throws IllegalArgumentException.
		holder.image.setBackground(new ColorSwatchDrawable(Color.parseColor(colors[position])));
		holder.itemView.setTag(position);
	}

	@Override
	public void onClick(View view) {
		// The tag is the swatch's index, set at bind time; EditActivity's listener applies
		// colors[index] to the text preview.
		if (listener != null)
			listener.onClick((Integer) view.getTag());
	}

	public static class ColorViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;

		public ColorViewHolder(View v) {
			super(v);
			image = v.findViewById(R.id.image);
		}
	}
}
