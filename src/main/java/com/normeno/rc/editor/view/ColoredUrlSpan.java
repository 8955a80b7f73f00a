package com.normeno.rc.editor.view;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 
 * 
 * Lets URL links use a custom color and underline setting instead of the
 * default ones
 * 
 * 
 */

public class ColoredUrlSpan extends URLSpan {

	private int color = 0;
	private boolean underline = true;

	public ColoredUrlSpan(String url, int color, boolean underline) {
		super(url);
		this.color = color;
		this.underline = underline;
	}


	@Override
	public void updateDrawState(TextPaint ds) {
		// A color of 0 counts as unset and falls back to the paint's link color, so fully
		// transparent black can never be chosen here.
		ds.setColor(color == 0 ? ds.linkColor : color);
		ds.setUnderlineText(underline);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeInt(color);
		dest.writeInt(underline ? 1 : 0);
	}
}
