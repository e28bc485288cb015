/*
 * Stand-in for the school backend's Nce2AccMsg servlet: accounts. Type 1 registers an account,
 * type 2 logs in, type 3 checks an SMS code issued by Nce2FilterMsg. Accounts are the rows of the
 * "accounts" table, one per phone (acc) and role; acc and psw arrive encrypted by the app's
 * AESOperator (types 1 and 2) and are decrypted here with its key and IV.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Nce2AccMsg implements Servlet {

    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "1":
                return register(request, store);
            case "2":
                return login(request, store);
            case "3":
                return checkCode(request, store);
            default:
                return null;
        }
    }

    /** The account of this phone in this role, or null. */
    static JsonObject account(Store store, String acc, String role) {
        for (JsonObject row : store.where("accounts", "acc", acc)) {
            if (role.equals(Store.text(row, "role"))) {
                return row;
            }
        }
        return null;
    }

    /** The plain text of a value the app encrypted with AESOperator, or null when it is not one. */
    static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("velmelioJpxb2019".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 200 registered; 101001 the account exists in this role; -1 undecryptable input. */
    private Object register(Request request, Store store) {
        String acc = decrypt(request.get("acc"));
        String psw = decrypt(request.get("psw"));
        String role = request.get("role");
        if (acc == null || psw == null || acc.isEmpty() || psw.isEmpty()) {
            return Store.obj("state", "-1");
        }
        if (account(store, acc, role) != null) {
            return Store.obj("state", "101001");
        }
        JsonObject row = Store.obj("acc", acc, "psw", psw, "role", role, "name", acc, "icon", "",
                "schoolid", "", "schoolname", "", "disablegroup", "0",
                "token1", "t1-" + acc, "token2", "t2-" + acc);
        if ("0".equals(role)) {
            row.addProperty("haspet", "0");
            row.addProperty("petname", "");
            row.addProperty("pettype", "");
            row.addProperty("petsex", "");
        }
        store.insert("accounts", row);
        return Store.obj("state", "200");
    }

    /** 200 with the account in data[0]; 101101 no such account; 101102 wrong password; -1 bad input. */
    private Object login(Request request, Store store) {
        String acc = decrypt(request.get("acc"));
        String psw = decrypt(request.get("psw"));
        if (acc == null || psw == null) {
            return Store.obj("state", "-1");
        }
        JsonObject row = account(store, acc, request.get("role"));
        if (row == null) {
            return Store.obj("state", "101101");
        }
        if (!psw.equals(Store.text(row, "psw"))) {
            return Store.obj("state", "101102");
        }
        String registrationId = decrypt(request.get("registration_id"));
        if (registrationId != null) {
            row.addProperty("registration_id", registrationId);
        }
        JsonArray data = new JsonArray();
        data.add(Store.pick(row, "name", "icon", "token1", "token2", "schoolid", "schoolname",
                "disablegroup", "haspet", "petname", "pettype", "petsex"));
        return Store.obj("state", "200", "data", data);
    }

    /**
     * 1 the code is the one last sent to this phone and role (it is used up); 2 another code;
     * 3 the code is older than five minutes; -1 no code was sent, or it was used already.
     */
    private Object checkCode(Request request, Store store) {
        JsonObject sent = Nce2FilterMsg.lastCode(store, request.get("acc"), request.get("role"));
        if (sent == null || Nce2FilterMsg.used(sent)) {
            return Store.obj("state", "-1");
        }
        if (Nce2FilterMsg.expired(sent)) {
            return Store.obj("state", "3");
        }
        if (!Store.text(sent, "code").equals(request.get("code").trim())) {
            return Store.obj("state", "2");
        }
        sent.addProperty("used", "1");
        return Store.obj("state", "1");
    }
}
