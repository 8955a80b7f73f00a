/*
 * Declares the Retrofit endpoint set the app uses to reach its backend. Each method describes one
 * HTTP request whose relative path is resolved against the base URL of the Retrofit instance that
 * builds it, and returns a Call that does nothing until it is executed or enqueued. Signed-in
 * variants take the full Authorization header value as a plain string, and many endpoints come in
 * pairs with and without that header. Paging uses a page number, a comment offset, or a time
 * cursor together with an older flag. The quiz calls run in order: start or check a session, then
 * move through quiz/v1/next/ with that session id, then read the result and optionally claim.
 */
package com.normeno.rc.newsic.data.connection;

import app.data.local.SourceFollowing;

import com.normeno.rc.newsic.data.AllMiscData;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.Comment;
import com.normeno.rc.newsic.data.CommentsResponse;
import com.normeno.rc.newsic.data.FeaturedMediaResponse;
import com.normeno.rc.newsic.data.FeedPoll;
import com.normeno.rc.newsic.data.FirstFetch;
import com.normeno.rc.newsic.data.FixtureResponse;
import com.normeno.rc.newsic.data.JournalNews;
import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.ListUserBadgeData;
import com.normeno.rc.newsic.data.Misc;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.PollResponse;
import com.normeno.rc.newsic.data.PublishResponse;
import com.normeno.rc.newsic.data.RepliesResponse;
import com.normeno.rc.newsic.data.Reply;
import com.normeno.rc.newsic.data.SeeAllNews;
import com.normeno.rc.newsic.data.SourceWiseNews;
import com.normeno.rc.newsic.data.TopNews;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.TopicList;
import com.normeno.rc.newsic.data.UpComingEventResponse;
import com.normeno.rc.newsic.data.User;
import com.normeno.rc.newsic.data.Weather;
import com.normeno.rc.newsic.data.quiz.CombinedData;
import com.normeno.rc.newsic.data.quiz.MojoLeaderboardResponse;
import com.normeno.rc.newsic.data.quiz.QuesSubmitResponse;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardResponse;
import com.normeno.rc.newsic.data.quiz.QuizMiniLeaderBoardResponse;
import com.normeno.rc.newsic.data.quiz.QuizResultResponse;
import com.normeno.rc.newsic.data.quiz.QuizStartSession;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import retrofit2.http.PATCH;

import okhttp3.MultipartBody;

/**
 * Retrofit generates the implementation at runtime from these annotations. A Call it returns can
 * run only once, so a retry needs call.clone().
 */
public interface APIService {

    /**
     * Sends access_token as a form field and takes no Authorization header, because this is the
     * call that yields one. The reply is mapped to ApiUserLogInResponse, which carries the
     * returned access_token and user.
     */
    @FormUrlEncoded
    @POST("users/v1/signup/backend/accountkit-phone/")
    Call<ApiUserLogInResponse> establishUserSession(@Field("access_token") String access_token);

    /**
     * Retrofit takes the Content-Type header value as the media type of the body and puts it in
     * place of the MultipartBody's own, so the string passed must include that body's boundary or
     * the server cannot split the parts.
     */
    @POST("news/v1/upload/media/")
    Call<ServerResponse> uploadImage(@Header("Authorization") String authorization, @Header("Content-Type") String contentType, @Body MultipartBody body);

    /**
     * Has the same upload shape and Content-Type rule as uploadImage, but posts to the profile
     * path.
     */
    @POST("users/v1/upload/profile/")
    Call<ServerResponse> uploadProfilePicture(@Header("Authorization") String authorization, @Header("Content-Type") String contentType, @Body MultipartBody body);

    /**
     * PATCH on the current user. A null name or email is left out of the form, so only the given
     * fields are sent, while the int type is always sent.
     */
    @FormUrlEncoded
    @PATCH("users/v1/users/me/")
    Call<ResponseBody> updateProfile(@Header("Authorization") String authorization, @Field("name") String name, @Field("type") int type, @Field("email") String email);

    /**
     * Addresses the user by numeric id in the path instead of me and parses the reply as a User.
     * The order of the parameters does not affect the request.
     */
    @FormUrlEncoded
    @PATCH("users/v1/users/{id}/")
    Call<User> updateInfo(@Path("id") long id, @Header("Authorization") String authorization, @Field("name") String name, @Field("email") String email);

