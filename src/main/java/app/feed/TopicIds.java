package app.feed;

/**
 * Ids of the profile's own tabs, which are not server topics. SeeAllFragment reads a source
 * feed's category: categoryAll (-1) lists the user's own records and then the unpublished
 * articles, categoryRecent (-2) the published ones. The saved tab is SourceInfoFragment's page
 * and never reaches SeeAllFragment, so its id only has to differ from every topic's.
 */
class TopicIds {
    static final int unpublishedTopicId = SeeAllFragment.categoryAll;
    static final int allTopicId = SeeAllFragment.categoryRecent;
    static final int savedTopicId = -3;
}
