/*
 * Checks the status report that the shared certificate service builds for named test certificates.
 * It covers the subject, the validity window as local date-time text, the date status and the
 * revocation status. It also checks that a blank name or a certificate that cannot be found is
 * refused.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateInfos;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class CertificateServiceImplTest {

    @Test
    void validCertificateIsDateValidAndNotRevoked() {
        final CertificateInfos infos = CertificateServiceImpl.getInstance().getCertificateStatus("valid");

        assertEquals("O=Raltafen Test, CN=valid", infos.getSubjectDN());
        // Expected dates go through the same default-zone conversion as the service's output, so
        // these assertions hold whatever zone the JVM runs in.
        assertEquals(localDate("2026-01-01T00:00:00Z"), infos.getBeginingDate());
        assertEquals(localDate("2075-12-31T00:00:00Z"), infos.getEndDate());
        assertTrue(infos.isValid());
        // Status texts are compared exactly, so any change of wording in the service breaks these
        // assertions.
        assertEquals("OK - Certificate date valid", infos.getExpirationDateStatus());
        assertEquals("OK - Certificate is not revokated", infos.getCrlStatus());
    }

    @Test
    void revokedCertificateIsReportedRevoked() {
        assertEquals("KO - Certificate is revokated",
                CertificateServiceImpl.getInstance().getCertificateStatus("revoked").getCrlStatus());
    }

    @Test
    void expiredAndNotYetValidCertificatesAreInvalidWithoutCrl() {
        // Both certificates fall outside their validity window, one after it ends and one before
        // it begins, so both must be reported invalid.
        final CertificateInfos expired = CertificateServiceImpl.getInstance().getCertificateStatus("expired");
        final CertificateInfos notYetValid = CertificateServiceImpl.getInstance().getCertificateStatus("notyetvalid");

        assertFalse(expired.isValid());
        assertEquals("KO - Certificate is expired", expired.getExpirationDateStatus());
        // An expired certificate reports "No CRL found" as its revocation status; only the expired
        // case asserts this.
        assertEquals("No CRL found", expired.getCrlStatus());
        assertFalse(notYetValid.isValid());
        assertEquals("KO - Certificate date not yet valid", notYetValid.getExpirationDateStatus());
    }

    @Test
    void blankNameOrMissingCertificateFileIsRefused() {
        // A whitespace-only name fails as an argument error, while a name with no certificate
        // behind it fails as ToolsEncryptorException.
        assertThrows(IllegalArgumentException.class, () -> CertificateServiceImpl.getInstance().getCertificateStatus(" "));
        assertThrows(ToolsEncryptorException.class, () -> CertificateServiceImpl.getInstance().getCertificateStatus("missing"));
    }

    /**
     * Converts a UTC ISO-8601 instant to default-zone local text, e.g. 2026-01-01T00:00:00Z
     * becomes "2026-01-01T01:00" in a UTC+1 zone, with seconds omitted when zero.
     */
    private static String localDate(String instant) {
        return LocalDateTime.ofInstant(Instant.parse(instant), ZoneId.systemDefault()).toString();
    }
}
