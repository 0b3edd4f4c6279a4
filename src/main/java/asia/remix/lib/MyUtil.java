/*
 * Shares a snapshot of a view: shareImage calls saveCapture, which renders the view through
 * getViewCapture, writes it as a PNG in the app cache and returns a FileProvider content URI that
 * is then offered through a chooser.
 */
package asia.remix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyUtil {

	/**
	 * 画像を共有する
	 */
	public static void shareImage(Activity activity, Context context, View view) {

		try {
		    Uri uri = saveCapture(activity, context, view);
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// The read grant lets the receiving app open the content URI without storage access of
			// its own.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, context.getContentResolver().getType(uri));
			intent.putExtra(Intent.EXTRA_STREAM,uri);
		
			activity.startActivity(
				Intent.createChooser(
					intent, activity.getResources().getString(R.string.msgSelectApp)));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.msgNotMakeImage,
				Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * ビットマップを返却する
	 * @param view
	 */
	public static Bitmap getViewCapture(Activity activity, Context context, View view) {
		
		view.setDrawingCacheEnabled(true);
			
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		
		return b;
	}

	/**
	 * 内部ストレージにビットマップを保存する
	 * @param view
	 */
	public static Uri saveCapture(Activity activity, Context context, View view) throws Exception {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
		
		Bitmap bmp = getViewCapture(activity, context, view);
			
		File imagePath = new File(context.getCacheDir(), "images");
		imagePath.mkdirs();
		// Names are the capture time to the second in yyMMddHHmmss form, twelve digits; two
		// captures in the same second share a name, and the later one replaces the earlier because
		// append is false.
		File newFile = new File(imagePath,
			dateFormat.format(Calendar.getInstance().getTime()) + ".png");
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile, false);
			bmp.compress(Bitmap.CompressFormat.PNG, 95, out);			

			out.flush();
		} catch(Exception e) {
			throw e;
		} finally {
			if(out != null) {
				try {	
					out.close();
				} catch(IOException e) {}
			}
		}

		// The authority is the package name plus ".fileprovider", which must match a provider
		// declared by the app that covers the images folder in the cache directory.
		return FileProvider.getUriForFile(
			context, activity.getPackageName() + ".fileprovider", newFile);
	
	}

}
