/*
 * Renders a Date as local date-time text in the JVM's default time zone, dropping the zone.
 */
package com.raltafen.clm.tools.pkcs7encryptor.utils;

import java.time.ZoneId;
import java.util.Date;

public class DateUtils {

  public static String convertToLocalDateTime(final Date date) {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().toString();
  }
}
