/*
 * Encrypts a UTF-8 string with a caller-chosen JCE transformation and key algorithm and returns
 * the raw cipher bytes. Failures from cipher lookup, key setup or doFinal pass to the caller.
 */
package com.garbelix.app.utils

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object Cryptographer {
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun openSSLEncryption(
        data: String,
        key: String,
        encryptionParameters: String,
        secretKeyAlgorithm: String
    ): ByteArray {
        val cipher = Cipher.getInstance(encryptionParameters)
        val keyBytes = key.toByteArray(charset = Charsets.UTF_8)
        // The key bytes are used as given, with no derivation. Their length must suit the
        // algorithm, such as 16, 24 or 32 bytes for AES, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, secretKeyAlgorithm))
        val bytes = data.toByteArray(charset = Charsets.UTF_8)
        return cipher.doFinal(bytes)!!
    }
}
