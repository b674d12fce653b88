package app.privalor.cash.earning.SecureSharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.privalor.cash.earning.AppController.AppController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings and session, kept in one SharedPreferences file of the application. Each
 * stored value has one key and one getter/setter pair. Device facts (device id, app version,
 * device name, OS version, installer, country, language) are read from the platform on every
 * call. Written in Java because callers use both getter and Kotlin property forms.
 */
public class SecureSharedPreferences {
    public static final String FILE_NAME = "SecureSharedPreferences";

    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_USERIDTOKEN = "useridtoken";
    private static final String KEY_ADVERTISING_ID = "AdID";
    private static final String KEY_HOME_DATA = "HomeResponce";
    private static final String KEY_EARNING_POINT = "EarningPoint";
    private static final String KEY_SOLAR_ENGINE_FLAG = "SolarEngineFlag";
    private static final String KEY_FIRST_NAME = "FirstName";
    private static final String KEY_LAST_NAME = "LastName";
    private static final String KEY_PROFILE_IMAGE = "ProfileImage";
    private static final String KEY_USER_EMAIL = "UserEmail";
    private static final String KEY_MOBILE_NUMBER = "MobileNumber";
    private static final String KEY_USER_DATA = "UserData";
    private static final String KEY_TELEGRAM_LINK = "TelegramLink";
    private static final String KEY_BIRTH_DATE = "BirthDate";
    private static final String KEY_AGE = "Age";
    private static final String KEY_GENDER = "Gender";
    private static final String KEY_GENDER_SELECTION = "GenderSelection";
    private static final String KEY_LOGGED_IN = "LoggedIn";
    private static final String KEY_SESSION_CLEARED = "SessionCleared";
    private static final String KEY_TODAY_OPEN = "TodayOpen";
    private static final String KEY_TOTAL_OPEN = "TotalOpen";
    private static final String KEY_HISTORY_PAGE_NUMBER = "HistoryPageNumber";
    private static final String KEY_TOTAL_PAGE_OFFER = "TotalPageOffer";
    private static final String KEY_NOTIFICATION_PERMISSION = "NotificationPermission";
    private static final String KEY_NOTIFICATION_FLAG = "NotificationFlag";
    private static final String KEY_FCM_TOKEN = "FcmToken";
    private static final String KEY_CHANNEL_ID = "ChannelId";
    private static final String KEY_REFER_CODE = "ReferCode";

    /** The one store; screens that keep their own flags use it with the SharedPreferences API. */
    public final SharedPreferences preferences;

    /** Format of the stored birth date, the one the age screen works with ("d/M/yyyy"). */
    public final DateFormat birthDateFormat = new SimpleDateFormat("d/M/yyyy", Locale.US);

    private final Context context;

