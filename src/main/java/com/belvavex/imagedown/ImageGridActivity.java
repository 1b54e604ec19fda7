/*
 * Shows the image URLs from the intent extra "pedo" in the AdapterView returned by crearVista,
 * which is a three-column GridView unless a subclass overrides it. ImageAdapter turns each URL
 * into an ImageView and fills it through the shared imageLoader.
 */
package com.belvavex.imagedown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

//Muestra en una cuadrícula las imágenes de "pedo"
public class ImageGridActivity extends BaseActivity {
	String[] imageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because getCount reads imageUrls.length as soon as the
		// adapter is set.
		imageUrls = getIntent().getStringArrayExtra("pedo");
		AdapterView vista = crearVista();
		vista.setAdapter(new ImageAdapter());
		setContentView(vista);
	}

	protected AdapterView crearVista() {
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		return grid;
	}

	class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return imageUrls.length;
		}

		public Object getItem(int position) {
			return imageUrls[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep the layout params and scale type set when they were first built,
			// so only new views get them.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(ImageGridActivity.this);
				//en el pager cada imagen ocupa la página entera
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						parent instanceof Gallery ? ViewGroup.LayoutParams.MATCH_PARENT : 200));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// This runs for recycled views too, so a reused cell is pointed at the URL of its new
			// position.
			imageLoader.displayImage(imageUrls[position], imageView);
			return imageView;
		}
	}
}
