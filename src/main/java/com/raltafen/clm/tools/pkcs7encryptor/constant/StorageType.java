/*
 * Lists the two certificate storage kinds, each carrying its lowercase text key.
 */
package com.raltafen.clm.tools.pkcs7encryptor.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StorageType {
	FILE("file"),
	LDAP("ldap");

	private final String type;

}
