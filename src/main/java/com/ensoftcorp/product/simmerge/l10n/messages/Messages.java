/*
 * Loads the report's text patterns once, when the object is built, and formats them with ICU
 * MessageFormat, filling the arguments into each pattern.
 */
package com.ensoftcorp.product.simmerge.l10n.messages;

import com.ibm.icu.text.MessageFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The report's texts: the pattern of each key, from messages.properties beside this class.
 */
public class Messages {

  private final Properties patterns = new Properties();

  public Messages() {
    try (InputStream in = Messages.class.getResourceAsStream("messages.properties")) {
      patterns.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String translate(MessageKey key, Object... args) {
    // The pattern is looked up by the enum constant's name, so each property key must match a name
    // such as report_summary.
    return MessageFormat.format(patterns.getProperty(key.name()), args);
  }
}
