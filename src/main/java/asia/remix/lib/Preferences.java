/*
 * Reads and writes single values in one private SharedPreferences file, with a get/set overload
 * pair for each of String, float, long, int and boolean. Each call fetches the file from the
 * Context, and writes commit synchronously.
 */
package asia.remix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * プリファレンス取得・保存
 **/

public class Preferences {
	static final String TAG = "Preferences";

	/**
	 * default_value is returned when the key is absent; a key stored under another type makes the
	 * typed getter throw ClassCastException.
	 */
	public static String get(Context context, String key, String default_value) {
		// All overloads share the file "Preferences".
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return sp.getString(key, default_value);
	}
	public static void set(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is not passed
		// back.
		editor.commit();
	}

	/**
	 * Java picks the overload from the argument type: get(ctx, key, 0) reads an int, 0L reads a
	 * long and 0f reads a float. Reads must therefore use the same literal type as the write.
	 */
	public static float get(Context context, String key, float default_value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return sp.getFloat(key, default_value);
	}
	public static void set(Context context, String key, float value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static long get(Context context, String key, long default_value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return sp.getLong(key, default_value);
	}
	public static void set(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static int get(Context context, String key, int default_value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return sp.getInt(key, default_value);
	}
	public static void set(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		// Each set opens its own editor, so writing several keys in a row makes one commit, and
		// one disk write, for each key.
		editor.commit();
	}

	public static boolean get(Context context, String key, boolean default_value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return sp.getBoolean(key, default_value);
	}
	public static void set(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
