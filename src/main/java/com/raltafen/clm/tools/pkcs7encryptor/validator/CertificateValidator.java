/*
 * Reports two independent checks on an X.509 certificate: whether the current time falls within
 * its validity period, and whether a given CRL lists it as revoked. Both methods log the outcome
 * and return a result object or status instead of throwing for an expired, not-yet-valid or
 * revoked certificate.
 */
package com.raltafen.clm.tools.pkcs7encryptor.validator;

import com.raltafen.clm.tools.pkcs7encryptor.constant.CertRevokationStatus;
import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateValidity;

import java.security.cert.CRL;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class CertificateValidator {

    public static CertificateValidity checkValidity(X509Certificate certificate) {
        log.info("Check certificate validity");

        boolean isOk;
        String expirationDateStatus;

        // checkValidity() compares against the current system time, and each handled outcome sets
        // both locals, so the builder receives a definite flag and message.
        try {
            certificate.checkValidity();
            isOk = true;
            expirationDateStatus = "OK - Certificate date valid";

        } catch (CertificateExpiredException e) {
            isOk = false;
            expirationDateStatus = "KO - Certificate is expired";

        } catch (CertificateNotYetValidException e) {
            isOk = false;
            expirationDateStatus = "KO - Certificate date not yet valid";
        }
        log.info("Certificate isOk={} / expirationDateStatus={}", isOk, expirationDateStatus);
        return CertificateValidity.builder().isValid(isOk).expirationDateStatus(expirationDateStatus).build();
    }

    public static CertRevokationStatus checkRevokation(X509Certificate certificate, CRL crl) {
        log.info("Check certificate revokation status");

        // A null CRL yields CRL_NOT_FOUND without consulting the certificate; otherwise the status
        // starts as NOT_REVOKED and becomes REVOKED only when the CRL lists the certificate.
        CertRevokationStatus certRevokationStatus = CertRevokationStatus.CRL_NOT_FOUND;
        if (crl != null) {
            certRevokationStatus = CertRevokationStatus.NOT_REVOKED;
            if (crl.isRevoked(certificate)) {
                certRevokationStatus = CertRevokationStatus.REVOKED;
            }
        }
        log.info("Certificate revocation status={}", certRevokationStatus);
        return certRevokationStatus;
    }
}
