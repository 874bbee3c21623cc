/*
 * Lazily created singleton that returns CRLs by name and keeps the loaded ones in a static map. On
 * a miss it reads the name's config.yaml, passes its CRL section to StorageFacade, and caches any
 * non-null result. A FileNotFoundException is rethrown as ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.manager;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.storage.StorageFacade;

import java.io.FileNotFoundException;
import java.security.cert.CRL;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class CrlManager extends AbstractManager {
	private static final Map<String, CRL> crls = new HashMap<>();

	private static CrlManager instance = null;

	private CrlManager() {}

	public static CrlManager getInstance() {
		if (instance == null) {
			instance = new CrlManager();
		}
		return instance;
	}

	public CRL getCrl(String fileName) {
		if (crls.containsKey(fileName)) {
			log.info("Retrieve the CRL for {} from Cache", fileName);
			return crls.get(fileName);
		}

		log.info("Loading the CRL for {} from filesystem", fileName);


		try {
			CRL crl = StorageFacade.retrieveCRL(fileName, (Map<String, Object>)this.loadConfigFile(fileName).get("CRL"));

			// Only non-null CRLs are stored, so a CRL that is not found is looked up again on each
			// call.
			if (crl != null) {
				crls.put(fileName, crl);
			}
			return crl;
		} catch (FileNotFoundException e) {
			log.error("Error when getting the CRL - {}", e.getMessage());
			throw new ToolsEncryptorException(e);
		}
	}
}
