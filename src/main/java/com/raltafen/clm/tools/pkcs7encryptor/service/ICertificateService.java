/*
 * Declares the lookup that reports a named certificate's validity and revocation status.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service;

import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateInfos;

public interface ICertificateService {

    CertificateInfos getCertificateStatus(final String certificateName);
}
