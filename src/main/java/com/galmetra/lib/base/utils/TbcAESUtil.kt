package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.ConvertUtils
import com.orhanobut.logger.Logger
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) with hex text: the login password is sent encoded, and codes the server
 * sends encoded (error causes, verify codes) are decoded here.
 */
object TbcAESUtil {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * The key shared with the server; a deployment sets its own value here, like the other
     * YOUR_ placeholders in CommonConstant.
     */
    var key: String = "YOUR_AES_KEY_VAL"

    private val UTF_8: Charset = Charset.forName("UTF-8")

    /** Key bytes cut or zero-padded to 16, the AES-128 key length. */
    private fun keySpec(): SecretKeySpec = SecretKeySpec(key.toByteArray(UTF_8).copyOf(16), "AES")

    /**
     * Encodes [content] to upper-case hex; null or empty input gives "".
     */
    fun encode(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        // A new Cipher on each call, because a Cipher holds state and cannot be shared between
        // threads.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec())
        // PKCS5 pads to whole 16-byte blocks. For example, 5 bytes of text give 16 bytes (32 hex
        // characters), and 16 bytes give 32 bytes (64 characters).
        return ConvertUtils.bytes2HexString(cipher.doFinal(content.toByteArray(UTF_8)))
    }

    /**
     * Decodes hex text made by [encode]; text that is not valid cipher text under the key gives "".
     */
    fun decode(hex: String?): String {
        if (hex.isNullOrEmpty()) return ""
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec())
            // A byte length that is not a multiple of 16, or wrong padding, throws and ends in the
            // catch below, so the result is "".
            String(cipher.doFinal(ConvertUtils.hexString2Bytes(hex)), UTF_8)
        } catch (e: Exception) {
            Logger.e("TbcAESUtil", "decode failed: $e")
            ""
        }
    }
}
