package app.privalor.cash.earning.CommonClass

import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    @JvmField
    val iv: IvParameterSpec
    @JvmField
    val key: SecretKeySpec
    @JvmField
    var cipher: Cipher? = null

    /**
     * Decrypt a string with AES algorithm.
     *
     * @param message hex-encoded cipher text
     * @return the decrypted bytes
     * @throws Exception with a message prefixed by [decrypt]
     */
    @Throws(Exception::class)
    fun decrypt(message: String?): ByteArray {
        if (message == null || message.isEmpty()) {
            throw Exception("Empty string")
        }
        try {
            cipher!!.init(Cipher.DECRYPT_MODE, key, iv)

            // Turn the hex string into bytes
            val encrypted: ByteArray? = if (message.length < 2) {
                null
            } else {
                val len = message.length / 2
                val allbytes = ByteArray(len)
                for (i in 0 until len) {
                    val substring = message.substring(i * 2, i * 2 + 2)
                    allbytes[i] = substring.toInt(16).toByte()
                }
                allbytes
            }
            var decrypted: ByteArray = cipher!!.doFinal(encrypted)
            if (decrypted.isNotEmpty()) {
                var isEmptyCount = 0

                //Iterate back from the end and count the null values that pad the output
                for (i in decrypted.indices.reversed()) {
                    if (decrypted[i].toInt() == 0) {
                        isEmptyCount++
                    } else break
                }
                if (isEmptyCount > 0) {
                    //Calculate new size and create byte array excluding null values
                    val actualDecryptedBytes = ByteArray(decrypted.size - isEmptyCount)
                    System.arraycopy(
                        decrypted, 0, actualDecryptedBytes, 0,
                        decrypted.size - isEmptyCount
                    )
                    decrypted = actualDecryptedBytes
                }
            }
            return decrypted
        } catch (e: Exception) {
            throw Exception("[decrypt] " + e.message)
        }
    }

    /**
     * Encrypt a string with AES algorithm, padding it with spaces to a multiple of 16 bytes.
     *
     * @param message string to be encrypted
     * @return the encrypted bytes
     */
    @Throws(Exception::class)
    fun encrypt(message: String): ByteArray {
        if (message.isEmpty()) {
            throw Exception("Empty string")
        }
        try {
            cipher!!.init(Cipher.ENCRYPT_MODE, key, iv)
            var mMessage = message
            for (i in 0 until 16 - message.toByteArray(Charsets.UTF_8).size % 16) {
                mMessage = "$mMessage "
            }

            return cipher!!.doFinal(mMessage.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            throw Exception("[encrypt] " + e.message)
        }
    }

    /**
     * AesCipher constructor
     */
    init {
        iv =
            IvParameterSpec(aesIv.toByteArray(Charsets.UTF_8))
        key = SecretKeySpec(aesKey.toByteArray(charset("UTF-8")), "AES")
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val aesKey = "YOUR_AES_KEY_16B"
        private const val aesIv = "ki89iu78y67t56r5"

        @JvmStatic
        fun bytesToHex(data: ByteArray?): String? {
            if (data == null) {
                return null
            }
            val len = data.size
            var str = ""
            for (i in 0 until len) {
                if (data[i].toInt() and 0xFF < 16) {
                    str += "0" + Integer.toHexString(data[i].toInt() and 0xFF)
                } else {
                    str += Integer.toHexString(data[i].toInt() and 0xFF)
                }
            }
            return str
        }
    }
}
