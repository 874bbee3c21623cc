/*
 * Routes certificate and CRL lookups either to classpath files or to an LDAP directory, using each
 * loader's shared lazily created instance. File lookups pass the path straight through. LDAP
 * lookups read four strings from a config map and share one private helper, which a boolean
 * switches between certificate and CRL retrieval. Load failures reach callers as the loaders'
 * exceptions.
 */
package com.raltafen.clm.tools.pkcs7encryptor.facade;

import com.raltafen.clm.tools.pkcs7encryptor.storage.impl.FileStorageImpl;
import com.raltafen.clm.tools.pkcs7encryptor.storage.impl.LdapStorageImpl;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.Map;

public class StorageFacade {

  /**
   * Call {@link FileStorageImpl#getCertificate(String)}
   */
  public X509Certificate retrieveCertificateFromFile(final String filePath) {

    return FileStorageImpl.getInstance().getCertificate(filePath);
  }

  /**
   * Call {@link FileStorageImpl#getCRL(String)}
   */
  public CRL retrieveCrlFromFile(final String filePath) {

    return FileStorageImpl.getInstance().getCRL(filePath);
  }

  /**
   * Call {@link LdapStorageImpl#getCertificate(String, String, String, String)}
   */
  public X509Certificate retrieveCertificateFromLdap(final Map<String, Object> certificateConfig) {

    // The cast holds because the true branch of the helper ends in LdapStorageImpl.getCertificate,
    // which returns an X509Certificate or null.
    return (X509Certificate) this.getCertificateOrCrl(certificateConfig, true);
  }

  /**
   * Call {@link LdapStorageImpl#getCRL(String, String, String, String)}
   */
  public CRL retrieveCrlFromLdap(final Map<String, Object> certificateConfig) {

    return (CRL) this.getCertificateOrCrl(certificateConfig, false);
  }

  /**
   * Expects the keys url, authentication, dn and attribute. A missing key yields null, and a
   * non-String value fails the cast with ClassCastException.
   */
  private Object getCertificateOrCrl(final Map<String, Object> certificateConfig,
      final boolean isCertificate) {
    final String url = (String) certificateConfig.get("url");
    final String authentication = (String) certificateConfig.get("authentication");
    final String dn = (String) certificateConfig.get("dn");
    final String attribute = (String) certificateConfig.get("attribute");

    if (isCertificate) {
      return LdapStorageImpl.getInstance().getCertificate(url, authentication, dn, attribute);
    } else {
      return LdapStorageImpl.getInstance().getCRL(url, authentication, dn, attribute);
    }
  }
}
