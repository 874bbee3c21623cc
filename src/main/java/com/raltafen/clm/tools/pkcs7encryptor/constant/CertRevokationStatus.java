/*
 * Three revocation-check outcomes, each carrying a readable description exposed through a
 * Lombok-generated getter.
 */
package com.raltafen.clm.tools.pkcs7encryptor.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CertRevokationStatus {
	NOT_REVOKED("OK - Certificate is not revokated"),
	REVOKED("KO - Certificate is revokated"),
	CRL_NOT_FOUND("No CRL found");

	private final String description;

}
