/*
 * Shows one layout package stored in the app's assets, whose folder name arrives as the
 * "assets_folder" intent extra. Buttons open a readme or screenshot activity, each given an asset
 * path built from that name, or install the package. Installing copies the package's .xml assets
 * into a keyboards folder under external storage. When Perm.checkPermission fails, permissions are
 * requested first, and onRequestPermissionsResult calls install once every requested one is
 * granted.
 */
package com.landavio.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UserActMain extends Activity {

	/**
	 * Set to the newest instance in onCreate, and passed to the Perm calls in onClickXml and
	 * onRequestPermissionsResult.
	 */
	public static UserActMain inst = null;
	/**
	 * Replaced in onCreate by the extra; if the extra is absent it becomes null, and the paths
	 * built below contain "null".
	 */
	String value = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inst = this;
		setContentView(R.layout.useract_main);
		value = getIntent().getStringExtra("assets_folder");
		 Ads.show(this,3);

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first launch Ads.show is called twice.
		Ads.show(UserActMain.this,3);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onClickXml(View v) {
		switch (v.getId()) {
		case R.id.readme: {
			Intent i = new Intent(this, Readme.class);
			// For a folder name "blue" this gives "layout/blue/readme.txt".
			i.putExtra("assets_file", "layout/" + value + "/readme.txt");
			i.putExtra("title", getString(R.string.user_act_readme));
			startActivity(i);
			break;
		}
		case R.id.screen: {
			Intent i = new Intent(this, UserActScr.class);
			// The folder itself is passed, and UserActScr lists it to find the screenshots.
			i.putExtra("assets_file", "layout/" + value);
			i.putExtra("title", getString(R.string.user_act_readme));
			startActivity(i);
			break;
		}
		case R.id.install:
        	// When the check fails nothing is installed here; install runs later from
        	// onRequestPermissionsResult.
        	if(!Perm.checkPermission(inst)) {
            	String[] perms = Perm.getPermissionStartArray();
            	Perm.requestPermission(inst, perms, Perm.RPC);
        	} else {
        		install();
        	}
			break;
		}
	}
	
	public void install() {
		Intent intent = getIntent();
		// Reads the extra again instead of the field, which holds the same value after onCreate.
		String value = intent.getStringExtra("assets_folder");
		String[] files = { "bbbbb" };
		String s = "";
		value = "layout/" + value;
		AssetManager assetManager = getApplicationContext().getAssets();
		String path = "";
		try {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/jbak2Keyboard/keyboards";
			File folder = new File(path);
			// The folder is not created here; when it is missing a toast shows the path and the
			// screen stays open.
			if (!folder.isDirectory()) {
				Toast.makeText(
					getApplicationContext(),
					"Error. Not installed.\nNot found folder\n" + path,
					Toast.LENGTH_LONG).show();
				return;
			}
			files = assetManager.list(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// copy every .xml layout from the assets folder into the keyboards folder
		for (int i = 0; i < files.length; i++) {
			// Any name containing ".xml" passes, wherever it appears in the name.
			if(files[i].contains(".xml") == false) continue;
			try {
				File file = new File(path + "/" + files[i]);
				// The path is added before the copy is tried, so files that fail to copy still
				// appear in the toast.
				s += path + "/" + files[i] + "\n";
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len1 = 0;
				InputStream is = getAssets().open(value + "/" + files[i]);
				// read returns -1 at the end, and only the len1 bytes read are written each time.
				while ((len1 = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
				is.close();
				fos.close();
			} catch (Exception e) {
				continue;
			}
		}
		Toast.makeText(getApplicationContext(), "Copying:\n" + s,
				Toast.LENGTH_LONG).show();
		// The screen closes after the copy, whether or not any file was copied.
		this.finish();
	}
	
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> arrPerm = new ArrayList<String>();
        // Collects only the denied permissions, so a second request asks just for those. Empty
        // results mean the request was cancelled, and nothing is installed.
        for(int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                arrPerm.add(permissions[i]);
            }
        }
        if(arrPerm.size() > 0) {
            String[] strings = new String[arrPerm.size()];
            strings = arrPerm.toArray(strings);
            // Asks again for just the denied subset; install waits until a later result has no
            // denials.
            Perm.postRequestPermission(inst, strings);
        } else if(grantResults.length > 0) install();
    }
	
	
}
