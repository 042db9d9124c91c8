/*
 * Computes a SHA-256 digest of a text's UTF-8 bytes and returns it as lowercase hex, 64 characters
 * long.
 */
package jaltalio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class Checksums {

  private Checksums() {
  }

  /** The SHA-256 of the text's UTF-8 bytes, in hex. */
  public static String compute(String text) throws NoSuchAlgorithmException {
    // Every Java platform must provide SHA-256, so the declared exception is not expected here.
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
  }
}
