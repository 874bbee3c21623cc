/*
 * Checks the encryption service end to end. Content goes in as Base64, and the Base64 result is
 * parsed as CMS enveloped data. The matching private key from the test resources must then recover
 * the original bytes. It also checks that encryption is refused for a revoked certificate and for
 * empty content.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.junit.jupiter.api.Test;

class EncryptorServiceImplTest {

    @Test
    void encryptedContentIsDecryptedByTheCertificateHolder() throws Exception {
        final byte[] content = "Secret content".getBytes(StandardCharsets.UTF_8);

        final String b64Encrypted = EncryptorServiceImpl.getInstance()
                .encryptBase64Content("valid", Base64.getEncoder().encodeToString(content));

        final CMSEnvelopedData envelopedData = new CMSEnvelopedData(Base64.getDecoder().decode(b64Encrypted));
        // The content cipher is checked by OID and must be AES-128 in CBC mode.
        assertEquals(CMSAlgorithm.AES128_CBC.getId(), envelopedData.getEncryptionAlgOID());
        // Only the first recipient is tried; next() throws NoSuchElementException if the envelope
        // holds none.
        final RecipientInformation recipient = envelopedData.getRecipientInfos().getRecipients().iterator().next();
        assertArrayEquals(content, recipient.getContent(new JceKeyTransEnvelopedRecipient(privateKey())));
    }

    @Test
    void revokedCertificateOrBlankContentIsRefused() {
        final ToolsEncryptorException exception = assertThrows(ToolsEncryptorException.class,
                () -> EncryptorServiceImpl.getInstance().encryptBase64Content("revoked", "AQID"));
        // The revocation failure arrives wrapped, with the CRL status text as the message of its
        // cause.
        assertEquals("KO - Certificate is revokated", exception.getCause().getMessage());
        // Empty content is an argument error, not a ToolsEncryptorException.
        assertThrows(IllegalArgumentException.class, () -> EncryptorServiceImpl.getInstance().encryptBase64Content("valid", ""));
    }

    private static PrivateKey privateKey() throws Exception {
        // getResourceAsStream returns null for an absent resource, so a missing key file ends in a
        // NullPointerException.
        final String pem = new String(EncryptorServiceImplTest.class.getClassLoader()
                .getResourceAsStream("certificates/valid/private-key.pem").readAllBytes(), StandardCharsets.US_ASCII);
        // Strips the PEM BEGIN/END lines and all whitespace, leaving bare Base64 that must be a
        // PKCS#8 key body for PKCS8EncodedKeySpec to parse.
        final String b64Key = pem.replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64Key)));
    }
}
