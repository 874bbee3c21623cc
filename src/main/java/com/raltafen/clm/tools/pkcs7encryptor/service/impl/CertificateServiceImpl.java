/*
 * Builds a status report for a named certificate from its date validity and its revocation state.
 * The certificate comes from CertificateManager and the CRL from CrlManager, both looked up by the
 * caller's name. CertificateValidator judges each one. The result is a CertificateInfos holding
 * the subject DN, the validity flag, the expiry status, both validity bounds as strings and the
 * CRL status description.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service.impl;

import com.raltafen.clm.tools.pkcs7encryptor.constant.CertRevokationStatus;
import com.raltafen.clm.tools.pkcs7encryptor.manager.CertificateManager;
import com.raltafen.clm.tools.pkcs7encryptor.manager.CrlManager;
import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateInfos;
import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateValidity;
import com.raltafen.clm.tools.pkcs7encryptor.service.ICertificateService;
import com.raltafen.clm.tools.pkcs7encryptor.utils.DateUtils;
import com.raltafen.clm.tools.pkcs7encryptor.validator.ArgumentValidator;
import com.raltafen.clm.tools.pkcs7encryptor.validator.CertificateValidator;

import java.security.cert.X509Certificate;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class CertificateServiceImpl implements ICertificateService {

    private static ICertificateService INSTANCE = null;

    private CertificateServiceImpl() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on later calls.
     * The constructor is private, so this is the only way to get one.
     */
    public static ICertificateService getInstance() {

        if (null == INSTANCE) {
            INSTANCE = new CertificateServiceImpl();
        }

        return INSTANCE;
    }

    @Override
    public CertificateInfos getCertificateStatus(String certificateName) {

        // Check input args
        ArgumentValidator.requireNonBlank(certificateName, "certificateName");
        log.info("Get infos for certificate {}", certificateName);

        // Récupérer certificat et CRL
        final X509Certificate certificate = CertificateManager.getInstance().getCertificate(certificateName);

        // Valider le certificat
        final CertificateValidity validity = CertificateValidator.checkValidity(certificate);
        // A revoked certificate only shows up in the CRL status here. Unlike the encryptor, no
        // exception is raised for it.
        final CertRevokationStatus certRevokationStatus = CertificateValidator.checkRevokation(certificate, CrlManager.getInstance().getCrl(certificateName));

        // Contruire le model de sortie
        final String endDate = DateUtils.convertToLocalDateTime(certificate.getNotAfter());
        // Both bounds go through the same DateUtils conversion, so the begin and end dates share
        // one string format.
        final String beginningDate = DateUtils.convertToLocalDateTime(certificate.getNotBefore());
        final CertificateInfos infos = CertificateInfos.builder()
                .subjectDN(certificate.getSubjectDN().toString())
                .isValid(validity.isValid())
                .expirationDateStatus(validity.getExpirationDateStatus())
                .endDate(endDate)
                .beginingDate(beginningDate)
                .crlStatus(certRevokationStatus.getDescription())
                .build();

        log.info("Certificate infos OK");
        return infos;
    }
}
