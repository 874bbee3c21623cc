/*
 * Encrypts Base64 data supplied by the caller into a CMS enveloped message for the holder of a
 * named certificate. encryptBase64Content checks both arguments and loads the certificate. It
 * refuses the certificate if its CRL marks it revoked, then hands it to encrypt and Base64-encodes
 * the bytes that come back. Any failure after the argument checks is logged and rethrown as
 * ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service.impl;

import com.raltafen.clm.tools.pkcs7encryptor.constant.CertRevokationStatus;
import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.manager.CertificateManager;
import com.raltafen.clm.tools.pkcs7encryptor.manager.CrlManager;
import com.raltafen.clm.tools.pkcs7encryptor.service.IEncryptorService;
import com.raltafen.clm.tools.pkcs7encryptor.validator.ArgumentValidator;
import com.raltafen.clm.tools.pkcs7encryptor.validator.CertificateValidator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import lombok.extern.log4j.Log4j2;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

@Log4j2
public class EncryptorServiceImpl implements IEncryptorService {

    private static IEncryptorService INSTANCE = null;

    private EncryptorServiceImpl() {
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards.
     */
    public static IEncryptorService getInstance() {

        if (null == INSTANCE) {
            INSTANCE = new EncryptorServiceImpl();
        }

        return INSTANCE;
    }

    /**
     * Decodes the Base64 input to raw bytes and seals them. The generator draws a random AES-128
     * key and encrypts the content in CBC mode. It stores that key, encrypted under the
     * certificate's public key, for the only recipient.
     */
    private byte[] encrypt(X509Certificate certificate, String b64Content) throws IOException, CMSException, CertificateEncodingException {

        // Init generator
        final CMSEnvelopedDataGenerator cmsEnvelopedDataGenerator = new CMSEnvelopedDataGenerator();
        // The recipient is identified by this certificate's issuer and serial number, and its
        // public key wraps the content key.
        JceKeyTransRecipientInfoGenerator jceKey = new JceKeyTransRecipientInfoGenerator(certificate);
        cmsEnvelopedDataGenerator.addRecipientInfoGenerator(jceKey);

        // Decode b64 content
        final byte[] bContent = Base64.getDecoder().decode(b64Content.getBytes(StandardCharsets.UTF_8));

        // Encrypt content
        CMSProcessableByteArray msg = new CMSProcessableByteArray(bContent);
        // Malformed Base64 makes the decoder above throw IllegalArgumentException before any
        // encryption; encryptBase64Content wraps it like any other failure.
        CMSEnvelopedData cmsEnvelopedData = cmsEnvelopedDataGenerator.generate(msg, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build());
        return cmsEnvelopedData.getEncoded();
    }

    @Override
    public String encryptBase64Content(final String certificateName, final String b64Content) {

        // Check input args
        ArgumentValidator.requireNonBlank(certificateName, "certificateName");
        // These checks run outside the try block, so anything they throw for a blank argument is
        // not wrapped in ToolsEncryptorException.
        ArgumentValidator.requireNonBlank(b64Content, "b64Content");
        log.debug("Encrypt content with certificate={}", certificateName);

        // The revocation check comes before encrypt, so a revoked certificate never gets data. Its
        // ToolsEncryptorException is caught below and wrapped again.
        try {
            // Récupérer le certificat
            final X509Certificate certificate = CertificateManager.getInstance().getCertificate(certificateName);

            // Vérifier la CRL
            checkCertificateRevokation(certificate, certificateName);

            // Encrypter le contenu
            final byte[] bEncryptedData = encrypt(certificate, b64Content);
            log.info("Content encryption is OK");

            // Retourner la donnée encodé en b64
            return new String(Base64.getEncoder().encode(bEncryptedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("Error during encryption - {}", e.getMessage());
            throw new ToolsEncryptorException(e);
        }

    }

    private void checkCertificateRevokation(X509Certificate certificate, String certificateName) throws ToolsEncryptorException {
        // Only REVOKED blocks encryption; the call goes on for any other status the validator
        // returns.
        final CertRevokationStatus revokationStatus = CertificateValidator.checkRevokation(certificate, CrlManager.getInstance().getCrl(certificateName));
        if (CertRevokationStatus.REVOKED.equals(revokationStatus)) {
            log.error("Revoked certificate, cannot proceed with the encryption");
            throw new ToolsEncryptorException(CertRevokationStatus.REVOKED.getDescription());
        }
    }
}
