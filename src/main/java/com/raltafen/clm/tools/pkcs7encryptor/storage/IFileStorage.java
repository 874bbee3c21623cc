package com.raltafen.clm.tools.pkcs7encryptor.storage;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;

/**
 * Contract for loading a certificate or CRL by path. It is declared to throw Exception, so
 * implementations choose their own failure type.
 */
public interface IFileStorage {

  /**
   * Get a {@link X509Certificate} file from a certificate path
   * 
   * @param filePath the certificate file path
   * @return a {@link X509Certificate} file
   */
  X509Certificate getCertificate(String filePath) throws Exception;

  /**
   * Get a {@link CRL} file from a crl path
   * 
   * @param filePath the crl file path
   * @return a {@link CRL} file
   */
  CRL getCRL(String filePath) throws Exception;
}
