/*
 * Declares the Retrofit calls of the account backend: feedback upload, login variants, profile
 * reads and updates, OTP requests, and token refresh, exchange and session calls. Methods with a
 * path in their annotation resolve it against the client's base URL. Methods that take a @Url
 * parameter send to whatever URL the caller passes. Form-encoded calls put each @Field into the
 * request body, and replies are parsed into a JsonObject or a model type by the client's
 * converter.
 */
package app.auth.api;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.google.gson.JsonObject;
import model.UserInfo;
import model.DataModel;
import model.OtpResponse;
import model.TokenResponse;
import model.SessionResponse;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

/**
 * Each method returns an unexecuted Call, so nothing is sent until the caller executes or enqueues
 * it, and a Call can run only once.
 */
public interface AuthApi {
    /**
     * The caller supplies the Content-Type header next to the multipart body.
     */
    @POST("feedback/")
    Call<ResponseBody> submitFeedback(@Header(value = "Content-Type") String contentType, @Body MultipartBody body);

    /**
     * The four token logins below post one token field to a URL the caller chooses. The Extras
     * variants add each map entry as a further form field, and Retrofit rejects a null key or
     * value in that map.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> loginWithAccessToken(@Url String url, @Field(value = "access_token") String accessToken);

    @FormUrlEncoded
    @POST
    Call<JsonObject> loginWithAccessTokenAndExtras(@Url String url, @Field(value = "access_token") String accessToken, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<JsonObject> loginWithSsoToken(@Url String url, @Field(value = "sso_token") String ssoToken);

    @FormUrlEncoded
    @POST
    Call<JsonObject> loginWithSsoTokenAndExtras(@Url String url, @Field(value = "sso_token") String ssoToken, @FieldMap Map<String, String> fields);

    /**
     * Boolean fields such as skip_phone go into the form as "true" or "false".
     */
    @FormUrlEncoded
    @POST("login/social/")
    Call<JsonObject> socialLogin(@Field(value = "social_token") String socialToken, @Field(value = "social_media") String socialMedia, @Field(value = "api_key") String apiKey, @Field(value = "skip_phone") boolean skipPhone);

    /**
     * The Authorization value is sent exactly as passed, so any scheme prefix has to be part of
     * the string.
     */
    @GET
    Call<JsonObject> getUserProfile(@Url String url, @Header(value = "Authorization") String authorization);

    /**
     * login and loginWithOtp share the login/ path; one sends a password and the other an otp.
     * native goes out as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("login/")
    Call<DataModel> login(@Field(value = "phone") String phone, @Field(value = "password") String password, @Field(value = "token") String token, @Field(value = "native") int isNative, @Field(value = "api_key") String apiKey);

    @FormUrlEncoded
    @PATCH
    Call<JsonObject> changePassword(@Url String url, @Header(value = "Authorization") String authorization, @Field(value = "password") String password, @Field(value = "old_password") String oldPassword);

    @FormUrlEncoded
    @POST("login/")
    Call<DataModel> loginWithOtp(@Field(value = "phone") String phone, @Field(value = "otp") String otp, @Field(value = "token") String token, @Field(value = "native") int isNative, @Field(value = "social_token") String socialToken, @Field(value = "social_media") String socialMedia);

    @FormUrlEncoded
    @POST
    Call<TokenResponse> getTokenInfo(@Url String url, @Field(value = "token") String token);

    /**
     * Unlike submitFeedback, this multipart upload goes to a URL the caller chooses and carries an
     * Authorization header.
     */
    @POST
    Call<JsonObject> uploadRawBody(@Url String url, @Header(value = "Authorization") String authorization, @Header(value = "Content-Type") String contentType, @Body MultipartBody body);

    /**
     * Only the map's entries are sent, so the caller decides which profile fields the PATCH
     * changes.
     */
    @FormUrlEncoded
    @PATCH
    Call<JsonObject> updateProfile(@Url String url, @Header(value = "Authorization") String authorization, @FieldMap Map<String, String> fields);

    /**
     * With no body parameter, this POST goes out with an empty body. The header comes before the
     * URL in this signature.
     */
    @POST
    Call<DataModel> getAccountStatus(@Header(value = "Authorization") String authorization, @Url String url);

    @FormUrlEncoded
    @POST("connect/social/")
    Call<UserInfo> connectSocialAccount(@Header(value = "Authorization") String authorization, @Field(value = "social_token") String socialToken, @Field(value = "social_media") String socialMedia, @Field(value = "api_key") String apiKey);

    @FormUrlEncoded
    @POST("native/request_otp/")
    Call<OtpResponse> requestOtp(@Field(value = "phone") String phone, @Field(value = "time") String time, @Field(value = "token") String token, @Field(value = "api_key") String apiKey, @Field(value = "dry_run") boolean dryRun);

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path rather than
     * replacing that path.
     */
    @FormUrlEncoded
    @POST("api/users/v1/token/refresh/")
    Call<TokenResponse> refreshToken(@Field(value = "token") String token);

    /**
     * Exchanges the app's JWT (the Authorization value as given) for an SSO session at the url.
     */
    @POST
    Call<SessionResponse> establishSession(@Header(value = "Authorization") String authorization, @Url String url);

    /**
     * After a password login: trades the access token that login/ returned for the signed-in
     * user's reply, the same reply the main app's authenticate URL gives.
     */
    @FormUrlEncoded
    @POST("native/access_token/")
    Call<JsonObject> requestAccessToken(@Field(value = "phone") String phone, @Field(value = "access_token") String accessToken);

    /**
     * As requestAccessToken, for a pending social account named by its user_token.
     */
    @FormUrlEncoded
    @POST("native/access_token/")
    Call<JsonObject> requestAccessTokenWithUser(@Field(value = "phone") String phone, @Field(value = "access_token") String accessToken, @Field(value = "user_token") String userToken);

    /**
     * Signs in the pending social account of a 400 reply of login/social/ (its user_token) with
     * the phone number, the social token and its provider.
     */
    @FormUrlEncoded
    @POST("login/social/phone/")
    Call<DataModel> loginWithSocialPhone(@Field(value = "phone") String phone, @Field(value = "user_token") String userToken, @Field(value = "social_token") String socialToken, @Field(value = "social_media") String socialMedia);
}
