/*
 * Rejects a null, empty or whitespace-only argument by throwing IllegalArgumentException naming
 * that argument.
 */
package com.raltafen.clm.tools.pkcs7encryptor.validator;

import org.apache.commons.lang3.StringUtils;

public class ArgumentValidator {

	public static void requireNonBlank(String value, String argName) {
		if (StringUtils.isBlank(value)) {
			throw new IllegalArgumentException(String.format("Argument %s must not be blank", argName));
		}
	}
}
