/*
 * encryptionByRsa keeps no state between calls. Each call decodes the key resource, builds a
 * PublicKey through KeyFactory and encrypts the data in a single doFinal.
 */
package jp.co.calvadex.crypt;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 公開鍵(RSA)暗号。公開鍵は文字列リソース estimate_public_key(X.509 DER の Base64)から読む。
 * RSA/ECB/PKCS1Padding。
 */
public class CryptRSA {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * data を公開鍵で暗号化する
     */
    public byte[] encryptionByRsa(Context context, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] der = Base64.decode(context.getString(R.string.estimate_public_key), Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding one block holds at most the modulus size minus 11 bytes, for
        // example 245 bytes for a 2048-bit key. Longer data makes doFinal fail, and the output is
        // one block the size of the modulus.
        return cipher.doFinal(data);
    }
}