    /**
     * Uses the same path as getQuizDetails and only adds the Authorization header.
     */
    @GET("quiz/v1/session_or_quiz/")
    Call<QuizInfo> getQuizDetailsWithAuth(@Header("Authorization") String authorization, @Query("type_id") String type_id);

    /**
     * Unauthenticated twin of getQuizDetailsWithAuth, parsed into the same QuizInfo.
     */
    @GET("quiz/v1/session_or_quiz/")
    Call<QuizInfo> getQuizDetails(@Query("type_id") String type_id);

    /**
     * friends is sent as the query text true or false.
     */
    @GET("quiz/v1/leaderboard/")
    Call<QuizLeaderBoardResponse> getLeaderBoard(@Header("Authorization") String authorization, @Query("type") String type, @Query("friends") boolean friends);

    /**
     * Takes only the Authorization header and sends no query.
     */
    @GET("quiz/v1/mini_leaderboard/")
    Call<QuizMiniLeaderBoardResponse> getMiniLeaderBoard(@Header("Authorization") String authorization);

    //    Quiz Started
    @GET("quiz/v1/running_custom_session/")
    Call<QuizStartSession> checkCustomQuiz(@Header("Authorization") String token);

    /**
     * Posts to the same path as startCustomQuizSession, but with a numeric type_id and no custom
     * options.
     */
    @FormUrlEncoded
    @POST("quiz/v1/session/")
    Call<QuizStartSession> startQuizSession(@Header("Authorization") String token, @Field("type_id") long type_id);

    /**
     * topics becomes one repeated form field per element, so [3, 7] is sent as topics=3&topics=7
     * and an empty list sends no topics field at all. The type_id here is a String, unlike
     * startQuizSession.
     */
    @FormUrlEncoded
    @POST("quiz/v1/session/")
    Call<QuizStartSession> startCustomQuizSession(@Header("Authorization") String token, @Field("type_id") String type_id, @Field("count") int count,
                                                  @Field("topics") List<Integer> topics, @Field("days") int days, @Field("difficulty") String difficulty);

    //    Session resumer
    @GET("quiz/v1/next/")
    Call<QuesSubmitResponse> resumeQuizSession(@Header("Authorization") String token, @Query("session") long session);

    /**
     * A POST to the same path that resumeQuizSession reads with GET. Both parse the reply as
     * QuesSubmitResponse, so a resumed session and an answered question hand back the same shape.
     * session must be the id of a session that has been started.
     */
    @FormUrlEncoded
    @POST("quiz/v1/next/")
    Call<QuesSubmitResponse> submitAnswer(@Header("Authorization") String token, @Field("session") long session, @Field("attempt") long attempt, @Field("answer") int answer);

    /**
     * Reads quiz/v1/session/ with GET and an id query, while starting a session POSTs to that same
     * path. Only the HTTP method tells the two apart.
     */
    @GET("quiz/v1/session/")
    Call<QuizResultResponse> getResult(@Header("Authorization") String token, @Query("id") long id);

    /**
     * Call<Void> throws the reply body away, so success can be read only from the status code.
     */
    @FormUrlEncoded
    @POST("quiz/v1/claim/")
    Call<Void> sendClaimRequest(@Header("Authorization") String token, @Field("session_id") long session_id, @Field("phone") String phone, @Field("address") String address, @Field("how") int how, @Field("operator") int operator);


    //Article

    @FormUrlEncoded
    @POST("news/v1/articles/action/")
    Call<ResponseBody> articleAction(@Header("Authorization") String authorization, @Field("aid") String aid, @Field("type") int type);

    /**
     * The same action pattern as articleAction, but the post is named by a numeric misc_post_id,
     * not a string aid.
     */
    @FormUrlEncoded
    @POST("news/v1/misc/action/")
    Call<ResponseBody> miscAction(@Header("Authorization") String authorization, @Field("misc_post_id") long misc_post_id, @Field("type") int type);

    /**
     * aid is URL-encoded into the path segment, so "a/b" is sent as a%2Fb and stays one segment.
     */
    @DELETE("news/v1/articles/{aid}/")
    Call<ResponseBody> deleteArticles(@Header("Authorization") String authorization, @Path("aid") String aid);

    //Tv
    @GET("news/v1/tv/all/")
    Call<List<FeaturedMediaResponse>> getMediaList();

