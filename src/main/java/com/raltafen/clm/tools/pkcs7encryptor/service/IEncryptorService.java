/*
 * Declares encryption of Base64 content for the holder of a named certificate.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service;

public interface IEncryptorService {

    String encryptBase64Content(final String certificateName, final String b64Content);
}
