package com.normeno.rc.newsic.data.live;

/**
 * The entry of a LiveRow, which has the same keys as TopCardRows and so the same entries.
 */
public class RowItem extends CardRowItem {
}