    //Tv
    @GET("news/v1/tv/programs/")
    Call<List<UpComingEventResponse>> getUpComingProgram();

    //Tv
    @GET("news/v1/tv/featured/")
    Call<List<FeaturedMediaResponse>> getFeaturedTv();

    //Profile Poll
    @GET("poll/v1/polls/{id}/details/")
    Call<FeedPoll> getPoll(@Path("id") int profile_id, @Header("Authorization") String authorization);

    /**
     * The {id} placeholder is filled from profile_id, the same number passed to getPoll, and the
     * vote is sent as the choice form field.
     */
    @FormUrlEncoded
    @POST("poll/v1/polls/{id}/vote/")
    Call<ResponseBody> postPoll(@Path("id") int profile_id, @Header("Authorization") String authorization, @Field("choice") int choice);

    //Fixture
    @GET("news/v1/schedules/recent/")
    Call<List<FixtureResponse>> getFixture();

    //Fixture list, paged
    @GET("news/v1/schedules/all/")
    Call<List<FixtureResponse>> getFixtureList(@Query("page") int page);

    //Some
    @GET("news/v4/feed/")
    Call<TopicList> getSome(@Query("time") long time, @Query("topics") boolean topics, @Query("older") boolean older, @Query("lang") String lang);

    //Top News
    @GET("news/v4/feed/")
    Call<TopNews> getTopNews(@Query("time") long time, @Query("top") boolean top, @Query("lang") String lang);

    //Get First All Fetch
    @GET("news/v4/feed/")
    Call<FirstFetch> getFirstFetch(@Query("time") long time, @Query("top") boolean top, @Query("trending") boolean trending, @Query("topics") boolean topics);

    //Get First All Fetch
    @GET("news/v4/feed/")
    Call<FirstFetch> getFirstFetchV3(@Query("top") long top, @Query("trending") long trending, @Query("topics") long topics, @Query("with_topic_list") boolean with_topic_list, @Query("lang") String lang);

    //Get Category wise All Fetch
    @GET("news/v4/feed/")
    Call<FirstFetch> getCategory(@Query("with_topic_list") boolean with_topic_list);

    //Top News
    @GET("news/v4/feed/")
    Call<TopNews> getAllTopNews(@Query("time") long time, @Query("top") boolean top, @Query("older") boolean older, @Query("lang") String lang, @Query("with_topic_list") boolean with_topic_list);

    //Trending News
    @GET("news/v2/articles/trending/")
    Call<LatestFetch> getAllTrendingNews();

    //New and Updated All News
    @GET("news/v2/articles/top/")
    Call<LatestFetch> getAllTopNews(@Query("time") double last_item_date, @Query("older") boolean older, @Query("page") int page);

    //Live News
    @GET("news/v1/live/")
    Call<String> getLiveFeed();

    /**
     * Takes three separate time cursors, one for each part of the live page, plus a page number.
     * The body is returned as a String, not a model.
     */
    @GET("news/v1/live/details/")
    Call<String> getLiveUpdate(@Query("top_time") long top_time, @Query("cards_time") long cards_time, @Query("articles_time") long articles_time, @Query("page") int page);

    /**
     * current_version goes with the aid, so the backend knows which version of the article the
     * client already has.
     */
    @GET("news/v1/articles/details/")
    Call<ArticleDetail> getArticleJS(@Header("Authorization") String authorization, @Query("aid") String aid, @Query("current_version") long current_version);

    /**
     * Same request as getArticleJS without the Authorization header.
     */
    @GET("news/v1/articles/details/")
    Call<ArticleDetail> getArticleJSWithoutToken(@Query("aid") String aid, @Query("current_version") long current_version);

    /**
     * Has no token and no aid. Only the language chooses which briefing comes back.
     */
    @GET("news/v1/articles/briefing/")
    Call<ArticleDetail> getBriefingJSWithoutTokenAndID(@Query("lang") String language);

    /**
     * Asks for a given briefing by aid and current_version, in the same way getArticleJS asks for
     * an article.
     */
    @GET("news/v1/articles/briefing/")
    Call<ArticleDetail> getBriefing(@Header("Authorization") String authorization, @Query("aid") String aid, @Query("current_version") long current_version);

    /**
     * Signed-in form of getBriefingJSWithoutTokenAndID, chosen by language only.
     */
    @GET("news/v1/articles/briefing/")
    Call<ArticleDetail> getBriefingWithoutID(@Header("Authorization") String authorization, @Query("lang") String language);

