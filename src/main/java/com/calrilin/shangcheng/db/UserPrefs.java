/*
 * Keeps per-user settings in the "DbConfig" SharedPreferences file. These are the last sync times
 * for item descriptions, categories and brands, the logged-in user as JSON, the login name, an
 * encoded password, a device id and a first-open flag. Each setter writes through one shared
 * Editor and calls commit, so the value is on disk when the setter returns. Getters read the prefs
 * directly and fall back to defaults for absent keys.
 */
package com.calrilin.shangcheng.db;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.http.json.JsonUtils;
import com.quanenix.lib.utils.CipherUtils;
import com.quanenix.lib.utils.UuidGenerator;

/**
 * Lazily created singleton without synchronization, backed by the "DbConfig" preferences file and
 * the application context obtained through App.getInstance().
 */
public class UserPrefs {

    private static UserPrefs instance = null;
    private SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every setter. Each commit writes whatever has
     * been put on it.
     */
    private SharedPreferences.Editor editor;

    private UserPrefs() {
        Context context = App.getInstance().getApplicationContext();
        prefs = context.getSharedPreferences("DbConfig", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    public long getItemDescSyncTime() {
        // 0 means no sync time has been recorded.
        return prefs.getLong("sync_itemdesc_time", 0);
    }

    public void setItemDescSyncTime(long itemDescSycTime) {
        editor.putLong("sync_itemdesc_time", itemDescSycTime);
        editor.commit();
    }

    public long getCategorySyncTime() {
        return prefs.getLong("sync_category_time", 0);
    }

    public void setCategorySyncTime(long categorySycTime) {
        editor.putLong("sync_category_time", categorySycTime);
        editor.commit();
    }

    public long getBrandSyncTime() {
        return prefs.getLong("sync_brand_time", 0);
    }

    public void setBrandSyncTime(long brandSycTime) {
        editor.putLong("sync_brand_time", brandSycTime);
        editor.commit();
    }

    public User getUser() {
        String userJson = prefs.getString("user_info", null);
        // setUser(null) stores an empty string, which this check treats like a missing key, so
        // both cases return null.
        if (!TextUtils.isEmpty(userJson)) {
            return JsonUtils.fromJson(userJson, User.class);
        }
        return null;
    }

    public void setUser(User user) {
        String userJson = user != null ? JsonUtils.toJson(user) : "";
        editor.putString("user_info", userJson);
        editor.commit();
    }

    public String getLoginName() {
        return prefs.getString("login_name", null);
    }

    public void setLoginName(String loginName) {
        editor.putString("login_name", loginName);
        editor.commit();
    }

    public String getUserPwd() {
        String encryPwd = prefs.getString("user_pwd", null);
        if (!TextUtils.isEmpty(encryPwd)) {
            // The string is turned into bytes with getBytes when stored and back with new String
            // here, both using the platform default charset.
            return new String(CipherUtils.decode(encryPwd));
        }
        // Reached with null when the key was never written, and with an empty string after
        // setUserPwd was given empty input.
        return encryPwd;
    }

    public void setUserPwd(String userPwd) {
        if (TextUtils.isEmpty(userPwd)) {
            editor.putString("user_pwd", "");
        } else {
            editor.putString("user_pwd", new String(CipherUtils.encode(userPwd.getBytes())));
        }
        editor.commit();
    }

    public String getDeviceId() {
        String deviceId = prefs.getString("device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            // An id is generated only when nothing is stored, so later calls return the same id.
            // The value returned is read back from prefs after the write.
            setDeviceId(generateDeviceId());
        }
        return prefs.getString("device_id", "");
    }

    protected String generateDeviceId() {
        String deviceId = readAndroidId();
        // Falls back to a random UUID when the Android ID is null or empty.
        return TextUtils.isEmpty(deviceId) ? UuidGenerator.generateUuid() : deviceId;
    }

    protected String readAndroidId() {
        ContentResolver cr = App.getInstance().getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    private void setDeviceId(String deviceId) {
        editor.putString("device_id", deviceId);
        editor.commit();
    }

    public boolean isFirstOpen() {
        // Defaults to true until setFirstOpen writes a value.
        return prefs.getBoolean("is_first_open", true);
    }

    /**
     * A null argument fails when it is unboxed for putBoolean.
     */
    public void setFirstOpen(Boolean isFirstOpen) {
        editor.putBoolean("is_first_open", isFirstOpen);
        editor.commit();
    }

}
