/*
 * Loads a typeface from the "fonts/" asset folder once per asset path and caches it in a static
 * table shared by all callers.
 */
package com.normeno.rc.editor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class BanglaFontCache {
	
	private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

	public static Typeface getTypeface(Context c, String assetPath) {
		synchronized (typefaces) {
			if (!typefaces.containsKey(assetPath)) {
				try {	
					Typeface t = Typeface.createFromAsset(c.getAssets(),"fonts/" + assetPath);
					typefaces.put(assetPath, t);
				} catch (Exception e) {
					// A failed load caches nothing, so each later call retries it.
					Log.e("BanglaFont","Bangla font loading error");
					return null;
				}
			}
			return typefaces.get(assetPath);
		}
	}
}