    public SecureSharedPreferences() {
        context = AppController.Companion.getContext();
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private String readString(String key) {
        return preferences.getString(key, null);
    }

    private void writeString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // ---- user and session ----

    /** The user id the server issued at sign-in; sent with every request. */
    public String getUserId() {
        return readString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        writeString(KEY_USER_ID, userId);
    }

    /** The token the server refreshes in its replies. */
    public String getUseridtoken() {
        return readString(KEY_USERIDTOKEN);
    }

    public void setUseridtoken(String useridtoken) {
        writeString(KEY_USERIDTOKEN, useridtoken);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public void setSessionCleared(boolean sessionCleared) {
        preferences.edit().putBoolean(KEY_SESSION_CLEARED, sessionCleared).apply();
    }

    public String getFirstName() {
        return readString(KEY_FIRST_NAME);
    }

    public void setFirstName(String firstName) {
        writeString(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return readString(KEY_LAST_NAME);
    }

    public void setLastName(String lastName) {
        writeString(KEY_LAST_NAME, lastName);
    }

    /** First and last name joined by a space; either part may be missing. */
    public String getFullName() {
        String first = getFirstName();
        String last = getLastName();
        StringBuilder name = new StringBuilder();
        if (first != null) name.append(first.trim());
        if (last != null && !last.trim().isEmpty()) {
            if (name.length() > 0) name.append(' ');
            name.append(last.trim());
        }
        return name.toString();
    }

    public String getProfileImage() {
        return readString(KEY_PROFILE_IMAGE);
    }

    public void setProfileImage(String profileImage) {
        writeString(KEY_PROFILE_IMAGE, profileImage);
    }

    public String getUserEmail() {
        return readString(KEY_USER_EMAIL);
    }

    public void setUserEmail(String userEmail) {
        writeString(KEY_USER_EMAIL, userEmail);
    }

    public String getMobileNumber() {
        return readString(KEY_MOBILE_NUMBER);
    }

    public void setMobileNumber(String mobileNumber) {
        writeString(KEY_MOBILE_NUMBER, mobileNumber);
    }

    /** The signed-in user's Userlist as JSON. */
    public String getUserData() {
        return readString(KEY_USER_DATA);
    }

    public void setUserData(String userData) {
        writeString(KEY_USER_DATA, userData);
    }

    /** The coin balance, as the server sends it; "0" until a reply has carried one. */
    public String getEarningPoint() {
        return preferences.getString(KEY_EARNING_POINT, "0");
    }

    public void setEarningPoint(String earningPoint) {
        writeString(KEY_EARNING_POINT, earningPoint);
    }

    /** The home reply as JSON, read back with Gson by the screens. */
    public String getHomeData() {
        return readString(KEY_HOME_DATA);
    }

    public void setHomeData(String homeData) {
        writeString(KEY_HOME_DATA, homeData);
    }

    /** 1 when the server switched SolarEngine reporting on (isInitSolarEngine), else 0. */
    public int getSolarEngineFlag() {
        return preferences.getInt(KEY_SOLAR_ENGINE_FLAG, 0);
    }

    public void setSolarEngineFlag(int solarEngineFlag) {
        preferences.edit().putInt(KEY_SOLAR_ENGINE_FLAG, solarEngineFlag).apply();
    }

    public int getHistoryPageNumber() {
        return preferences.getInt(KEY_HISTORY_PAGE_NUMBER, 1);
    }

    public void setHistoryPageNumber(int historyPageNumber) {
        preferences.edit().putInt(KEY_HISTORY_PAGE_NUMBER, historyPageNumber).apply();
    }

    public int getTotalPageOffer() {
        return preferences.getInt(KEY_TOTAL_PAGE_OFFER, 1);
    }

    public void setTotalPageOffer(int totalPageOffer) {
        preferences.edit().putInt(KEY_TOTAL_PAGE_OFFER, totalPageOffer).apply();
    }

    public String getTelegramLink() {
        return readString(KEY_TELEGRAM_LINK);
    }

    public void setTelegramLink(String telegramLink) {
        writeString(KEY_TELEGRAM_LINK, telegramLink);
    }

    /** The refer code of the install referrer (utm_content), stored by the splash screen. */
    public String getReferralCode() {
        return readString(KEY_REFER_CODE);
    }

    public String getChannelId() {
        return preferences.getString(KEY_CHANNEL_ID, "");
    }

    public String getFcmToken() {
        return preferences.getString(KEY_FCM_TOKEN, "");
    }

    public String getAdvertisingId() {
        return preferences.getString(KEY_ADVERTISING_ID, "");
    }

    // ---- profile chosen before sign-in (kept when the session is cleared) ----

    /** The birth date stored by the age screen, or null when none was stored. */
    public Date getBirthDate() {
        String stored = readString(KEY_BIRTH_DATE);
        if (stored == null || stored.trim().isEmpty()) return null;
        try {
            return birthDateFormat.parse(stored.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Stores the date in birthDateFormat; null removes it. */
    public void setBirthDate(Date birthDate) {
        if (birthDate == null) {
            preferences.edit().remove(KEY_BIRTH_DATE).apply();
        } else {
            writeString(KEY_BIRTH_DATE, birthDateFormat.format(birthDate));
        }
    }

    /** The age in years as text, stored by the age screen. */
    public String getAge() {
        return readString(KEY_AGE);
    }

    public void setAge(String age) {
        writeString(KEY_AGE, age);
    }

    /** "Male" or "Female". */
    public String getGender() {
        return readString(KEY_GENDER);
    }

    public void setGender(String gender) {
        writeString(KEY_GENDER, gender);
    }

    public boolean isGenderSelected() {
        return preferences.getBoolean(KEY_GENDER_SELECTION, false);
    }

    // ---- app opens and notifications ----

    public int getTodayOpen() {
        return preferences.getInt(KEY_TODAY_OPEN, 0);
    }

    public int getTotalOpen() {
        return preferences.getInt(KEY_TOTAL_OPEN, 0);
    }

    /** Whether the system lets the app post notifications. */
    public void setNotificationPermissionGranted(boolean granted) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_PERMISSION, granted).apply();
    }

    /** Whether the app was opened from a notification. */
    public void setNotificationFlag(boolean fromNotification) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_FLAG, fromNotification).apply();
    }

    // ---- named boolean flags (once-per-event markers) ----

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // ---- device facts, read from the platform ----

    /** Settings.Secure.ANDROID_ID, "" when the platform has none. */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** versionName of the installed package, "" when unknown. */
    public String getAppVersion() {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Package name of the store that installed the app, "" for a side-loaded install. */
    @SuppressWarnings("deprecation")
    public String getInstallSource() {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
