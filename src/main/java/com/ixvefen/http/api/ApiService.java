/*
 * Wraps the calls of the service object that ApiClient.getInstance().getApiService() returns. Each
 * method builds the request observable and passes it, with the caller's rx Subscriber, to
 * ApiClient.executeOnMain; downloadFile alone uses executeOnIo. No state is kept here: every
 * method looks up the service afresh and returns void, so results reach the caller only through
 * the Subscriber. Calls that carry a login token get it in one of two ways. Some read the static
 * AppState.token when the method runs, others take the token as an argument, and a few, such as
 * login, feedback and the plain comment post, send none.
 */
package com.ixvefen.http.api;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.ixvefen.http.ApiClient;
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
import com.ixvefen.util.AppState;

import rx.Subscriber;

public class ApiService {

    public ApiService() {
    }

    /**
     * The gps string is forwarded unchanged; nothing here parses or checks it.
     */
    public void fetchSelectData(Subscriber<SelectData> s, String gps) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getSelectData(gps), s);
    }


    public void fetchMuseumInfo(Subscriber<MuseumInfo> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMuseumInfo(exhibitionId), s);
    }


    /**
     * The exhibit id is a String while the page is an int, matching the service method's
     * parameter types.
     */
    public void fetchExhibitComments(Subscriber<ExhibitCommentEntitiy> s, String exhibitId, int page) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getExhibitComments(exhibitId, page), s);
    }


    /**
     * The search text goes to the server as given, without trimming or an empty check, together
     * with the exhibition id.
     */
    public void searchMap(Subscriber<MapSearchData> s, int exhibitionId, String value) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().searchMap(exhibitionId, value), s);
    }

    public void fetchTopExhibit(Subscriber<TopExhibitData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getTopExhibits(exhibitionId), s);
    }

    /**
     * AppState.token is read at the moment this method runs and bound into the request. A token
     * stored after the call is not seen by this request, and a null token is passed along as null.
     */
    public void searchExhibits(Subscriber<SearchData> s, int exhibitionId, String key) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().searchExhibits(AppState.token, exhibitionId, key), s);
    }

    public void fetchIndexSearch(Subscriber<IndexSearchMY> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getIndexSearch(AppState.token, exhibitionId), s);
    }


    public void fetchMapData(Subscriber<MapData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMapData(exhibitionId), s);
    }


    /**
     * Uses the same AppState.token read as searchExhibits. fetchCollectionExhibit below sends the
     * same inputs plus one fixed string.
     */
    public void fetchExhibitData(Subscriber<ExhibitData> s, String exhibitId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getExhibit(AppState.token, exhibitId), s);
    }

    /**
     * postPay and requestWechatPay send the same PostPay body with AppState.token to two different
     * service calls. The first yields a raw String, the second a parsed WechatPay object.
     */
    public void postPay(Subscriber<String> s, PostPay postPay) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().pay(AppState.token, postPay), s);
    }

    public void requestWechatPay(Subscriber<WechatPay> s, PostPay postPay) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().wechatPay(AppState.token, postPay), s);
    }


    public void fetchBeaconInfo(Subscriber<BeaconInfoData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getBeaconInfo(exhibitionId), s);
    }


    public void fetchFavoriteExhibits(Subscriber<FavoriteExhibitsData> s, String token) {
        // Takes the token from the caller, unlike the exhibit and search calls, which read
        // AppState.token.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getFavoriteExhibits(token), s);
    }

    public void fetchMyComments(Subscriber<MyCommentsData> s, String token) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMyComments(token), s);
    }

    /**
     * The exhibition id is a boxed Long here, while the other exhibition-scoped calls take an int.
     */
    public void fetchNewsList(Subscriber<NewsListEntity> s, Long exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getNewsList(exhibitionId), s);
    }

    public void fetchAds(Subscriber<Ads> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getAds(), s);
    }

    public void fetchNewsDetail(Subscriber<NewsDetailEntity> s, Long newsId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getNewsDetail(newsId), s);
    }

    /**
     * Sends AppState.token and yields a CommentExGet. postComment below sends the same
     * CommentExhibit body with no token and yields a plain String.
     */
    public void postCommentExhibit(Subscriber<CommentExGet> s, CommentExhibit commentExhibit) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().commentExhibit(AppState.token, commentExhibit), s);
    }

    public void postComment(Subscriber<String> s, CommentExhibit commentExhibit) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().postComment(commentExhibit), s);
    }

    /**
     * The multipart part is built by the caller; this method adds only AppState.token. The reply
     * is parsed as AvatarData.
     */
    public void uploadAvatar(Subscriber<AvatarData> s, MultipartBody.Part part) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().uploadAvatar(AppState.token, part), s);
    }


    /**
     * Login is the one session call that sends no token, only the Login body.
     */
    public void login(final Subscriber<LoginToken> s, final Login loginSession) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().login(loginSession), s);
    }

    /**
     * Sends the currently stored AppState.token and yields a LoginToken; nothing here stores the
     * new token.
     */
    public void refreshToken(final Subscriber<LoginToken> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().refreshToken(AppState.token), s);
    }

    /**
     * fetchUser and fetchUserInfo issue the identical getUser request with AppState.token.
     */
    public void fetchUser(Subscriber<UserData> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getUser(AppState.token), s);
    }

    public void fetchUserInfo(Subscriber<UserData> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getUser(AppState.token), s);
    }

    public void likeExhibit(Subscriber<String> s, String token, LikeExhibit likeExhibit) {
        // Like, favourite and profile edits send the token the caller gives with the body.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().likeExhibit(token, likeExhibit), s);
    }

    public void likeComment(Subscriber<String> s, String token, LikeComment likeComment) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().likeComment(token, likeComment), s);
    }

    public void favoriteExhibit(Subscriber<String> s, String token, FavoriteExhibit favoriteExhibit) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().favoriteExhibit(token, favoriteExhibit), s);
    }

    /**
     * Feedback is sent with no token, so it does not depend on a login.
     */
    public void submitFeedback(Subscriber<String> s, SystemFeedback systemFeedback) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().feedback(systemFeedback), s);
    }


    public void editNickname(Subscriber<String> s, String token, EditNickname editNickname) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editNickname(token, editNickname), s);
    }

    public void editSex(Subscriber<String> s, String token, EditSex editSex) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editSex(token, editSex), s);
    }

    public void editBirth(Subscriber<String> s, String token, EditBirth editBirth) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editBirth(token, editBirth), s);
    }

    public void editSignal(Subscriber<String> s, String token, EditSignal editSignal) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editSignal(token, editSignal), s);
    }

    public void bindPhone(Subscriber<String> s, String token, BindPhonenum bindPhonenum) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().bindPhonenum(token, bindPhonenum), s);
    }

    /**
     * This is the only call routed through executeOnIo rather than executeOnMain. Only fileUrl[0]
     * is used and any further arguments are ignored; calling with no arguments throws
     * ArrayIndexOutOfBoundsException before any request is built.
     */
    public void downloadFile(Subscriber<ResponseBody> s, String... fileUrl) {
        ApiClient.executeOnIo(ApiClient.getInstance().getApiService().download(fileUrl[0]), s);
    }

    /**
     * Same token and exhibit id as fetchExhibitData, plus the fixed literal "collectionexhibit" as
     * the third argument. The reply uses the same ExhibitData model.
     */
    public void fetchCollectionExhibit(Subscriber<ExhibitData> s, String exhibitId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getCollectionExhibit(AppState.token, exhibitId, "collectionexhibit"), s);
    }

    public void fetchXunBao(Subscriber<XunBaoData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getXunBao(AppState.token, exhibitionId), s);
    }

    /**
     * Sends neither a token nor an exhibition id, unlike fetchXunBao above, which sends both.
     */
    public void fetchXunBaoList(Subscriber<XunBaoListData> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getXunBaoList(), s);
    }
}
