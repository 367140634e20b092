/*
 * Lists font asset paths in a RecyclerView and draws each row's label in its own typeface. Tapping
 * a row passes that path to the activity's applyTextStyle through the listener field. Each row's
 * tag carries the path from bind time to the click.
 */
package app.ads.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.EditAdapterListener;

import com.tordetix.photo.maker.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> implements View.OnClickListener {

	/**
	 * onClick reaches the activity through this, an EditAdapterListener.
	 */
	public OnFontClickListener listener = null;

	/**
	 * Declares nothing, but onClick casts listener to EditAdapterListener, so any other
	 * implementation fails with ClassCastException on tap.
	 */
	public interface OnFontClickListener {

	}

	public String fonts[];
	public Context context;

	public FontAdapter(String[] fonts, Context context) {
		this.fonts = fonts;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return fonts.length;
	}

	@Override
	public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
		FontAdapter.FontViewHolder holder = new FontAdapter.FontViewHolder(v);
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
		// A new Typeface is created from assets on each bind, so each fonts entry must name an
		// existing asset file or the call fails.
		holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
		// The tag stores the path rather than the position, so onClick needs no lookup into fonts.
		holder.itemView.setTag(fonts[position]);
	}

	@Override
	public void onClick(View view) {
		String path = (String) view.getTag();
		// A null listener makes taps do nothing; only the second applyTextStyle argument is
		// filled, and the other two are empty strings.
		if (listener != null)
			((EditAdapterListener) listener).activity.applyTextStyle("", path, "");
	}

	public static class FontViewHolder extends RecyclerView.ViewHolder {

		public TextView label;

		public FontViewHolder(View v) {
			super(v);
			label = v.findViewById(R.id.text);
		}
	}
}