    /**
     * Unauthenticated form of getBriefing.
     */
    @GET("news/v1/articles/briefing/")
    Call<ArticleDetail> getBriefingJSWithoutToken(@Query("aid") String aid, @Query("current_version") long current_version);

    /**
     * The only article POST that sends a status field, and that field is all that separates it
     * from postDraft. Each element of topcs becomes its own topics field.
     */
    @POST("news/v1/articles/")
    @FormUrlEncoded
    Call<PublishResponse> postArticle(@Header("Authorization") String authorization, @Field("language") int language, @Field("title") String title, @Field("image") String image,
                                      @Field("summary") String summary, @Field("json") String json, @Field("source") int source, @Field("topics") List<Integer> topcs,
                                      @Field("status") int status);

    /**
     * PATCH to the article id in the path. It sends the same fields as postDraft, with no status.
     */
    @PATCH("news/v1/articles/{id}/")
    @FormUrlEncoded
    Call<PublishResponse> updateDraft(@Path("id") String id, @Header("Authorization") String authorization, @Field("language") int language, @Field("title") String title, @Field("image") String image,
                                      @Field("summary") String summary, @Field("json") String json, @Field("source") int source, @Field("topics") List<Integer> topcs);

    /**
     * Same form as postArticle, minus status.
     */
    @POST("news/v1/articles/")
    @FormUrlEncoded
    Call<PublishResponse> postDraft(@Header("Authorization") String author, @Field("language") int language, @Field("title") String title, @Field("image") String image,
                                    @Field("summary") String summary, @Field("json") String json, @Field("source") int source, @Field("topics") List<Integer> topcs);

    /**
     * An overload of postJournal with no json and no text field. The Java compiler picks this
     * version or the next one by the number and types of the arguments. The micro parameter goes
     * out as the type field.
     */
    @POST("news/v1/articles/")
    @FormUrlEncoded
    Call<PublishResponse> postJournal(@Header("Authorization") String authorization, @Field("language") int language, @Field("title") String title,
                                      @Field("image") String image, @Field("source") int source, @Field("topics") List<Integer> topcs, @Field("summary") String summary,
                                      @Field("type") int micro, @Field("image_type") int image_type);

    /**
     * Adds the json and text fields to the shorter postJournal. Both versions send type and
     * image_type.
     */
    @POST("news/v1/articles/")
    @FormUrlEncoded
    Call<PublishResponse> postJournal(@Header("Authorization") String authorization, @Field("language") int language, @Field("title") String title,
                                      @Field("image") String image, @Field("summary") String summary, @Field("json") String json, @Field("source") int source, @Field("topics") List<Integer> topcs,
                                      @Field("text") String text, @Field("type") int micro, @Field("image_type") int image_type);

    //All Misc
    @GET("news/v1/feed/misc/")
    Call<List<Misc>> getMiscListWithToken(@Header("Authorization") String authorization, @Query("older") boolean older, @Query("time") long time);

    /**
     * Unauthenticated twin of getMiscListWithToken. It pages backwards or forwards from time as
     * older sets.
     */
    @GET("news/v1/feed/misc/")
    Call<List<Misc>> getMiscList(@Query("older") boolean older, @Query("time") long time);

    //Weather
    @GET("tools/v1/weather/forecast/")
    Call<List<Weather>> getForecast(@Query("lat") float lat, @Query("lon") float lon);

    //Horoscope
    @GET("news/v1/horoscope/")
    Call<ResponseBody> getHoroscope(@Query("date") String date, @Query("week") long week, @Query("year") long year,
                                    @Query("month") long month, @Query("sign") String sign, @Query("summary") boolean summarize);

    /**
     * A smaller horoscope request: only summary, sign and date are sent, and a null String is left
     * out of the query.
     */
    @GET("news/v1/horoscope/")
    Call<ResponseBody> getSummarizedHoroscope(@Query("summary") boolean summarize, @Query("sign") String sign,
                                              @Query("date") String date);

