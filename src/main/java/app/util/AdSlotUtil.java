package app.util;

import android.app.PendingIntent;
import android.os.Build;

import normeno.news.R;

/**
 * Ad unit string resources by slot, and the PendingIntent mutability flag. Slot 1 is the top
 * banner and slot 2 the ad after the first news. Every category shares the same units; the
 * categories with units of their own are listed in CATEGORIES, and none are configured.
 */
public class AdSlotUtil {

    private static final int[] CATEGORIES = {};

    /**
     * Category ids that have ad units of their own.
     */
    public static int[] getCategories() {
        return CATEGORIES;
    }

    /**
     * The article screen's ad unit for a slot: 1 the top banner, 2 the first native ad.
     */
    public static int getAdSlotId(int categoryId, int slot) {
        return slot == 1 ? R.string.article_top : R.string.article_first;
    }

    /**
     * The category list's ad unit for a slot: 1 the top banner, 2 the ad after the first news.
     */
    public static int getAdUnitRes(int categoryId, int slot) {
        return slot == 1 ? R.string.category_top : R.string.category_after_first_news;
    }

    /**
     * Adds FLAG_IMMUTABLE from Android 6.0 on; Android 12 and later reject a PendingIntent
     * without a mutability flag.
     */
    public static int withImmutableFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
