/*
 * Opens a classpath resource named certificates/ plus the given path through the current thread's
 * context class loader.
 */
package com.raltafen.clm.tools.pkcs7encryptor.utils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUtils {

  public static InputStream getInputStream(final String path) throws FileNotFoundException {
    InputStream inputStream =
        Thread.currentThread().getContextClassLoader().getResourceAsStream("certificates/" + path);

    // A missing resource comes back as null and is turned into FileNotFoundException, which
    // callers catch as an IOException.
    if (inputStream == null) {
      throw new FileNotFoundException(String.format("Ressource path %s doesn't exist", path));
    }

    return inputStream;
  }
}
