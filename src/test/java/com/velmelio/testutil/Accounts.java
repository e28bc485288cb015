/*
 * Signs a test in by writing a seeded account's session into SPUtil. It first finds the account's
 * row in the store by acc and role, and throws if there is none. It then copies the profile and
 * token fields, copies the pet fields only for a student (role 0) with haspet "1", and sets
 * usertype "1" for role 2.
 */
package com.velmelio.testutil;

import android.content.Context;

import backend.Store;

import com.google.gson.JsonObject;
import com.velmelio.common.utils.SPUtil;

/** Stores a seeded account's session the way LoginActivity does, so a test starts logged in. */
public final class Accounts {
    private Accounts() {
    }

    public static void signIn(Context context, Store store, String acc, int role) {
        // When several rows match both acc and role, the last one is used.
        JsonObject row = null;
        for (JsonObject r : store.where("accounts", "acc", acc)) {
            if (String.valueOf(role).equals(Store.text(r, "role"))) {
                row = r;
            }
        }
        if (row == null) {
            throw new IllegalArgumentException("no seeded account " + acc + " with role " + role);
        }
        // Role and account keys are written first, then each profile field is copied under the
        // same key it has in the row.
        SPUtil.put(context, "roletype", role);
        SPUtil.put(context, "account", acc);
        SPUtil.put(context, "remberaccount", acc);
        for (String key : new String[]{"name", "icon", "token1", "token2", "schoolid", "schoolname", "disablegroup"}) {
            SPUtil.put(context, key, Store.text(row, key));
        }
        if (role == 0 && "1".equals(Store.text(row, "haspet"))) {
            SPUtil.put(context, "petname", Store.text(row, "petname"));
            SPUtil.put(context, "servicepettype", Store.text(row, "pettype"));
            SPUtil.put(context, "petgendar", Store.text(row, "petsex"));
        }
        if (role == 2) {
            SPUtil.put(context, "usertype", "1");
        }
    }
}
