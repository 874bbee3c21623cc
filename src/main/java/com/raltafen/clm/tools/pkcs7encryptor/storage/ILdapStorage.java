package com.raltafen.clm.tools.pkcs7encryptor.storage;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;

/**
 * Contract for reading a certificate or CRL from an attribute of an LDAP entry found under dn. A
 * null return means the search matched no entry.
 */
public interface ILdapStorage {

  /**
   * Get a {@link X509Certificate} from LDAP storage
   * 
   * @param url the ldap server url eg : ldap://localhost:610
   * @param authentication the ldap server authentication
   * @param dn the ldap server dn
   * @param attribute the ldap server attribute
   * @return the {@link X509Certificate} file. Could be <code>null</code>
   */
  public X509Certificate getCertificate(final String url, final String authentication,
      final String dn, final String attribute) throws Exception;

  /**
   * Get a {@link CRL} from LDAP storage
   * 
   * @param url the ldap server url eg : ldap://localhost:610
   * @param authentication the ldap server authentication
   * @param dn the ldap server dn
   * @param attribute the ldap server attribute
   * @return the {@link CRL} file. Could be <code>null</code>
   */
  public CRL getCRL(final String url, final String authentication, final String dn,
      final String attribute) throws Exception;
}
