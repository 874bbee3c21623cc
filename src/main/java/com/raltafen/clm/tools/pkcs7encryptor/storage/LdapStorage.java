/*
 * Reads a certificate or CRL stored as a binary attribute of an LDAP directory entry through JNDI.
 * getCertificate and getCRL share one routine. It connects to the given URL, searches the subtree
 * under a base DN, takes the first entry found and parses the named attribute's bytes with the
 * X.509 CertificateFactory. Each call opens a new directory context.
 */
package com.raltafen.clm.tools.pkcs7encryptor.storage;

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

import lombok.extern.log4j.Log4j2;

@Log4j2
public class LdapStorage {

    private static final String INITIAL_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
    private static LdapStorage INSTANCE = null;

    /**
     * Returns one lazily created instance. The class declares no constructor, so direct
     * instantiation is also possible.
     */
    public static LdapStorage getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new LdapStorage();
        }

        return INSTANCE;
    }

    public X509Certificate getCertificate(String providerUrl, String authentication, String dnSearch, String attr) {
        return (X509Certificate) getCertificateOrCrl(providerUrl, authentication, dnSearch, attr, true);
    }

    public CRL getCRL(String providerUrl, String authentication, String dnSearch, String attr) {
        return (CRL) getCertificateOrCrl(providerUrl, authentication, dnSearch, attr, false);
    }

    /**
     * isCert picks the parser: true yields a Certificate and false a CRL, which the public callers
     * cast to their return types. If the search finds no entry, null is returned.
     */
    private Object getCertificateOrCrl(String providerUrl, String authentication, String dnSearch, String attr, boolean isCert) {
        log.debug("Load " + (isCert ? "certificate" : "CRL") + " from LDAP: url={} / authentication={} / dn={} / attribute={}", providerUrl, authentication, dnSearch, attr);
        try {
            DirContext initialContext = prepareInitialContext(providerUrl, authentication);
            NamingEnumeration<SearchResult> searchResults = searchInContext(initialContext, dnSearch);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Only the first search result is read; other matches under the base DN are ignored,
            // and their order is up to the server.
            if (searchResults.hasMore()) {
                SearchResult searchResult = searchResults.next();
                Attributes attributes = searchResult.getAttributes();
                Attribute attribute = attributes.get(attr);
                // The cast needs the attribute value as raw bytes; the X.509 factory then accepts
                // either DER or PEM encoding.
                ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) attribute.get());
                if (isCert) {
                    return certificateFactory.generateCertificate(bais);
                } else {
                    return certificateFactory.generateCRL(bais);
                }
            }
            return null;
        } catch (NamingException | CertificateException | CRLException e) {
            // Naming and parsing errors become an unchecked RuntimeException that keeps the
            // message but not the cause.
            throw new RuntimeException("LdapCertificate error : " + e.getMessage());
        }
    }

    private NamingEnumeration<SearchResult> searchInContext(DirContext initialContext, String dnSearch) throws NamingException {
        SearchControls ctrls = new SearchControls();
        // Subtree scope with the match-all filter returns the base entry and every entry below it.
        ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        return initialContext.search(dnSearch, "(objectClass=*)", ctrls);
    }

    private DirContext prepareInitialContext(String providerUrl, String authentication) throws NamingException {
        Hashtable env = new Hashtable(11);
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        env.put(Context.PROVIDER_URL, providerUrl);
        // The authentication value is used as the JNDI security mechanism, such as "none" or
        // "simple"; no principal or credentials are set.
        env.put(Context.SECURITY_AUTHENTICATION, authentication);
        return new InitialDirContext(env);
    }

}
