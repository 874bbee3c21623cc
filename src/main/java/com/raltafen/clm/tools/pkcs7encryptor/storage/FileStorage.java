/*
 * Loads X.509 certificates and CRLs from classpath resources under the certificates folder and
 * parses each with the standard X.509 CertificateFactory. Read and parse failures are logged and
 * rethrown as ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.storage;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;

import java.io.IOException;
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

    /**
     * The name is resolved under the certificates folder, so "certs/a.cer" reads the resource
     * "certificates/certs/a.cer". Try-with-resources closes the stream after parsing.
     */
    public static X509Certificate getCertificate(String certificateFileName) {

        try (InputStream inputStream = getInputStream(certificateFileName)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
        } catch (CertificateException | IOException e) {
            log.error("Failed to generate certificate : {}", e.getMessage());
            throw new ToolsEncryptorException(e);
        }
    }

    /**
     * Uses the same resource lookup as getCertificate but parses the data as a CRL, so
     * CRLException is caught as well.
     */
    public static CRL getCRL(String crlFileName) {
        try (InputStream inputStream = getInputStream(crlFileName)) {
            return CertificateFactory.getInstance("X.509").generateCRL(inputStream);
        } catch (CertificateException | CRLException | IOException e) {
            log.error("Failed to generate crl : {}", e.getMessage());
            throw new ToolsEncryptorException(e);
        }
    }

    private static InputStream getInputStream(String filename) {
        // The class loader resolves this against the classpath, not the working directory, and
        // returns null when no such resource exists.
        return FileStorage.class.getClassLoader().getResourceAsStream("certificates/" + filename);
    }

}
