/*
 * Encrypts the personal fields of an estimate request through EstimateHelper.cryptParameters, then
 * decrypts them with an RSA private key read from a PEM file: the RSA-wrapped AES key and the IV
 * sent alongside must open each field back to its original text.
 */
package jp.co.calvadex.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.calvadex.GooUCSearch.util.EstimateHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * EstimateHelper.cryptParameters (CryptAES + CryptRSA) read back with the API stand-in's private
 * key: the RSA-wrapped common key opens every personal field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptTest {

    private static final String[] FIELDS = {"cus_kanji_name", "cus_email", "cus_address", "cus_tel", "area_nm"};

    @Test
    public void estimateFieldsDecryptWithStandInPrivateKey() throws Exception {
        JSONObject info = new JSONObject()
                .put("cus_kanji_name", "山田 太郎")
                .put("cus_email", "taro@example.com")
                .put("cus_address", "東京都港区1-1")
                .put("cus_tel", "0300000000")
                .put("area_nm", "東京都");
        // params gets a copy made through toString, so info keeps the plain values to compare with
        // after cryptParameters rewrites est_info.
        JSONObject params = new JSONObject().put("est_info", new JSONObject(info.toString()));

        EstimateHelper.cryptParameters(RuntimeEnvironment.getApplication(), params);

        JSONObject sent = params.getJSONObject("est_info");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey());
        // The RSA-decrypted com_key is itself Base64 text, so it is decoded once more to get the
        // raw AES key bytes.
        byte[] keyText = rsa.doFinal(Base64.getDecoder().decode(sent.getString("com_key")));
        SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(keyText), "AES");
        // One IV, sent as com_iv, serves every field.
        byte[] iv = Base64.getDecoder().decode(sent.getString("com_iv"));

        for (String field : FIELDS) {
            // Each field must have changed and must decrypt back to its original UTF-8 text.
            assertNotEquals(info.getString(field), sent.getString(field));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A new cipher is made and initialised for each field because doFinal ends the
            // decryption.
            aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] plain = aes.doFinal(Base64.getDecoder().decode(sent.getString(field)));
            assertEquals(info.getString(field), new String(plain, StandardCharsets.UTF_8));
        }
    }

    private static PrivateKey privateKey() throws Exception {
        // The path is relative to the working directory of the test run.
        String pem = new String(Files.readAllBytes(Paths.get("stubs/data/estimate_private_key.pem")), StandardCharsets.US_ASCII);
        // Removing the PEM header and footer lines and all whitespace leaves only the Base64 body,
        // which must hold a PKCS#8 key for PKCS8EncodedKeySpec.
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
    }
}
