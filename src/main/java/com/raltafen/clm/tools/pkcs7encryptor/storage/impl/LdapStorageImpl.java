/*
 * Fetches a certificate or CRL from an LDAP directory through JNDI. It builds a connection
 * environment from the given URL and authentication mechanism, then searches the subtree under dn
 * with a filter that matches every entry. It takes the named attribute of the first result as raw
 * bytes and parses them with an X.509 CertificateFactory. An empty search returns null, while
 * naming and parse errors are logged and rethrown as ToolsEncryptorException.
 */
package com.raltafen.clm.tools.pkcs7encryptor.storage.impl;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.storage.ILdapStorage;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapStorageImpl implements ILdapStorage {

  private static final Logger log = LoggerFactory.getLogger(LdapStorageImpl.class);
  /**
   * Selects the JDK's built-in LDAP provider as the JNDI context factory.
   */
  private final static String INITIAL_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
  private static LdapStorageImpl INSTANCE = null;

  public static LdapStorageImpl getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new LdapStorageImpl();
    }
    return INSTANCE;
  }

  @Override
  public X509Certificate getCertificate(final String url, final String authentication,
      final String dn, final String attribute) {

    return (X509Certificate) getCertificateOrCrl(url, authentication, dn, attribute, true);
  }

  @Override
  public CRL getCRL(final String url, final String authentication, final String dn,
      final String attribute) {

    return (CRL) getCertificateOrCrl(url, authentication, dn, attribute, false);
  }

  private Object getCertificateOrCrl(final String url, final String authentication, final String dn,
      final String attribute, final boolean isCertificate) {
    log.debug("Load " + (isCertificate ? "certificate" : "CRL")
        + " from LDAP: url={} / authentication={} / dn={} / attribute={}", url, authentication, dn,
        attribute);

    // the search filter
    String filter = "(objectClass=*)";

    // the environment of connection
    Hashtable<String, String> env = new Hashtable<String, String>(11);
    env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
    env.put(Context.PROVIDER_URL, url);
    // This is the mechanism name only; no principal or credentials are set. A null url or
    // authentication makes Hashtable.put throw NullPointerException before any connection is made.
    env.put(Context.SECURITY_AUTHENTICATION, authentication);

    try {
      DirContext ctx = new InitialDirContext(env);

      // the extracting attributes is a subtree
      SearchControls constraints = new SearchControls();
      // Subtree scope covers dn and all its descendants. With the match-all filter, the result
      // used below is whichever entry the server returns first.
      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

      // searching in ldap
      NamingEnumeration<SearchResult> res = ctx.search(dn, filter, constraints);

      // An empty result is reported as null rather than as an exception, so callers receive a null
      // certificate or CRL.
      if (!res.hasMore()) {
        return null;
      }

      SearchResult sr = res.next();
      Attributes attrs = sr.getAttributes();
      Attribute attr = attrs.get(attribute);
      // attr.get() returns the attribute's first value. The cast requires that value to arrive as
      // binary bytes, such as DER data.
      ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) attr.get());

      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      if (isCertificate) {
        return cf.generateCertificate(bais);
      } else {
        return cf.generateCRL(bais);
      }
    } catch (NamingException | CertificateException | CRLException e) {
      log.error("Error when getting the certificate or CRL - {}", e.getMessage());
      throw new ToolsEncryptorException(e);
    }
  }
}
