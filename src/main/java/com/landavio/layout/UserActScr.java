/*
 * Shows up to three preview images from the asset folder named by the "assets_file" extra. The
 * folder is listed, and each entry named 1.jpg, 2.jpg or 3.jpg is decoded and put into its own
 * ImageView. Other entries are ignored, and a slot whose file is absent keeps what the layout
 * gives it.
 */
package com.landavio.layout;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class UserActScr extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useract_scr);
		String value = getIntent().getStringExtra("assets_file");
		AssetManager assetManager = getApplicationContext().getAssets();
		String[] files = {"bbbbb"};
		try {
			// Lists the folder's direct entries, for example those of "layout/blue".
			files = assetManager.list(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Ads.show(this,4);
		// Each entry is checked against all three names, so the order of the listing does not
		// matter.
		for(int i = 0; i < files.length; i++) {
			try {
			// The name comparison ignores case, and the asset is opened by its own name.
			if("1.jpg".equals(files[i].toLowerCase()))  {
				InputStream is = getAssets().open(value + "/" + files[i]);
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				ImageView im = (ImageView)findViewById(R.id.usract_im1);
				im.setImageDrawable(d);
				// FIT_XY stretches the image to the view's bounds without keeping its aspect
				// ratio.
				im.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			if("2.jpg".equals(files[i].toLowerCase()))  {
				InputStream is = getAssets().open(value + "/" + files[i]);
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				ImageView im = (ImageView)findViewById(R.id.usract_im2);
				im.setImageDrawable(d);
				im.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			if("3.jpg".equals(files[i].toLowerCase()))  {
				InputStream is = getAssets().open(value + "/" + files[i]);
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				ImageView im = (ImageView)findViewById(R.id.usract_im3);
				im.setImageDrawable(d);
				im.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			} catch(IOException e) {
				// A failed open leaves that image empty, and the rest are still tried.
				continue;
			}
		}
	}
}
