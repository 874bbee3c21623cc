package com.raltafen.clm.tools.pkcs7encryptor.storage;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;

import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class FileStorage {

    private FileStorage() {
        // private constructor to forbid instantiation
    }

    public static X509Certificate getCertificate(String certificateFileName) {

        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(getInputStream(certificateFileName));
        } catch (CertificateException e) {
            log.error("Failed to generate certificate : {}", e.getMessage());
            throw new ToolsEncryptorException(e);
        }
    }

    public static CRL getCRL(String crlFileName) {
        try {
            return CertificateFactory.getInstance("X.509").generateCRL(getInputStream(crlFileName));
        } catch (CertificateException | CRLException e) {
            log.error("Failed to generate crl : {}", e.getMessage());
            throw new ToolsEncryptorException(e);
        }
    }

    private static InputStream getInputStream(String filename) {
        return FileStorage.class.getClassLoader().getResourceAsStream("certificates/" + filename);
    }

}
