/*
 * Assigns a layout resource id to each news card, in two independent ways. The static builders
 * turn a card count into one flat list of layout ids, built from up to two rounds of fixed blocks
 * and then padded with plain image-on-left cards; choosePattern picks one of them at random. An
 * instance instead plans a feed row by row: getRowLayouts returns a cached row from planRows or
 * generates one. generateRowLayouts records in rowTypes the card type each row ended on, so the
 * next row continues from it.
 */
package com.normeno.rc.newsic.UI;

import android.util.Log;

import app.data.local.NewsEntity;

import static app.feed.TopStoriesFragment.spanCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import normeno.news.R;

public class NewsCardPlanner {
    /**
     * Cursor of the row state machine; generateRowLayouts reseeds it from rowTypes before each
     * state-machine row, so its value only matters within one call.
     */
    private int lastCardType = R.layout.news_card_with_image_on_left_new;
    /**
     * Cached rows indexed by row number, each a list of layout ids; it stays the same length as
     * rowTypes because every add here is paired with an add there.
     */
    private ArrayList<ArrayList<Integer>> planRows = new ArrayList<>();
    /**
     * For each row, the card type the next row should start from; padding rows and default rows
     * store the image-on-left type.
     */
    private ArrayList<Integer> rowTypes = new ArrayList<>();
    public ArrayList<Integer> cardLayouts = new ArrayList<>();
    /**
     * Set once in the constructor; it adds a topic-title card at the head of default rows and
     * keeps row 0 off the first-row shortcut in generateRowLayouts.
     */
    private boolean hasTopicTitle;

    public NewsCardPlanner(boolean hasHeader) {
        this.hasTopicTitle = hasHeader;
    }

