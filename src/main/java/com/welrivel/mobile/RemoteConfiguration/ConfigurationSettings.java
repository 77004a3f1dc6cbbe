/*
 * Holds app settings that a remote service can change, starting from built-in defaults, overridden
 * by values saved in SharedPreferences, and then by JSON fetched over HTTP. fetchAsync and
 * fetchSync both download a settings object and pass it through mapJsonToSettings, which changes
 * only the keys present in the response. The asynchronous path then saves all settings and tells
 * ApplicationEx it finished, while the synchronous one only updates the fields. The same Keys
 * strings name both the JSON properties and the preference entries, so renaming a key changes the
 * wire format and the stored data together.
 */
package com.welrivel.mobile.RemoteConfiguration;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Http.HttpConnection;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.analytics.TrackingHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConfigurationSettings {

    private final static String BaseUrl = "http://config.example/DeviceSettings/";
    private final static String DeviceKey = "Android";
    /**
     * Built once from the base address and the device key, so every fetch targets the same fixed
     * endpoint.
     */
    private final static String ServiceUrl = BaseUrl + DeviceKey;

    public String getUrl() {
        return ServiceUrl;
    }

    /**
     * Boolean wrappers can hold null, which mapJsonToSettings passes through when the JSON value
     * is null.
     */
    private Boolean _enableQrCodeReader;
    public Boolean getEnableQrCodeReader() {
        return _enableQrCodeReader;
    }
    public void setEnableQrCodeReader(Boolean value) {
        _enableQrCodeReader = value;
    }

    private Boolean _enableElmahLogging;
    public Boolean getEnableElmahLogging() {
        return _enableElmahLogging;
    }
    public void setEnableElmahLogging(Boolean value) {
        _enableElmahLogging = value;
        // Besides storing the value, this sets the static TrackingHelper.logToElmah, so loading
        // preferences or JSON switches that logging for the whole app.
        TrackingHelper.logToElmah = value;
    }

    private String _errorActivityHub;
    public String getErrorActivityHub() {
        return _errorActivityHub;
    }
    public void setErrorActivityHub(String value) {
        _errorActivityHub = value;
    }

    private String _newCarHubPageList;
    public String getNewCarHubPageList() {
        return _newCarHubPageList;
    }
    public void setNewCarHubPageList(String value) {
        _newCarHubPageList = value;
    }

    private String _twitterUrl;
    public String getTwitterUrl() {
        return _twitterUrl;
    }
    public void setTwitterUrl(String value) {
        _twitterUrl = value;
    }

    private String _usedCarHubPageList;
    public String getUsedCarHubPageList() {
        return _usedCarHubPageList;
    }
    public void setUsedCarHubPageList(String value) {
        _usedCarHubPageList = value;
    }

    private String _latestUpdateVersion;
    public String getLatestUpdateVersion() {
        return _latestUpdateVersion;
    }
    public void setLatestUpdateVersion(String value) {
        _latestUpdateVersion = value;
    }

    private String _latestMandatoryVersion;
    public String getLatestMandatoryVersion() {
        return _latestMandatoryVersion;
    }
    public void setLatestMandatoryVersion(String value) {
        _latestMandatoryVersion = value;
    }

    private String _mandatoryUpdateMessage;
    public String getMandatoryUpdateMessage() {
        return _mandatoryUpdateMessage;
    }
    public void setMandatoryUpdateMessage(String value) {
        _mandatoryUpdateMessage = value;
    }

    private String _optionalUpdateMessage;
    public String getOptionalUpdateMessage() {
        return _optionalUpdateMessage;
    }
    public void setOptionalUpdateMessage(String value) {
        _optionalUpdateMessage = value;
    }

    /**
     * Kept from the constructor so the async handler can save fetched values to the same
     * preferences.
     */
    private SharedPreferences _sharedPreferences;

    public ConfigurationSettings(SharedPreferences sharedPreferences) {
        // Defaults are set first and stored values then override them. The same defaults also
        // serve as fallbacks inside readFromSharedPreferences, so a fresh install ends up with the
        // Defaults values.
        setDefaultValues();
        _sharedPreferences = sharedPreferences;
        readFromSharedPreferences(sharedPreferences);
    }

    public void fetchAsync() {

        // Created without a Looper argument, so it binds to the calling thread's Looper.
        // fetchAsync must therefore be called from a thread that has one, and handleMessage runs
        // on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                Log.w("message", message.toString());
                switch (message.what) {
                    // request failed
                    case HttpConnection.DID_ERROR:
                        Log.e("RemoteConfig", "Error retrieving remote configuration.");
                        break;

                    // response body received in message.obj
                    case HttpConnection.DID_SUCCEED: {
                        try {
                            final String json = (String) message.obj;
                            final HashMap<String, Object> dictionary = new HashMap<String, Object>();
                            // Jackson reads the top-level JSON object into a HashMap, with JSON
                            // booleans as Boolean and strings as String, which is what the casts
                            // in mapJsonToSettings expect.
                            final HashMap settings = JsonHelper.deserialize(json, dictionary.getClass());
                            // If a value has the wrong type the cast throws. Setters that already
                            // ran keep their new values, but nothing is saved and completion is
                            // not signalled.
                            mapJsonToSettings(settings,ConfigurationSettings.this);
                            // Saving comes before the completion call, so by the time
                            // ApplicationEx is told, the new values are already in preferences.
                            writeToSharedPreferences(_sharedPreferences);
                            final ApplicationEx applicationEx = ApplicationEx.getInstance();
                            applicationEx.configurationSettingsFetchAsyncCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };
        // The request result comes back through the handler above; message codes other than
        // DID_SUCCEED and DID_ERROR are ignored.
        final HttpConnection connection = new HttpConnection(handler);
        connection.get(getUrl());
    }

    /**
     * Blocks the calling thread for the whole request and updates fields only; unlike fetchAsync,
     * it neither saves to preferences nor notifies ApplicationEx.
     */
    public void fetchSync() {

        final HttpClient httpclient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(getUrl());

        try {
            final HttpResponse response = httpclient.execute(httpGet);
            final HttpEntity entity = response.getEntity();

            final InputStream is = entity.getContent();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is copied in 4096-byte chunks and then decoded with the platform default
            // charset.
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            is.close();
            final String json = new String(out.toByteArray());
            try {
                final HashMap<String, Object> dictionary = new HashMap<String, Object>();
                final HashMap<String, Object> hashMap = JsonHelper.deserialize(json, dictionary.getClass());
                mapJsonToSettings(hashMap, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Network or read errors are printed, and the settings keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * Writes all ten settings in one edit, and commit writes synchronously. putBoolean unboxes the
     * two Boolean fields, so they must not be null here.
     */
    public void writeToSharedPreferences(SharedPreferences sharedPreferences) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.ENABLE_QR_CODE, getEnableQrCodeReader());
        editor.putBoolean(Keys.ENABLE_ELMAH_LOGGING,getEnableElmahLogging());
        editor.putString(Keys.ERROR_ACTIVITY_HUB, getErrorActivityHub());
        editor.putString(Keys.NEW_CAR_HUB_PAGE_LIST, getNewCarHubPageList());
        editor.putString(Keys.TWITTER_URL, getTwitterUrl());
        editor.putString(Keys.USED_CAR_HUB_PAGE_LIST, getUsedCarHubPageList());
        editor.putString(Keys.LATEST_UPDATE_VERSION, getLatestUpdateVersion());
        editor.putString(Keys.LATEST_MANDATORY_VERSION, getLatestMandatoryVersion());
        editor.putString(Keys.MANDATORY_UPDATE_MESSAGE, getMandatoryUpdateMessage());
        editor.putString(Keys.OPTIONAL_UPDATE_MESSAGE, getOptionalUpdateMessage());
        editor.commit();
    }

    /**
     * Each read falls back to the matching default when the key has never been stored. Going
     * through the setters also refreshes the TrackingHelper flag.
     */
    public void readFromSharedPreferences(SharedPreferences sharedPreferences) {
        setEnableQrCodeReader(sharedPreferences.getBoolean(Keys.ENABLE_QR_CODE, Defaults.ENABLE_QR_CODE));
        setEnableElmahLogging(sharedPreferences.getBoolean(Keys.ENABLE_ELMAH_LOGGING, Defaults.ENABLE_ELMAH_LOGGING));
        setErrorActivityHub(sharedPreferences.getString(Keys.ERROR_ACTIVITY_HUB,Defaults.ERROR_ACTIVITY_HUB));
        setNewCarHubPageList(sharedPreferences.getString(Keys.NEW_CAR_HUB_PAGE_LIST, Defaults.NEW_CAR_HUB_PAGE_LIST));
        setTwitterUrl(sharedPreferences.getString(Keys.TWITTER_URL, Defaults.TWITTER_URL));
        setUsedCarHubPageList(sharedPreferences.getString(Keys.USED_CAR_HUB_PAGE_LIST, Defaults.USED_CAR_HUB_PAGE_LIST));
        setLatestUpdateVersion(sharedPreferences.getString(Keys.LATEST_UPDATE_VERSION, Defaults.LATEST_UPDATE_VERSION));
        setLatestMandatoryVersion(sharedPreferences.getString(Keys.LATEST_MANDATORY_VERSION, Defaults.LATEST_MANDATORY_VERSION));
        setMandatoryUpdateMessage(sharedPreferences.getString(Keys.MANDATORY_UPDATE_MESSAGE, Defaults.MANDATORY_UPDATE_MESSAGE));
        setOptionalUpdateMessage(sharedPreferences.getString(Keys.OPTIONAL_UPDATE_MESSAGE, Defaults.OPTIONAL_UPDATE_MESSAGE));
    }

    /**
     * Only keys present in the map change a setting: for {"TwitterUrl":"x","Device":"Android"}
     * only the Twitter address changes and the device name is just logged. A key present with a
     * JSON null sets the field to null.
     */
    private void mapJsonToSettings(HashMap<String, Object> values, ConfigurationSettings settings) {
        if (values.containsKey(Keys.ENABLE_QR_CODE)) {
            settings.setEnableQrCodeReader((Boolean) values.get(Keys.ENABLE_QR_CODE));
        }
        if (values.containsKey(Keys.ENABLE_ELMAH_LOGGING)) {
            settings.setEnableElmahLogging((Boolean) values.get(Keys.ENABLE_ELMAH_LOGGING));
        }
        if (values.containsKey(Keys.ERROR_ACTIVITY_HUB)) {
            settings.setErrorActivityHub((String) values.get(Keys.ERROR_ACTIVITY_HUB));
        }
        if (values.containsKey(Keys.NEW_CAR_HUB_PAGE_LIST)) {
            settings.setNewCarHubPageList((String) values.get(Keys.NEW_CAR_HUB_PAGE_LIST));
        }
        if (values.containsKey(Keys.USED_CAR_HUB_PAGE_LIST)) {
            settings.setUsedCarHubPageList((String) values.get(Keys.USED_CAR_HUB_PAGE_LIST));
        }
        if (values.containsKey(Keys.TWITTER_URL)) {
            settings.setTwitterUrl((String) values.get(Keys.TWITTER_URL));
        }
        // Device is read only for logging and has no matching field.
        if (values.containsKey(Keys.DEVICE)) {
            Log.i("settings", "Device: " + (String)values.get(Keys.DEVICE));
        }

        if (values.containsKey(Keys.LATEST_UPDATE_VERSION)) {
            settings.setLatestUpdateVersion((String) values.get(Keys.LATEST_UPDATE_VERSION));
        }
        if (values.containsKey(Keys.LATEST_MANDATORY_VERSION)) {
            settings.setLatestMandatoryVersion((String) values.get(Keys.LATEST_MANDATORY_VERSION));
        }
        if (values.containsKey(Keys.MANDATORY_UPDATE_MESSAGE)) {
            settings.setMandatoryUpdateMessage((String) values.get(Keys.MANDATORY_UPDATE_MESSAGE));
        }
        if (values.containsKey(Keys.OPTIONAL_UPDATE_MESSAGE)) {
            settings.setOptionalUpdateMessage((String) values.get(Keys.OPTIONAL_UPDATE_MESSAGE));
        }
    }

    /**
     * Assigns the fields directly, bypassing the setters, so the TrackingHelper flag is not
     * changed here.
     */
    private void setDefaultValues() {
        _enableElmahLogging = Defaults.ENABLE_ELMAH_LOGGING;
        _enableQrCodeReader = Defaults.ENABLE_QR_CODE;
        _errorActivityHub = Defaults.ERROR_ACTIVITY_HUB;
        _newCarHubPageList = Defaults.NEW_CAR_HUB_PAGE_LIST;
        _twitterUrl = Defaults.TWITTER_URL;
        _usedCarHubPageList = Defaults.USED_CAR_HUB_PAGE_LIST;
        _latestUpdateVersion = Defaults.LATEST_UPDATE_VERSION;
        _latestMandatoryVersion = Defaults.LATEST_MANDATORY_VERSION;
        _mandatoryUpdateMessage = Defaults.MANDATORY_UPDATE_MESSAGE;
        _optionalUpdateMessage = Defaults.OPTIONAL_UPDATE_MESSAGE;
    }

    /**
     * Fallback values, used both at construction and for preference entries that were never
     * written.
     */
    private static class Defaults {
        public final static Boolean ENABLE_QR_CODE = false;
        public final static Boolean ENABLE_ELMAH_LOGGING = false;
        public final static String ERROR_ACTIVITY_HUB = "ExampleApp requires an internet connection. Please check your internet connection and try again.";
        /**
         * Pipe-separated names, with five entries in each of the two page lists.
         */
        public final static String NEW_CAR_HUB_PAGE_LIST = "Value|Photos|Reviews|Options|Dealers";
        public final static String USED_CAR_HUB_PAGE_LIST = "Value|Configurator|Photos|Reviews|Specs";
        public final static String TWITTER_URL = "http://mobile.twitter.com/exampleapp";
        /**
         * Version strings are stored as plain text, and nothing in this class compares them.
         */
        public final static String LATEST_UPDATE_VERSION = "1.1.10";
        public final static String LATEST_MANDATORY_VERSION = "1.0.0";
        public final static String MANDATORY_UPDATE_MESSAGE = "This is the mandatory update description text. Please update the app now.";
        public final static String OPTIONAL_UPDATE_MESSAGE = "A newer version of this app is available. Would you like to update now?";
    }

    /**
     * These are the exact strings the server must send, and some differ from the property names.
     * For example, the Elmah flag arrives as ElmahLoggingEnabled and the mandatory version as
     * LatestMandatoryUpdateVersion.
     */
    public static class Keys {
        public final static String REMOTE_PREFERENCES = "REMOTE";

        public final static String ENABLE_QR_CODE = "EnableQrCodeReader";
        public final static String ENABLE_ELMAH_LOGGING = "ElmahLoggingEnabled";
        public final static String ERROR_ACTIVITY_HUB = "ErrorActivityHub";
        public final static String NEW_CAR_HUB_PAGE_LIST = "NewCarHubPageList";
        public final static String USED_CAR_HUB_PAGE_LIST = "UsedCarHubPageList";
        public final static String TWITTER_URL = "TwitterUrl";
        public final static String DEVICE = "Device";
        public final static String LATEST_UPDATE_VERSION = "LatestUpdateVersion";
        public final static String LATEST_MANDATORY_VERSION = "LatestMandatoryUpdateVersion";
        public final static String MANDATORY_UPDATE_MESSAGE = "MandatoryUpdateMessage";
        public final static String OPTIONAL_UPDATE_MESSAGE = "OptionalUpdateMessage";
    }
}
