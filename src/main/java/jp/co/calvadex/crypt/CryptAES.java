/*
 * AES helpers. getSecretKey makes a random 256-bit key, and encrypt runs one CBC pass with PKCS5
 * padding over the UTF-8 bytes of a string. The ciphertext is returned together with the IV the
 * cipher used, and the caller must keep both the key and that IV, because CBC decryption needs
 * them.
 */
package jp.co.calvadex.crypt;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 共通鍵(AES)暗号。AES/CBC/PKCS5Padding、文字列は UTF-8 で暗号化する。
 */
public class CryptAES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_SIZE = 256;

    /**
     * 暗号文と、それに使った IV
     */
    public static class EncryptedData {
        public byte[] data;
        public byte[] iv;
    }

    /**
     * ランダムな共通鍵を作る
     */
    public static SecretKey getSecretKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_SIZE);
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            // A missing AES provider becomes an unchecked exception, so getSecretKey declares no
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * text を key と iv(16byte) で暗号化する
     */
    public EncryptedData encrypt(SecretKey key, String text, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        EncryptedData encrypted = new EncryptedData();
        // PKCS5 padding adds 1 to 16 bytes, so a 20-byte UTF-8 text gives 32 bytes of ciphertext,
        // and a 16-byte text also gives 32.
        encrypted.data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        encrypted.iv = cipher.getIV();
        return encrypted;
    }
}
