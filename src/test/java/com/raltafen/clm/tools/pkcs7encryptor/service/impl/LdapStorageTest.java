/*
 * Serves an in-memory LDAP directory on a fixed loopback port and loads it with one entry holding
 * the valid test certificate and its CRL. It then checks that the certificate service reads both
 * through the "ldap" name. A second test checks that a failed connection surfaces as
 * ToolsEncryptorException. The two tests share only the port, so the first must shut its server
 * down.
 */
package com.raltafen.clm.tools.pkcs7encryptor.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.clm.tools.pkcs7encryptor.exception.ToolsEncryptorException;
import com.raltafen.clm.tools.pkcs7encryptor.model.CertificateInfos;
import com.raltafen.clm.tools.pkcs7encryptor.storage.impl.LdapStorageImpl;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

import java.io.InputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

import org.junit.jupiter.api.Test;

class LdapStorageTest {

    // The port that certificates/ldap/config.yaml names
    private static final int LDAP_PORT = 38389;

    @Test
    void certificateAndCrlAreReadFromLdap() throws Exception {
        final InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=test");
        // A null schema turns off schema checking, so pkiUser and the binary certificate
        // attributes are accepted without being defined.
        config.setSchema(null);
        // Listens on loopback only; the trailing null leaves StartTLS off, so clients connect in
        // plain LDAP.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback", InetAddress.getLoopbackAddress(), LDAP_PORT, null));
        final InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        try (InputStream certificate = resource("certificate.pem"); InputStream crl = resource("crl.pem")) {
            // The base entry must exist before cn=valid,dc=test can be added beneath it.
            server.add(new Entry("dc=test", new Attribute("objectClass", "domain")));
            // Certificate and CRL are parsed from PEM and stored as their DER encodings.
            server.add(new Entry("cn=valid,dc=test", new Attribute("objectClass", "pkiUser"),
                    new Attribute("userCertificate", certificateFactory.generateCertificate(certificate).getEncoded()),
                    new Attribute("certificateRevocationList", ((X509CRL) certificateFactory.generateCRL(crl)).getEncoded())));
        }
        // Listening starts only after both entries are loaded.
        server.startListening();
        try {
            final CertificateInfos infos = CertificateServiceImpl.getInstance().getCertificateStatus("ldap");

            assertEquals("O=Raltafen Test, CN=valid", infos.getSubjectDN());
            assertEquals("OK - Certificate is not revokated", infos.getCrlStatus());
        } finally {
            // Passing true also closes open client connections, so the port is free once this test
            // ends.
            server.shutDown(true);
        }
    }

    @Test
    void unreachableLdapServerIsAnErrorNotAMissingEntry() {
        // nothing listens on the port between the tests
        assertThrows(ToolsEncryptorException.class, () -> LdapStorageImpl.getInstance()
                .getCertificate("ldap://localhost:" + LDAP_PORT, "none", "cn=valid,dc=test", "userCertificate"));
    }

    /**
     * Opens a file from the certificates/valid test resources; the caller's try-with-resources
     * closes it.
     */
    private static InputStream resource(String fileName) {
        return LdapStorageTest.class.getClassLoader().getResourceAsStream("certificates/valid/" + fileName);
    }
}