    /**
     * Fetches fixture, weather and horoscope in one request. The int parameters act as switches
     * for each part, and a null sign or date is dropped from the URL.
     */
    @GET("news/v1/more/misc/")
    Call<AllMiscData> getAllMiscData(@Query("fixture") int fixture, @Query("weather") int weather,
                                     @Query("lat") float lat, @Query("lon") float lon,
                                     @Query("horoscope") int horoscope, @Query("summary") boolean summary,
                                     @Query("sign") String sign, @Query("date") String date);

    //Get Topic List
    @GET("news/v1/channels/")
    Call<List<SourceFollowing>> getTopics(@Header("Authorization") String authorization, @Query("type") String type);

    //Get Topic List
    @GET("news/v1/channels/")
    Call<List<SourceFollowing>> getTopicsWithoutAuthorization(@Query("type") String type);

    //Topic wise news
    @GET("news/v1/articles/topic/")
    Call<SeeAllNews> getTopicWiseNews(@Query("id") long id, @Query("id2") long id_2, @Query("page") long page, @Query("lang") String lang);

    //Topic Wise News
    @GET("news/v2/articles/topic/")
    Call<LatestFetch> getTopicNewsUpdated(@Query("id") long id, @Query("time") double last_item_date, @Query("older") boolean older, @Query("page") int page);

    //Source wise news
    @GET("news/v1/articles/source/")
    Call<SeeAllNews> getSourcesWiseNews(@Query("id") long id, @Query(("topic")) long topic, @Query("page") long page, @Query("lang") String lang);

    //Old Featured Article
    @GET("news/v1/articles/featured/")
    Call<LatestFetch> getFeatureArticles(@Query("time") double last_item_date, @Query("older") boolean older, @Query("page") int page, @Query("with_topic_list") boolean with_topic_list);

    /**
     * Same path as getFeatureArticles, but filters by category_id instead of asking for
     * with_topic_list.
     */
    @GET("news/v1/articles/featured/")
    Call<LatestFetch> getFeatureArticlesByTopic(@Query("time") double last_item_date, @Query("older") boolean older, @Query("page") int page, @Query("category_id") long id);

    /**
     * The doubled parentheses around "topic" are only grouping. This v2 version pages by page and
     * also by the time cursor with older.
     */
    @GET("news/v2/articles/source/")
    Call<LatestFetch> getSourceWiseNewsUpdated(@Query("id") long id, @Query(("topic")) long topic, @Query("page") long page, @Query("older") boolean older, @Query("time") double last_item_date);

    //Source wise news but separated into topics - with authorization
    @GET("news/v1/articles/source/")
    Call<SourceWiseNews> getTopicsFromSource(@Header("Authorization") String authorization, @Query("id") long source_id, @Query("with_topics") boolean with_topics, @Query("page") long page, @Query("with_profile") boolean with_profile, @Query("unpublished") boolean unpublished);

    //Source wise news - with authorization
    @GET("news/v2/articles/source/")
    Call<LatestFetch> getTopicsFromSourceUpdated(@Header("Authorization") String authorization, @Query("id") long source_id, @Query("page") long page, @Query("unpublished") boolean unpublished, @Query("time") double last_item_time, @Query("older") boolean older);

    //Source wise news but separated into topics - without authorization
    @GET("news/v1/articles/source/")
    Call<SourceWiseNews> getTopicsFromSourceWithoutToken(@Query("id") long source_id, @Query("with_topics") boolean with_topics, @Query("page") long page, @Query("with_profile") boolean with_profile, @Query("unpublished") boolean unpublished);

    //Get Related Articles
    @GET("news/v1/articles/related/")
    Call<List<News>> getRelatedNews(@Query("aid") String aid, @Query("lang") String lang);

    /**
     * Pages by older plus a time cursor and gets back a bare list with no wrapper.
     */
    @GET("news/v1/mojo/")
    Call<List<JournalNews>> getJournalNews(@Query("older") boolean older, @Query("time") long time);

    //Latest News retrieval
    @GET("news/v5/feed/")
    Call<LatestFetch> getLatestFeed(@Query("time") double time, @Query("older") boolean older, @Query("page") int page, @Query("with_topic_list") boolean with_topic_list);

    //Latest News retrieval - with authorization
    @GET("news/v5/feed/")
    Call<LatestFetch> getLatestFeedWithAuth(@Header("Authorization") String authorization, @Query("time") double time, @Query("older") boolean older, @Query("page") int page, @Query("with_topic_list") boolean with_topic_list);

