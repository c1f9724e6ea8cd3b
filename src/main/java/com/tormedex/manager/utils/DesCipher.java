/*
 * DES/CBC/PKCS5 helpers that turn Base64 text into plaintext and back. encryptHashed and
 * decryptHashed share one key derivation (the first eight characters of the uppercased hash of the
 * key plus a fixed suffix) and the IV from ApiUrls.shuffleOrder, so the output of one is read by
 * the other given the same key. decryptRaw takes a different path: it uses the key's own bytes and
 * an inline IV.
 */
package com.tormedex.manager.utils;

import app.sysinfo.StringUtils;

import com.tormedex.manager.utils.Base64Codec;
import com.tormedex.manager.api.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    public static String decryptHashed(String str, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytesdata = Base64Codec.decode(str);
        IvParameterSpec ivSpec = new IvParameterSpec(ApiUrls.shuffleOrder);

        String res = HashUtil.hash(key + "YOUR_KEY_SALT");
        // DES takes an 8-byte key; these eight characters yield eight bytes when each encodes to a
        // single byte in the platform charset.
        String newkey = res.toUpperCase().substring(0, 8);
        SecretKeySpec secretKeySpec = new SecretKeySpec(newkey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        // A wrong key or corrupted ciphertext usually shows up here as BadPaddingException, which
        // propagates to the caller.
        byte[] resultBytes = cipher.doFinal(bytesdata);
        // Decodes with the platform default charset, unlike decryptRaw, which fixes UTF-8.
        // encryptHashed also encodes with the default charset, so the pair matches on one device.
        return new String(resultBytes);
    }

    public static String decryptRaw(String orginalText, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Blank text, a blank key or a key shorter than eight characters returns null instead of
        // throwing; DESKeySpec needs at least eight key bytes.
        if (StringUtils.isNullOrBlank(orginalText) || StringUtils.isNullOrBlank(key) || key.length() < 8) {
            return null;
        } else {
            byte[] descryted = Base64Codec.decode(orginalText);
            // DESKeySpec reads only the first eight bytes of the key, so keys that share those
            // bytes decrypt alike.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] iv = {0x02, 0x04, 0x06, 0x08, 0x01, 0x03,
                    0x05, 0x07};
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] decryptedData = cipher.doFinal(descryted);
            return new String(decryptedData, "UTF-8");
        }
    }

    public static String encryptHashed(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivSpec = new IvParameterSpec(ApiUrls.shuffleOrder);
        String res = HashUtil.hash(key + "YOUR_KEY_SALT");
        String newkey = res.toUpperCase().substring(0, 8);

        SecretKeySpec secretKeySpec = new SecretKeySpec(newkey.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        byte[] resultBytes = cipher.doFinal(data.getBytes());
        // Base64Codec's string output is round-tripped through UTF-8 bytes before it is returned.
        return new String(Base64Codec.encode(resultBytes).getBytes(), "UTF-8");
    }
}
