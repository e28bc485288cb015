/*
 * Turns text into one-line Base64 AES/CBC ciphertext with the fixed key and IV held in the
 * constants below. Callers take the single shared instance and call encrypt, which builds a fresh
 * Cipher each time.
 */
package com.velmelio.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account values the login, register and reset screens send (AES/CBC/PKCS5Padding,
 * Base64 text); the server decrypts them with the same key and IV.
 */
public class AESOperator {

    /**
     * The UTF-8 bytes of the key and IV text must each be a valid AES length (16 bytes for the
     * IV), or cipher() throws on init.
     */
    private static final String KEY = "velmelioJpxb2019";
    private static final String IV = "0102030405060708";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final AESOperator INSTANCE = new AESOperator();

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws Exception {
        // PKCS5 padding makes the output a multiple of 16 bytes, e.g. 5 text bytes give 16. A null
        // text throws NullPointerException.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line with no trailing newline.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher per call, because a Cipher holds state between init and doFinal.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
