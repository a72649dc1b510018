// Stand-in for the cloud-storage SDK's KiiUser: accounts of the in-memory cloud (name, password, custom fields, push
// installations), the signed-in user, and user-scope buckets. Callbacks come on the main thread.
package com.brivelor.cloud.storage;

import android.os.Handler;
import android.os.Looper;

import com.brivelor.cloud.storage.callback.KiiUserCallBack;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KiiUser {
    private static final Map<String, KiiUser> ACCOUNTS = new HashMap<>();
    private static KiiUser sCurrentUser;
    private static int sToken;

    private final String username;
    String id;
    private String password;
    private JSONObject fields = new JSONObject();
    final List<String> installations = new ArrayList<>();

    private KiiUser(String username) {
        this.username = username;
    }

    /**
     * This stub accepts any name. The SDK rejects an invalid user name here with
     * IllegalArgumentException.
     */
    public static KiiUser createWithUsername(String username) {
        return new KiiUser(username);
    }

    public static KiiUser getCurrentUser() {
        return sCurrentUser;
    }

    public String getUsername() {
        return username;
    }

    public void set(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean has(String key) {
        return fields.has(key);
    }

    public Object getObject(String key) {
        return fields.opt(key);
    }

    public Boolean getBoolean(String key, Boolean fallback) {
        Object value = fields.opt(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    /** Creates the account and signs it in. */
    public void register(String password) throws AppException, IOException {
        // The stub has no password check. The SDK's register throws IllegalArgumentException for
        // an invalid password before contacting the cloud.
        synchronized (ACCOUNTS) {
            if (ACCOUNTS.containsKey(username)) {
                throw new ConflictException("User already exists: " + username, ConflictException.Reason.USER_ALREADY_EXISTS);
            }
            KiiUser account = new KiiUser(username);
            account.id = UUID.randomUUID().toString();
            account.password = password;
            account.fields = KiiObject.copy(fields);
            ACCOUNTS.put(username, account);
            id = account.id;
        }
        sCurrentUser = this;
    }

    public static KiiUser logIn(String username, String password) throws AppException, IOException {
        KiiUser account;
        synchronized (ACCOUNTS) {
            account = ACCOUNTS.get(username);
        }
        if (account == null || !account.password.equals(password)) {
            throw new AppException("invalid_grant: wrong user name or password");
        }
        sCurrentUser = account.copy();
        return sCurrentUser;
    }

    public static void logOut() {
        sCurrentUser = null;
    }

    private KiiUser copy() {
        KiiUser user = new KiiUser(username);
        user.id = id;
        user.fields = KiiObject.copy(fields);
        return user;
    }

    private KiiUser account() throws NotFoundException {
        synchronized (ACCOUNTS) {
            KiiUser account = ACCOUNTS.get(username);
            if (account == null) {
                throw new NotFoundException("User not found", null, NotFoundException.Reason.USER_NOT_FOUND, username);
            }
            return account;
        }
    }

    public void update(UserFields userFields) throws AppException, IOException {
        KiiUser account = account();
        try {
            for (Iterator<String> keys = userFields.fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                account.fields.put(key, userFields.fields.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        fields = KiiObject.copy(account.fields);
    }

    public KiiBucket bucket(String name) {
        return new KiiBucket("kiicloud://users/" + id + "/buckets/" + name);
    }

    public static KiiUser findUserByUserName(String username) throws AppException, IOException {
        return new KiiUser(username).account().copy();
    }

    public static int findUserByUserName(final String username, final KiiUserCallBack callback) {
        final int token = ++sToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFindCompleted(token, sCurrentUser, findUserByUserName(username), null);
                } catch (Exception e) {
                    callback.onFindCompleted(token, sCurrentUser, null, e);
                }
            }
        });
        return token;
    }

    /** Reloads this user's fields from the cloud. */
    public void refresh(final KiiUserCallBack callback) {
        final int token = ++sToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    fields = KiiObject.copy(account().fields);
                    callback.onRefreshCompleted(token, null);
                } catch (Exception e) {
                    callback.onRefreshCompleted(token, e);
                }
            }
        });
    }

    /**
     * The development flag is ignored in this stub. In the SDK it chooses between the development
     * and production push environments.
     */
    public static KiiPushInstallation pushInstallation(boolean development) {
        return new KiiPushInstallation();
    }

    /** Push installation of the signed-in user: the device token is recorded with the account. */
    public static class KiiPushInstallation {
        public void install(String token) throws AppException, IOException {
            if (sCurrentUser == null) {
                throw new IllegalStateException("No user is signed in.");
            }
            KiiUser account = sCurrentUser.account();
            synchronized (ACCOUNTS) {
                account.installations.add(token);
            }
        }
    }
}
