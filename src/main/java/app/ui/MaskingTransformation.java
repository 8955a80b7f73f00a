/*
 * Masks text by wrapping it in a sequence of equal length whose every character reads as '*'. The
 * field shows stars while the underlying text stays unchanged.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskingTransformation extends PasswordTransformationMethod {
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedSequence(source);
	}

	private class MaskedSequence implements CharSequence {

		private CharSequence source;

		public MaskedSequence(CharSequence source) {
			this.source = source; // Store char sequence
		}

		public char charAt(int index) {
			return '*'; // This is the important part
		}

		public int length() {
			return source.length(); // Return default
		}

		public CharSequence subSequence(int start, int end) {
			// Slices are masked too, so any sub-range the view reads still yields stars.
			return new MaskedSequence(source.subSequence(start, end)); // Masked range
		}
	}
}
