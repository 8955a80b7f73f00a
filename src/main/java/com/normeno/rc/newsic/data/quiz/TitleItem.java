package com.normeno.rc.newsic.data.quiz;

import adapters.ItemTypeProvider;

/**
 * A heading row of the quiz hub, reported as item type 1.
 */
public class TitleItem implements ItemTypeProvider {

    private String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