    //Discovery of Topics
    @GET("news/v1/topics/search/")
    Call<List<Topic>> getTopicSuggestion(@Header("Authorization") String authorization, @Query("q") String q);

    //Get All Badges
    @GET
    Call<ListBadgeData> getBadgesList(@Url String url);

    //Get User Collected badge
    @GET("badge/v1/badges/collected/")
    Call<List<ListUserBadgeData>> getUserCollectedBadge(@Query("user_id") long user_id);

    //Get User's badge List
    @GET("badge/v1/badges/")
    Call<List<ListUserBadgeData>> getUserBadges(@Header("Authorization") String authorization);

    /**
     * Sends no unfollow field, so only type and id reach the server.
     */
    @FormUrlEncoded
    @POST("news/v1/follow/")
    Call<ResponseBody> follow(@Header("Authorization") String authorization, @Field("type") String type, @Field("id") long id);

    /**
     * Posts to the same path as follow and differs from it only by the extra unfollow flag.
     */
    @FormUrlEncoded
    @POST("news/v1/follow/")
    Call<ResponseBody> unfollow(@Header("Authorization") String authorization, @Field("type") String type, @Field("id") long id, @Field("unfollow") boolean unfollow);

    /**
     * POSTs to news/v1/channels/, the path getTopics reads with GET. What happens is set by the
     * action string.
     */
    @FormUrlEncoded
    @POST("news/v1/channels/")
    Call<ResponseBody> followTopic(@Header("Authorization") String authorization, @Field("type") String type, @Field("id") long id, @Field("action") String action);

    /**
     * Collects a badge by its string key for the signed-in user.
     */
    @FormUrlEncoded
    @POST("badge/v1/badges/collect/")
    Call<ResponseBody> collectBadge(@Header("Authorization") String authorization, @Field("key") String key);

    /**
     * Comments and replies share this path. Leaving out parent_id gives top-level comments, which
     * are paged by offset.
     */
    @GET("news/v1/comments/")
    Call<CommentsResponse> getComments(@Query("aid") String aid, @Query("offset") int offset);

    /**
     * Signed-in form of getComments.
     */
    @GET("news/v1/comments/")
    Call<CommentsResponse> getCommentsWithAuth(@Header("Authorization") String authorization, @Query("aid") String aid, @Query("offset") int offset);

    /**
     * Adding parent_id makes the same path return that comment's replies, parsed as
     * RepliesResponse.
     */
    @GET("news/v1/comments/")
    Call<RepliesResponse> getReplies(@Query("aid") String aid, @Query("parent_id") int parent_id, @Query("offset") int offset);

    /**
     * Signed-in form of getReplies.
     */
    @GET("news/v1/comments/")
    Call<RepliesResponse> getRepliesWithAuth(@Header("Authorization") String authorization, @Query("aid") String aid, @Query("parent_id") int parent_id, @Query("offset") int offset);

    /**
     * Posts to the comments path, and the parent field is what makes the new text a reply instead
     * of a top-level comment.
     */
    @FormUrlEncoded
    @POST("news/v1/comments/")
    Call<Reply> postReply(@Header("Authorization") String token, @Field("aid") String aid, @Field("text") String text, @Field("parent") int parent);

    /**
     * Same as postReply with no parent field, and the reply is parsed as a Comment.
     */
    @FormUrlEncoded
    @POST("news/v1/comments/")
    Call<Comment> postComment(@Header("Authorization") String token, @Field("aid") String aid, @Field("text") String text);

    /**
     * The numeric comment id is put into the path.
     */
    @DELETE("news/v1/comments/{id}/")
    Call<ResponseBody> deleteComment(@Header("Authorization") String token, @Path("id") int id);

    /**
     * Follows the article comment calls, but on misc_comments and keyed by post_id.
     */
    @GET("news/v1/misc_comments/")
    Call<CommentsResponse> getCommentsForExplore(@Query("post_id") int post_id, @Query("offset") int offset);

    /**
     * Signed-in form of getCommentsForExplore.
     */
    @GET("news/v1/misc_comments/")
    Call<CommentsResponse> getCommentsWithAuthForExplore(@Header("Authorization") String authorization, @Query("post_id") int post_id, @Query("offset") int offset);

    /**
     * parent_id picks the replies of one comment, as in getReplies.
     */
    @GET("news/v1/misc_comments/")
    Call<RepliesResponse> getRepliesExplore(@Query("post_id") int post_id, @Query("parent_id") int parent_id, @Query("offset") int offset);

