/*
 * Declares a single-method callback that hands an int row index to its implementer.
 */
package com.normeno.rc.newsic.UI;

public interface IndexCallback {
    void onIndexChanged(int rowIndex);
}
