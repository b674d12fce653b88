package stubserver;

import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's cipher (CommonClass/AesCipher): AES/CBC/NoPadding with a fixed key and iv, the plain
 * text padded with spaces to a multiple of 16, the cipher text sent as lower-case hex.
 */
final class AesCodec {
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ki89iu78y67t56r5".getBytes(StandardCharsets.UTF_8);

    private AesCodec() {
    }

    /** Pads as AesCipher.encrypt does: 16 - (UTF-8 size % 16) spaces, so always 1 to 16. */
    static String encryptToHex(String message) throws Exception {
        StringBuilder padded = new StringBuilder(message);
        for (int i = 0; i < 16 - message.getBytes(StandardCharsets.UTF_8).length % 16; i++) {
            padded.append(' ');
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] out = cipher.doFinal(padded.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(out.length * 2);
        for (byte b : out) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /** Hex cipher text to the plain text, with the space padding and any NUL bytes removed. */
    static String decryptHex(String hex) throws Exception {
        String h = hex.trim();
        if (h.isEmpty() || h.length() % 32 != 0) {
            throw new IllegalArgumentException("cipher text is not whole AES blocks");
        }
        byte[] data = new byte[h.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        String plain = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        int end = plain.length();
        while (end > 0 && (plain.charAt(end - 1) == ' ' || plain.charAt(end - 1) == '\0')) {
            end--;
        }
        return plain.substring(0, end).replace("\0", "");
    }

    /** Escapes every non-ASCII character so the reply's character count equals its UTF-8 size. */
    static String asciiJson(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
