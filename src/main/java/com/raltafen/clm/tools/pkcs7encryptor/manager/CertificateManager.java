/*
 * Lazily created singleton that returns X509 certificates by name and caches each one it loads. On
 * a cache miss it reads that name's config.yaml, takes its certificate section, and passes it with
 * the name to StorageFacade. A FileNotFoundException is rethrown as the unchecked
 * ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.manager;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.storage.StorageFacade;

import java.io.FileNotFoundException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class CertificateManager extends AbstractManager {
	private static CertificateManager instance = null;

	/**
	 * Static cache keyed by the exact name passed to getCertificate and shared by every caller of
	 * the singleton.
	 */
	private static Map<String, X509Certificate> certificates = new HashMap<>();

	private CertificateManager() {}

	public static CertificateManager getInstance() {
		if (instance == null) {
			instance = new CertificateManager();
		}
		return instance;
	}

	public X509Certificate getCertificate(String fileName) {
		if (certificates.containsKey(fileName)) {
			log.debug("Retrieve the certificate {} from Map", fileName);
			return certificates.get(fileName);
		}

		return retrieveCertificate(fileName);
	}

	private X509Certificate retrieveCertificate(final String fileName) throws ToolsEncryptorException {
		log.debug("Loading the certificate {} from filesystem", fileName);
		try {
			final X509Certificate certificate = StorageFacade.retrieveCertificate(fileName, getConfig(fileName));
			// A null result is not cached, so a later call for the same name loads it again.
			if (certificate != null) {
				certificates.put(fileName, certificate);
			}
			return certificate;
		} catch (FileNotFoundException e) {
			log.error("Error when getting the certificate - {}", e.getMessage());
			throw new ToolsEncryptorException(e);
		}

	}

	private Map<String, Object> getConfig(String fileName) throws FileNotFoundException {
		// Returns the certificate entry of the YAML root map through an unchecked cast; if that
		// key is absent, this is null.
		return (Map<String, Object>)this.loadConfigFile(fileName).get("certificate");
	}


}
