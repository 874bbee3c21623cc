/*
 * Builder-built data holder for one certificate's subject, validity window and statuses; Jackson
 * omits null or empty fields when serializing it.
 */
package com.raltafen.clm.tools.pkcs7encryptor.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CertificateInfos {
    String subjectDN;
    boolean isValid;
    String beginingDate;
    String endDate;
    String expirationDateStatus;
    String crlStatus;

}
