/*
 * Loads an X.509 certificate or CRL from a classpath resource opened through FileUtils and parses
 * it with the JDK CertificateFactory. Both public methods call one helper, and a boolean selects
 * the kind to parse. I/O and parse errors are logged and rethrown wrapped in
 * ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.storage.impl;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.storage.IFileStorage;
import com.raltafen.clm.tools.pkcs7encryptor.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileStorageImpl implements IFileStorage {

  private static final Logger log = LoggerFactory.getLogger(FileStorageImpl.class);
  private static FileStorageImpl INSTANCE = null;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static FileStorageImpl getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new FileStorageImpl();
    }
    return INSTANCE;
  }

  @Override
  public X509Certificate getCertificate(final String filePath) {

    return (X509Certificate) getCertificateOrCrl(filePath, true);
  }

  @Override
  public CRL getCRL(final String filePath) {

    return (CRL) getCertificateOrCrl(filePath, false);
  }

  private Object getCertificateOrCrl(final String filePath, final boolean isCertificate) {
    log.info("Load " + (isCertificate ? "certificate" : "CRL") + " from path {}",
        filePath);

    // Try-with-resources closes the resource stream after parsing, and also when parsing throws.
    try (InputStream inputStream = FileUtils.getInputStream(filePath)) {
      final CertificateFactory cf = CertificateFactory.getInstance("X.509");
      if (isCertificate) {
        // CertificateFactory reads one certificate from the stream and accepts either DER bytes or
        // PEM text.
        return cf.generateCertificate(inputStream);
      } else {
        return cf.generateCRL(inputStream);
      }
    } catch (CertificateException | IOException | CRLException e) {
      log.error("Error when getting the certificate or CRL - {}", e.getMessage());
      // The overrides declare no checked exceptions, so ToolsEncryptorException must be unchecked,
      // and callers are not forced to handle it.
      throw new ToolsEncryptorException(e);
    }
  }

}
