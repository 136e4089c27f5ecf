package com.ixvefen.util;

import com.ixvefen.http.models.SelectData;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguidepro.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for the life of the process.
 */
public class AppState {
    // Analytics event ids
    public static final String EXHIBIT_EVENT = "展品";
    public static String eventId = EXHIBIT_EVENT;
    public static String pageEvent = "页面";

    // "zh" or "en"; BaseActivity, BaseSwipeBackActivity and HomeActivity build their locale from it
    public static String language = "zh";
    public static String versionName = BuildConfig.VERSION_NAME;
    // Side of the QR code bitmap in pixels
    public static int qrCodeSize = 480;
    public static String gps;

    // Login; token stays null until the user logs in
    public static String token;
    /**
     * Set after the login's user fetch; token can be set while this is still null.
     */
    public static UserData userInfo;

    // Museum lists filled by HomeActivity
    public static List<SelectData.MuseumsEntity> museums = new ArrayList<>();
    public static List<SelectData.MuseumsEntity> cultures = new ArrayList<>();

    // The chosen museum
    public static int museumId;
    public static String museumName;
    public static String museumLogoUrl;
    public static String homeLogoUrl;
    public static String resourceUrl;
    /**
     * DownloadActivity compares it, ignoring case, with the md5 of the downloaded file; null never
     * matches.
     */
    public static String zipMd5;
    /**
     * DownloadActivity sets this once the md5 check has passed.
     */
    public static boolean downloaded;
    /**
     * DonateDialogUtil posts firstPayId for the first amount and secondPayId for the second, and
     * shows the prices with a ¥ prefix.
     */
    public static String firstPayId;
    public static String firstPayPrice;
    public static String secondPayId;
    public static String secondPayPrice;

    // Shop items of the current museum, filled by XunBaoFragment
    public static List<XunBaoData.ResEntity> allXunBao = new ArrayList<>();

    // Exhibit guide
    public static String currentExhibitName;
    public static boolean exhibitClosed;
    public static List<String> visitedExhibits = new ArrayList<>();
}