    /**
     * Runs two rounds, each adding one temp card, then grid rows of spanCount image-on-top cards
     * (a double row, then a single row, as far as cards allow), then a block of three
     * image-on-left cards; leftovers become image-on-left cards. With spanCount 2, total 10 gives
     * temp, 4 grid, 2 grid and 3 left, and round two adds nothing. A zero or negative total
     * returns an empty list.
     */
    public static List<Integer> buildGridAndLeftPattern(int total, boolean withMargins) {
        List<Integer> pattern = new ArrayList<>();
        int remaining = total;

        // Blocks are only added when enough cards remain, so a short total simply skips the later
        // blocks of a round.
        for (int i = 0; i < 2; i++) {
            // 1 temp card
            if (remaining > 0) {
                pattern.add(R.layout.news_card_temp);
                remaining--;
            }

            // image_on_top logic
            if (remaining >= spanCount) {
                if (remaining >= 2 * spanCount) {
                    // The 2 case emits right/left padded pairs; the other branch emits three-wide
                    // rows padded right, both, left. With spanCount 3 and total 20 the result is
                    // temp, 6 grid, 3 grid, 3 left, then temp and 6 grid, 20 entries in all.
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        for (int j = 0; j < 2; j++) {
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        }
                    }
                    remaining -= 2 * spanCount;
                }
                // Rechecked after the double row, so any count that still fills one row gets a
                // single grid row.
                if (remaining >= spanCount) {
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    remaining -= spanCount;
                }
            }

            // image_on_left logic
            if (remaining >= 3) {
                // Without margins the three cards use the margin-top, padded and margin-bottom
                // variants; with margins all three use the padded variant.
                if(!withMargins){
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_top);
                    pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_bottom);
                }
                else{
                    for (int j = 0; j < 3; j++) {
                        pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                    }
                }
                remaining -= 3;
            }
        }

        // Fallback: Fill remaining with generic left cards
        for (int i = 0; i < remaining; i++) {
            // For spanCount 2 or 3 each block adds as many entries as it subtracts, so for a
            // non-negative total the list ends with exactly total entries.
            pattern.add(R.layout.news_card_with_image_on_left_new);
        }

        return pattern;
    }


    /**
     * Follows the same steps as buildGridAndLeftPattern, but puts the image-on-left block before
     * the grid rows. With spanCount 2 and total 5: temp and 3 left, then the grid is skipped with
     * 1 card left, and round two adds just a temp card.
     */
    public static List<Integer> buildLeftThenGridPattern(int total, boolean withMargins) {
        List<Integer> pattern = new ArrayList<>();
        int remaining = total;

        for (int i = 0; i < 2; i++) {
            // 1 temp card
            if (remaining > 0) {
                pattern.add(R.layout.news_card_temp);
                remaining--;
            }

            // image_on_left logic
            if (remaining >= 3) {
                if(!withMargins){
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_top);
                    pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_bottom);
                }
                else{
                    for (int j = 0; j < 3; j++) {
                        pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                    }
                }
                remaining -= 3;
            }

            // image_on_top logic
            if (remaining >= spanCount) {
                if (remaining >= 2 * spanCount) {
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        for (int j = 0; j < 2; j++) {
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        }
                    }
                    remaining -= 2 * spanCount;
                }
                if (remaining >= spanCount) {
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    remaining -= spanCount;
                }
            }
        }

        // Fallback for leftovers
        for (int i = 0; i < remaining; i++) {
            pattern.add(R.layout.news_card_with_image_on_left_new);
        }

        return pattern;
    }


    /**
     * Each round adds one temp card, three single image-on-top cards and three image-on-left cards
     * when the count allows, so at most 14 cards are patterned before the fill. The parameter
     * itself is the running count. For 8 cards: temp, 3 top, 3 left, then a second temp.
     */
    public static List<Integer> buildTopThenLeftPattern(int remaining, boolean withMargins) {
        // Calculate the full pattern
        List<Integer> pattern = new ArrayList<>();

        // Each of two rounds: 1 temp, 3 image_on_top, 3 image_on_left
        for (int i = 0; i < 2; i++) {
            if (remaining > 0) {
                pattern.add(R.layout.news_card_temp); // temp card
                remaining--;
            }
            if (remaining >= 3) {
                for(int k = 0; k < 3; k++)
                    pattern.add(R.layout.news_card_with_image_on_top); // image_on_top
                remaining -= 3;
            }
            if (remaining >= 3) {
                if(!withMargins){
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_top);
                    pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                    pattern.add(R.layout.news_card_with_image_on_left_with_margin_on_bottom);
                }
                else{
                    for(int k = 0; k < 3; k++)
                        pattern.add(R.layout.news_card_with_image_on_left_with_padding);
                }
                remaining -= 3;
            }
        }
        // Fill remaining cards
        for (int i = 0; i < remaining; i++) {
            pattern.add(R.layout.news_card_with_image_on_left_new); // default
        }
        return pattern;
    }


    /**
     * Works like the grid builders, but with no temp card and a block of three image-on-top cards
     * after the grid rows. With spanCount 2 and 7 cards: 4 grid, then 2 grid; the top block is
     * skipped with 1 card left, round two adds nothing, and one image-on-left card fills the end.
     */
    public static List<Integer> buildGridThenTopPattern(int remaining, boolean withMargins) {
        // Calculate the full pattern
        List<Integer> pattern = new ArrayList<>();

        // Repeat sequence for two rounds
        for (int i = 0; i < 2; i++) {
            // grid image_on_top logic
            if (remaining >= spanCount) {
                if (remaining >= 2 * spanCount) {
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        for (int j = 0; j < 2; j++) {
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                            pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                        }
                    }
                    remaining -= 2 * spanCount;
                }
                if (remaining >= spanCount) {
                    if(spanCount == 2){
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    else{
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_right_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_both_padding);
                        pattern.add(R.layout.grid_news_card_with_image_on_top_with_left_padding);
                    }
                    remaining -= spanCount;
                }
            }

            // image_on_top logic
            if (remaining >= 3) {
                for(int k = 0; k < 3; k++)
                    pattern.add(R.layout.news_card_with_image_on_top); // image_on_top
                remaining -= 3;
            }
        }
        // Fill remaining cards
        for (int i = 0; i < remaining; i++) {
            pattern.add(R.layout.news_card_with_image_on_left_new); // default
        }
        return pattern;
    }

    /**
     * Builds the row at rowIndex, caches it and returns it. Layout type 1 appends a default row
     * and type 2 a topic-title row of text-only cards. Any other type runs a state machine seeded
     * by the previous row's stored type.
     */
    private ArrayList<Integer> generateRowLayouts(int rowIndex, int layoutType, int numberOfNews) {
        // step 1: there can be a previous row that is not rendered yet
        while(rowIndex != planRows.size()){
            // Requires rowIndex >= planRows.size(), which getRowLayouts ensures; the loop only
            // grows the lists, padding skipped rows with empty lists so the new row lands exactly
            // at rowIndex.
            planRows.add(new ArrayList<>());
            rowTypes.add(R.layout.news_card_with_image_on_left_new);
        }
        // if currently calling for first row
        if(rowIndex == 0 && planRows.isEmpty() && !this.hasTopicTitle){
            // After padding, rowIndex 0 means the cache is empty, so without a topic title the
            // first row goes through buildDefaultLayout, which also replaces both lists.
            return buildDefaultLayout(numberOfNews);
        }
        if(layoutType == 1){
            // Keep the rows saved before this one and store the default row at rowIndex.
            ArrayList<ArrayList<Integer>> savedRows = planRows;
            ArrayList<Integer> savedTypes = rowTypes;
            ArrayList<Integer> defaultRow = buildDefaultLayout(numberOfNews);
            savedRows.add(defaultRow);
            savedTypes.add(R.layout.news_card_with_image_on_left_new);
            planRows = savedRows;
            rowTypes = savedTypes;
            return defaultRow;
        }
        else if(layoutType == 2){
            // Yields numberOfNews + 1 entries with the title card first; the next row starts from
            // image-on-left.
            ArrayList<Integer> previousRow = new ArrayList<>();
            previousRow.add(R.layout.news_card_for_topic_title);
            for(int i = 0; i < numberOfNews; i++){
                previousRow.add(R.layout.news_card_with_only_text);
            }
            rowTypes.add(R.layout.news_card_with_image_on_left_new);
            planRows.add(previousRow);
            return previousRow;
        }
        else{
            if(rowIndex == 0){
                lastCardType = R.layout.news_card_with_image_on_left_new;
            }
            else{
                // Padding rows store the image-on-left type, so a row after a gap starts there
                // too.
                lastCardType = rowTypes.get(rowIndex - 1);
            }
        }

        ArrayList<Integer> currentRow = new ArrayList<>();
        int count = numberOfNews;

        // Each case adds cards, lowers count and moves lastCardType on. Every type this class
        // stores in rowTypes has a case here; a type without one would leave count unchanged and
        // the loop would not end. Seeded with image-on-left and 7 cards: 4 left (3 remain), 2 text
        // (1 remains), 1 full news, and the row stores full news as its type.
        while(count > 0) {
            int take = 0;
            switch (lastCardType) {
                case R.layout.news_card_with_image_on_left_new:
                    // Take max 4
                    take = Math.min(count, 4);
                    for (int i = 0; i < take; i++)
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                    // The check uses count before subtraction; with a single card the type stays
                    // image-on-left, so the row ends on it and the next row starts with
                    // image-on-left cards again.
                    if(count > 1){
                        lastCardType = R.layout.news_card_with_only_text;
                    }
                    count -= take;
                    break;
                // Always adds exactly one card, then hands over to full news.
                case R.layout.news_card_with_image_on_top:
                    // Take max 1
                    take = 1;
                    currentRow.add(R.layout.news_card_with_image_on_top);
                    lastCardType = R.layout.news_card_for_full_news;
                    count -= take;
                    break;
                // Seeded with text and 1 card, the row gets one text card and keeps the type, so
                // the next row also starts with text.
                case R.layout.news_card_with_only_text:
                    // Take max 2
                    take = Math.min(count, 2);
                    for (int i = 0; i < take; i++)
                        currentRow.add(R.layout.news_card_with_only_text);
                    if(count > 1){
                        lastCardType = R.layout.news_card_for_full_news;
                    }
                    count -= take;
                    break;
                // Every branch adds one full-news card; with two or more cards left the type moves
                // to image-on-left, while a single last card keeps full news as the stored type.
                // Seeded with full news and 5 cards: full news, then 4 image-on-left, and the row
                // stores text.
                case R.layout.news_card_for_full_news:
                    if (count == 1) {
                        // Take 1
                        currentRow.add(R.layout.news_card_for_full_news);
                        count -= 1;
                    } else if (count == 2) {
                        // Take 1, continue with image-on-left cards
                        currentRow.add(R.layout.news_card_for_full_news);
                        lastCardType = R.layout.news_card_with_image_on_left_new;
                        count -= 1;
                    } else if (count == 3) {
                        // Take 1, continue with image-on-left cards
                        currentRow.add(R.layout.news_card_for_full_news);
                        lastCardType = R.layout.news_card_with_image_on_left_new;
                        count -= 1;
                    } else {
                        // Count > 3 -> Take 1, continue with image-on-left cards
                        currentRow.add(R.layout.news_card_for_full_news);
                        lastCardType = R.layout.news_card_with_image_on_left_new;
                        count -= 1;
                    }
                    break;
                // Adds up to four image-on-left cards and hands over to image-on-top; with three
                // cards, two are added now and the next pass adds one image-on-top card, ending
                // the row on full news.
                case R.layout.grid_news_card_with_image_on_top_with_right_padding:
                    if (count == 2) {
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        lastCardType = R.layout.news_card_with_image_on_top;
                        count -= 2;
                    } else if (count == 1) {
                        // A fresh Random per call picks one of two outcomes with equal chance, so
                        // this branch does not give the same row each time.
                        int random = new Random().nextInt(2); // 0 or 1
                        if(random == 0){
                            currentRow.add(R.layout.news_card_with_image_on_left_new);
                            lastCardType = R.layout.news_card_with_only_text;
                            count -= 1;
                        }
                        else{
                            currentRow.add(R.layout.news_card_with_image_on_top);
                            lastCardType = R.layout.news_card_with_image_on_left_new;
                            count -= 1;
                        }
                    }
                    else if (count == 3) {
                        // two cards now, the last one becomes an image-on-top card
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        lastCardType = R.layout.news_card_with_image_on_top;
                        count = 1;
                    } else {
                        // count > 3 -> take 4
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        currentRow.add(R.layout.news_card_with_image_on_left_new);
                        lastCardType = R.layout.news_card_with_image_on_top;
                        count -= 4;
                    }
            }
        }
        // planRows.size() equals rowIndex here, so the row is stored at rowIndex and its closing
        // type seeds rowIndex + 1.
        planRows.add(currentRow);
        rowTypes.add(lastCardType);

        return currentRow;
    }

    /**
     * Builds a whole-feed pattern for news. withoutImageCardType gives one padded image-on-left
     * card per item; otherwise one of the four builders is picked at random on each call. With
     * oneTopicSummaryCard the builder gets one card fewer, so for spanCount 2 or 3 the pattern is
     * one entry shorter than news. An empty list yields an empty pattern.
     */
    public static List<Integer> choosePattern(List<NewsEntity> news, boolean withoutImageCardType, boolean withMargin, boolean oneTopicSummaryCard){
        List<Integer> pattern = new ArrayList<>();
        int withoutImageCount = 0;
        // The count of items with no second image is only logged; it does not affect the pattern.
        for(int i = 0; i < news.size(); i++){
            if(news.get(i).getImage2() == null){
                withoutImageCount++;
            }
        }

        Log.e("NewsDebug", " news without image " + withoutImageCount);
        if(withoutImageCardType){
            for(int i = 0; i < news.size(); i++){
                pattern.add(R.layout.news_card_with_image_on_left_with_padding);
            }
        }
        else{
            // nextInt(4) yields 0 to 3; the value 3 goes to the default branch.
            int randNumber = new Random().nextInt(4);
            Log.e("NewsDebug", " pattern id " + randNumber);

            switch (randNumber){
                case 0:
                    if(oneTopicSummaryCard){
                        pattern = NewsCardPlanner.buildGridThenTopPattern(news.size() - 1, withMargin);
                    }
                    else {
                        pattern = NewsCardPlanner.buildGridThenTopPattern(news.size(), withMargin);
                    }
                    break;
                case 1:
                    if(oneTopicSummaryCard){
                        pattern = NewsCardPlanner.buildGridAndLeftPattern(news.size() - 1, withMargin);
                    }
                    else {
                        pattern = NewsCardPlanner.buildGridAndLeftPattern(news.size(), withMargin);
                    }
                    break;
                case 2:
                    if(oneTopicSummaryCard){
                        pattern = NewsCardPlanner.buildTopThenLeftPattern(news.size() - 1, withMargin);
                    }
                    else {
                        pattern = NewsCardPlanner.buildTopThenLeftPattern(news.size(), withMargin);
                    }
                    break;
                default:
                    if(oneTopicSummaryCard){
                        pattern = NewsCardPlanner.buildLeftThenGridPattern(news.size() - 1, withMargin);
                    }
                    else {
                        pattern = NewsCardPlanner.buildLeftThenGridPattern(news.size(), withMargin);
                    }
            }
        }
        return pattern;
    }

    /**
     * Starts the plan over: both lists are replaced, then one row is stored holding an optional
     * topic title, one full-news card and numberOfNews - 1 image-on-left cards. With 6 news the
     * row is full news and 5 image-on-left cards.
     */
    private ArrayList<Integer> buildDefaultLayout(int numberOfNews) {
        planRows = new ArrayList<>();
        rowTypes = new ArrayList<>();

        ArrayList<Integer> firstRowLayouts = new ArrayList<>();
        if (hasTopicTitle) {
            firstRowLayouts.add(R.layout.news_card_for_topic_title);
        }
        firstRowLayouts.add(R.layout.news_card_for_full_news);
        // For numberOfNews 0 this is -1; the loop never runs and -1 % 2 is -1 in Java, so the row
        // holds only full news, plus the title if any.
        int news_number_of_news = numberOfNews - 1;
        // full pairs first, an odd leftover card after
        for (int i = 0; i + 1 < news_number_of_news; i+=2) {
            firstRowLayouts.add(R.layout.news_card_with_image_on_left_new);
            firstRowLayouts.add(R.layout.news_card_with_image_on_left_new);
        }
        if(news_number_of_news % 2 == 1){
            firstRowLayouts.add(R.layout.news_card_with_image_on_left_new);
        }

        // The image-on-left type makes the row after the default one begin with image-on-left
        // cards.
        rowTypes.add(R.layout.news_card_with_image_on_left_new);
        planRows.add(firstRowLayouts);

        return firstRowLayouts;
    }

    // this method is responsible for getting the layout for a row
    public ArrayList<Integer> getRowLayouts(int rowIndex, int layoutType, int numberOfNews) {
        // Cached rows come back as the stored list itself and layoutType and numberOfNews are
        // ignored, so each row is planned once; padding rows come back empty.
        if (rowIndex < this.planRows.size()) { // if you see you have a saved row layout, send that
            return planRows.get(rowIndex);
        } else {
            return generateRowLayouts(rowIndex, layoutType, numberOfNews);
            // this method is responsible for generating the row layouts
        }
    }
}
