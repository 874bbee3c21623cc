/*
 * Builder-built pair of a validity flag and an expiration-status text.
 */
package com.raltafen.clm.tools.pkcs7encryptor.model;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CertificateValidity {
	boolean isValid;
	String expirationDateStatus;

}
