/*
 * A list entry with no data whose only role is to report item type 3.
 */
package com.normeno.rc.newsic.data.quiz;

import adapters.ItemTypeProvider;

public class CreateQuiz implements ItemTypeProvider {
    @Override
    public int getItemType() {
        return 3;
    }
}