    /**
     * Signed-in form of getRepliesExplore.
     */
    @GET("news/v1/misc_comments/")
    Call<RepliesResponse> getRepliesWithAuthExplore(@Header("Authorization") String authorization, @Query("post_id") int post_id, @Query("parent_id") int parent_id, @Query("offset") int offset);

    /**
     * The form field is named post, while the read calls send the query post_id.
     */
    @FormUrlEncoded
    @POST("news/v1/misc_comments/")
    Call<Reply> postReplyExplore(@Header("Authorization") String token, @Field("post") int post_id, @Field("text") String text, @Field("parent") int parent);

    /**
     * Same as postReplyExplore without parent, so the text becomes a top-level comment.
     */
    @FormUrlEncoded
    @POST("news/v1/misc_comments/")
    Call<Comment> postCommentExplore(@Header("Authorization") String token, @Field("post") int post_id, @Field("text") String text);

    /**
     * Removes a misc comment by the id in its path.
     */
    @DELETE("news/v1/misc_comments/{id}/")
    Call<ResponseBody> deleteCommentExplore(@Header("Authorization") String token, @Path("id") int id);

    /**
     * PATCHes the same users/me path as updateProfile, but sends only the password fields.
     */
    @FormUrlEncoded
    @PATCH("users/v1/users/me/")
    Call<ResponseBody> updatePassword(@Header("Authorization") String authorization, @Field("password") String password, @Field("old_password") String old_password);

    //Poll News
    @GET("news/v3/articles/poll/")
    Call<PollResponse> getPollNewsUpdated(@Query("time") double last_item_time);

    //Poll News
    @GET("news/v3/articles/poll/")
    Call<PollResponse> getPollNewsUpdatedWithToken(@Header("Authorization") String authorization, @Query("time") double last_item_time);

    //Poll News
    @GET("news/v1/articles/poll/")
    Call<SeeAllNews> getPollWiseNews(@Query("page") int page);

    /**
     * The v2 list. The leaderboard flag and time cursor let one request also carry leaderboard
     * data, and the reply is wrapped in CombinedData.
     */
    @GET("quiz/v2/session/all/")
    Call<CombinedData> getQuizListWithLeaderBoard(@Header("Authorization") String authorization, @Query("page") int page,
                                                  @Query("future") int future, @Query("leaderboard") boolean leaderboard, @Query("time") long time);

    /**
     * The v1 list, paged by page and future and returned as a bare list of QuizInfo.
     */
    @GET("quiz/v1/session/all/")
    Call<List<QuizInfo>> getQuizSessionList(@Header("Authorization") String authorization, @Query("page") int page, @Query("future") int future);


    /**
     * Needs no Authorization. The type string picks the leaderboard.
     */
    @GET("news/v1/mojo_leaderboard/")
    Call<List<MojoLeaderboardResponse>> getMojoLeaderBoardFromServer(@Query("type") String type);

    //Device Token Send
    @FormUrlEncoded
    @POST("notification/v1/devices/")
    Call<ResponseBody> sendFCMToken(@Header("Authorization") String authorization, @Field("name") String name, @Field("type") int type, @Field("registration_id") String reg_id);

    //Token Refresher
    @FormUrlEncoded
    @POST("users/v1/token/refresh/")
    Call<RefreshTokenResponse> refreshToken(@Field("token") String token);

    /**
     * Names the article by numeric id, unlike articleAction's string aid. It sends no header, so
     * it works when nobody is signed in.
     */
    @FormUrlEncoded
    @POST("news/v1/articles/v2/action/")
    Call<ResponseBody> articleShareReadAction(@Field("id") long article_id, @Field("type") int type);

    /**
     * Same action with the Authorization header added.
     */
    @FormUrlEncoded
    @POST("news/v1/articles/v2/action/")
    Call<ResponseBody> articleShareReadActionAuth(@Header("Authorization") String authorization, @Field("id") long article_id, @Field("type") int type);

    /**
     * Applies an action to one comment. The comment is named by its numeric id and the action by
     * the int type.
     */
    @FormUrlEncoded
    @POST("news/v1/comments/action/")
    Call<ResponseBody> commentAction(@Header("Authorization") String token, @Field("comment_id") int comment_id, @Field("type") int type);

}
