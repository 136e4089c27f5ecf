/*
 * Declares every HTTP call the app makes as a Retrofit method returning an RxJava Observable.
 * Retrofit builds the implementation, and no request is sent until something subscribes. Most
 * replies are wrapped in HttpResult, whose code and data ApiClient.executeOnMain unwraps; only
 * download returns a raw ResponseBody. Paths without a leading slash resolve against the base URL,
 * query values are sent as strings, and null query values are left out.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Ads;
import com.ixvefen.http.models.AvatarData;
import com.ixvefen.http.models.BeaconInfoData;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.models.FavoriteExhibitsData;
import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.MapData;
import com.ixvefen.http.models.MapSearchData;
import com.ixvefen.http.models.MuseumInfo;
import com.ixvefen.http.models.MyCommentsData;
import com.ixvefen.http.models.NewsDetailEntity;
import com.ixvefen.http.models.NewsListEntity;
import com.ixvefen.http.models.SearchData;
import com.ixvefen.http.models.SelectData;
import com.ixvefen.http.models.TopExhibitData;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.http.models.XunBaoListData;
import com.ixvefen.http.postData.BindPhonenum;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.EditBirth;
import com.ixvefen.http.postData.EditNickname;
import com.ixvefen.http.postData.EditSex;
import com.ixvefen.http.postData.EditSignal;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.LikeComment;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.http.postData.Login;
import com.ixvefen.http.postData.PostPay;
import com.ixvefen.http.postData.SystemFeedback;
import com.ixvefen.http.reponse_entity.HttpResult;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Retrofit service behind ApiService; paths are relative to ApiClient.getBaseUrl(). The token
 * travels in the "token" header; callers pass it where a method takes one String before a body.
 */
public interface MuseumApi {

    @GET("museums")
    Observable<HttpResult<SelectData>> getSelectData(@Query("gps") String gps);

    @GET("museum")
    Observable<HttpResult<MuseumInfo>> getMuseumInfo(@Query("exhibitionid") int exhibitionId);

    @GET("exhibit/comments")
    Observable<HttpResult<ExhibitCommentEntitiy>> getExhibitComments(@Query("exhibitid") String exhibitId, @Query("exhibitionid") int page);

    @GET("map/search")
    Observable<HttpResult<MapSearchData>> searchMap(@Query("exhibitionid") int exhibitionId, @Query("value") String value);

    @GET("exhibits/top")
    Observable<HttpResult<TopExhibitData>> getTopExhibits(@Query("exhibitionid") int exhibitionId);

    /**
     * A null token leaves the header off, because Retrofit omits null header values; the same
     * holds for every token parameter here.
     */
    @GET("exhibits/search")
    Observable<HttpResult<SearchData>> searchExhibits(@Header("token") String token, @Query("exhibitionid") int exhibitionId, @Query("key") String key);

    @GET("index/search")
    Observable<HttpResult<IndexSearchMY>> getIndexSearch(@Header("token") String token, @Query("exhibitionid") int exhibitionId);

    @GET("map")
    Observable<HttpResult<MapData>> getMapData(@Query("exhibitionid") int exhibitionId);

    @GET("exhibit")
    Observable<HttpResult<ExhibitData>> getExhibit(@Header("token") String token, @Query("id") String exhibitId);

    /**
     * Same path as getExhibit; the extra type query is the only difference in the request.
     */
    @GET("exhibit")
    Observable<HttpResult<ExhibitData>> getCollectionExhibit(@Header("token") String token, @Query("id") String exhibitId, @Query("type") String type);

    /**
     * pay and wechatPay send the same PostPay body to different paths; only the reply type
     * differs.
     */
    @POST("pay")
    Observable<HttpResult<String>> pay(@Header("token") String token, @Body PostPay postPay);

    @POST("pay/wechat")
    Observable<HttpResult<WechatPay>> wechatPay(@Header("token") String token, @Body PostPay postPay);

    /**
     * Beacon info for one exhibition, requested without a token.
     */
    @GET("beacons")
    Observable<HttpResult<BeaconInfoData>> getBeaconInfo(@Query("exhibitionid") int exhibitionId);

    @GET("user/favorites")
    Observable<HttpResult<FavoriteExhibitsData>> getFavoriteExhibits(@Header("token") String token);

    @GET("user/comments")
    Observable<HttpResult<MyCommentsData>> getMyComments(@Header("token") String token);

    /**
     * Long rather than int, so a null id drops the exhibitionid query entirely.
     */
    @GET("news")
    Observable<HttpResult<NewsListEntity>> getNewsList(@Query("exhibitionid") Long exhibitionId);

    @GET("ads")
    Observable<HttpResult<Ads>> getAds();

    @GET("news/detail")
    Observable<HttpResult<NewsDetailEntity>> getNewsDetail(@Query("id") Long id);

    @POST("exhibit/comment")
    Observable<HttpResult<CommentExGet>> commentExhibit(@Header("token") String token, @Body CommentExhibit commentExhibit);

    /**
     * Unlike commentExhibit, this call sends no token header, though it takes the same body type.
     */
    @POST("comment")
    Observable<HttpResult<String>> postComment(@Body CommentExhibit commentExhibit);

    /**
     * A multipart request; the caller builds the MultipartBody.Part, including its form name and
     * file name.
     */
    @Multipart
    @POST("user/avatar")
    Observable<HttpResult<AvatarData>> uploadAvatar(@Header("token") String token, @Part MultipartBody.Part part);

    /**
     * Takes no token; the LoginToken reply carries the token that the other calls send.
     */
    @POST("login")
    Observable<HttpResult<LoginToken>> login(@Body Login login);

    /**
     * Sends the current token as a header and gets a new LoginToken back.
     */
    @POST("token/refresh")
    Observable<HttpResult<LoginToken>> refreshToken(@Header("token") String token);

    @GET("user")
    Observable<HttpResult<UserData>> getUser(@Header("token") String token);

    @POST("exhibit/like")
    Observable<HttpResult<String>> likeExhibit(@Header("token") String token, @Body LikeExhibit likeExhibit);

    @POST("comment/like")
    Observable<HttpResult<String>> likeComment(@Header("token") String token, @Body LikeComment likeComment);

    @POST("exhibit/favorite")
    Observable<HttpResult<String>> favoriteExhibit(@Header("token") String token, @Body FavoriteExhibit favoriteExhibit);

    @POST("feedback")
    Observable<HttpResult<String>> feedback(@Body SystemFeedback systemFeedback);

    /**
     * The profile edits all use PUT with one small body each and reply with a plain string.
     */
    @PUT("user/nickname")
    Observable<HttpResult<String>> editNickname(@Header("token") String token, @Body EditNickname editNickname);

    @PUT("user/sex")
    Observable<HttpResult<String>> editSex(@Header("token") String token, @Body EditSex editSex);

    @PUT("user/birth")
    Observable<HttpResult<String>> editBirth(@Header("token") String token, @Body EditBirth editBirth);

    @PUT("user/signal")
    Observable<HttpResult<String>> editSignal(@Header("token") String token, @Body EditSignal editSignal);

    @PUT("user/phone")
    Observable<HttpResult<String>> bindPhonenum(@Header("token") String token, @Body BindPhonenum bindPhonenum);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET("xunbao")
    Observable<HttpResult<XunBaoData>> getXunBao(@Header("token") String token, @Query("exhibitionid") int exhibitionId);

    /**
     * Sends neither a token nor an exhibition id, unlike getXunBao.
     */
    @GET("xunbao/list")
    Observable<HttpResult<XunBaoListData>> getXunBaoList();
}
