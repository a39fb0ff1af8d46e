package com.pririlix.qtame.free.btair;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter over newapp entries. Each cell shows the entry's name and picture, and tapping it
 * opens the entry's link with an ACTION_VIEW intent, or the system chooser (which says when no app
 * can open it) if nothing takes the intent directly.
 */
public class CustomAdapter_newapp extends BaseAdapter {

	ArrayList<newapp> alldata = new ArrayList<>();
	/**
	 * Static, so every instance uses the inflater from the context of the most recently
	 * constructed adapter.
	 */
	private static LayoutInflater inflater = null;
	Context context;


	public CustomAdapter_newapp(FragmentActivity mainActivity,
			ArrayList<newapp> data) {
		alldata = data;

		context = mainActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return alldata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the newapp object. Callers must index alldata
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();

		final  View rowView;

		// A fresh row is inflated on every call and convertView is ignored, so Holder only groups
		// the two views of this one row.
		rowView = inflater.inflate(R.layout.cared_grid, null);

		holder.title = rowView.findViewById(R.id.line1);
		holder.pic=rowView.findViewById(R.id.icon);
		final newapp in = alldata.get(position);

		holder.title.setText(in.getName());
		holder.pic.setImageDrawable(context.getResources().getDrawable(in.getPic()));

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String link=in.getLink();
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(link)));
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
							Uri.parse(link)), null));
				}
				
			}
		});

		return rowView;
	}

	public class Holder {
		TextView title;
		ImageView pic;
	}
}
