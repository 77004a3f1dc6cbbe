/*
 * Reads and writes the user's location choice and contact details in the app's default
 * SharedPreferences, with each key name taken from a string resource. Each getter looks its key up
 * on every call and falls back to a default when nothing is stored. Each setter opens its own
 * editor, writes a single key and commits it at once, so no batching or ordering between setters
 * is needed.
 */
package com.welrivel.mobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrivel.mobile.R;

public class SettingsUtil {
    private final Context context;
    private SharedPreferences prefs;

    /**
     * Keeps the context because every getter and setter resolves its key string through it.
     */
    public SettingsUtil(Context context) {
        this.context = context;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }


    public boolean getUseCurrentLocation() {
        // Falls back to true when the user has never stored a value, so the current location is
        // used by default.
        return prefs.getBoolean(context.getString(R.string.use_current_location_key), true);
    }

    public String getZipcode() {
        // Yields null when no zipcode has been stored, so callers must handle a missing value.
        return prefs.getString(context.getString(R.string.zipcode_key), null);
    }

    public String getFirstName() {
        return prefs.getString(context.getString(R.string.firstname_key), null);
    }

    public String getLastName() {
        return prefs.getString(context.getString(R.string.lastname_key), null);
    }

    public String getEmail() {
        return prefs.getString(context.getString(R.string.email_key), null);
    }

    public String getPhoneNumber() {
        return prefs.getString(context.getString(R.string.phone_key), null);
    }

    public void setEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(context.getString(R.string.email_key), email);

        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        edit.commit();
    }

    public void setFirstName(String firstname) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(context.getString(R.string.firstname_key), firstname);

        edit.commit();
    }

    public void setLastName (String lastname) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(context.getString(R.string.lastname_key), lastname);

        edit.commit();
    }

    public void setPhoneNumber (String phonenumber){
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(context.getString(R.string.phone_key), phonenumber);

        edit.commit();
    }

    /**
     * Commits an editor that holds no changes, so it leaves every stored value as it was.
     */
    public void commit()
    {
        SharedPreferences.Editor edit = prefs.edit();
        edit.commit();
    }
}
