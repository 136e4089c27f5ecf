package com.ixvefen.http.api;

import b.af;
import b.y;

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

import e.n;

/**
 * Thin wrapper over the ApiClient service: each method builds one call and hands the result to the
 * given subscriber.
 */
public class ApiService {

    public ApiService() {
    }

    public void fetchSelectData(n<SelectData> s, String exhibitionId) {
        // Results are delivered through executeOnMain, so subscribers can touch views and show
        // toasts.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getSelectData(exhibitionId), s);
    }


    public void fetchMuseumInfo(n<MuseumInfo> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMuseumInfo(exhibitionId), s);
    }


    /**
     * The exhibit id is a String while the exhibition id is an int, matching the service method's
     * parameter types.
     */
    public void fetchExhibitComments(n<ExhibitCommentEntitiy> s, String exhibitId, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getExhibitComments(exhibitId, exhibitionId), s);
    }


    public void searchMap(n<MapSearchData> s, int exhibitionId, String value) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().searchMap(exhibitionId, value), s);
    }

    public void fetchTopExhibit(n<TopExhibitData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getTopExhibits(exhibitionId), s);
    }

    public void searchExhibits(n<SearchData> s, int exhibitionId, String key) {
        // Calls that pass AppState.token read it at call time, so a token refreshed afterwards
        // only affects later calls.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().searchExhibits(AppState.token, exhibitionId, key), s);
    }

    public void fetchIndexSearch(n<IndexSearchMY> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getIndexSearch(AppState.token, exhibitionId), s);
    }


    public void fetchMapData(n<MapData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMapData(exhibitionId), s);
    }


    public void fetchExhibitData(n<ExhibitData> ns, String exhibitId) {
        // Sends the current token along with the exhibit id; the collection variant below uses the
        // same result type.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getExhibit(AppState.token, exhibitId), ns);
    }

    public void postPay(n<String> s, PostPay postPay) {
        // Payment results are plain strings; the WeChat variant below returns a WechatPay model
        // from the same PostPay body.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().pay(AppState.token, postPay), s);
    }

    public void requestWechatPay(n<WechatPay> s, PostPay postPay) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().wechatPay(AppState.token, postPay), s);
    }


    public void fetchBeaconInfo(n<BeaconInfoData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getBeaconInfo(exhibitionId), s);
    }


    public void fetchFavoriteExhibits(n<FavoriteExhibitsData> s, String exhibitionId) {
        // Takes no token, unlike the exhibit and search calls, and keys only on the exhibition id
        // given as a String.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getFavoriteExhibits(exhibitionId), s);
    }

    public void fetchMyComments(n<MyCommentsData> s, String exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getMyComments(exhibitionId), s);
    }

    /**
     * Both news calls take a boxed Long, so a null id reaches the service unchanged.
     */
    public void fetchNewsList(n<NewsListEntity> s, Long exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getNewsList(exhibitionId), s);
    }

    public void fetchAds(n<Ads> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getAds(), s);
    }

    public void fetchNewsDetail(n<NewsDetailEntity> s, Long exhibitionId) {
        // The parameter is named exhibitionId but is passed straight to getNewsDetail.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getNewsDetail(exhibitionId), s);
    }

    public void postCommentExhibit(n<CommentExGet> s, CommentExhibit commentExhibit) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().commentExhibit(AppState.token, commentExhibit), s);
    }

    public void postComment(n<String> s, CommentExhibit commentExhibit) {
        // Unlike postCommentExhibit, this sends the same body without a token and expects a
        // String.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().postComment(commentExhibit), s);
    }

    public void uploadAvatar(n<AvatarData> s, y.b part) {
        // The multipart part is built by the caller; only the token is added here.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().uploadAvatar(AppState.token, part), s);
    }


    public void login(final n<LoginToken> s, final Login loginSession) {
        // Login sends no token; the LoginToken it returns is delivered to the subscriber and is
        // not stored here.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().login(loginSession), s);
    }

    public void refreshToken(final n<LoginToken> s) {
        // Sends the current token in exchange for a new LoginToken; storing the new token is the
        // subscriber's job.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().refreshToken(AppState.token), s);
    }

    public void fetchUser(n<UserData> s) {
        // fetchUser and fetchUserInfo issue the same getUser request.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getUser(AppState.token), s);
    }

    public void fetchUserInfo(n<UserData> s) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getUser(AppState.token), s);
    }

    public void likeExhibit(n<String> s, String exhibitionId, LikeExhibit likeExhibit) {
        // Like, favourite and profile edits send no token, only the ids and the body given.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().likeExhibit(exhibitionId, likeExhibit), s);
    }

    public void likeComment(n<String> s, String commentId, LikeComment likeComment) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().likeComment(commentId, likeComment), s);
    }

    public void favoriteExhibit(n<String> s, String exhibitionId, FavoriteExhibit favoriteExhibit) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().favoriteExhibit(exhibitionId, favoriteExhibit), s);
    }

    public void submitFeedback(n<String> s, SystemFeedback systemFeedback) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().feedback(systemFeedback), s);
    }


    public void editNickname(n<String> s, String userId, EditNickname editNickname) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editNickname(userId, editNickname), s);
    }

    public void editSex(n<String> s, String userId, EditSex editSex) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editSex(userId, editSex), s);
    }

    public void editBirth(n<String> s, String userId, EditBirth editBirth) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editBirth(userId, editBirth), s);
    }

    public void editSignal(n<String> s, String userId, EditSignal editSignal) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().editSignal(userId, editSignal), s);
    }

    public void bindPhone(n<String> s, String user_id, BindPhonenum bindPhonenum) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().bindPhonenum(user_id, bindPhonenum), s);
    }

    public void downloadFile(n<af> s, String... fileUrl) {
        // Only the first URL is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException. Unlike the other calls, it uses executeOnIo.
        ApiClient.executeOnIo(ApiClient.getInstance().getApiService().download(fileUrl[0]), s);
    }

    public void fetchCollectionExhibit(n<ExhibitData> ns, String exhibitId) {
        // The fixed "collectionexhibit" argument tells this request apart from fetchExhibitData.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getCollectionExhibit(AppState.token, exhibitId, "collectionexhibit"), ns);
    }

    public void fetchXunBao(n<XunBaoData> s, int exhibitionId) {
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getXunBao(AppState.token, exhibitionId), s);
    }

    public void fetchXunBaoList(n<XunBaoListData> s) {
        // The only treasure-hunt call that sends neither a token nor an exhibition id.
        ApiClient.executeOnMain(ApiClient.getInstance().getApiService().getXunBaoList(), s);
    }
}
