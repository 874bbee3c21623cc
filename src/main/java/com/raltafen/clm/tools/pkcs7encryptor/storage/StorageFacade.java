/*
 * Picks where a certificate or CRL is read from, based on the "storage" entry of a per-certificate
 * configuration map. LDAP configurations pass their "url", "authentication", "dn" and "attribute"
 * entries to LdapStorage. File configurations join the base path and the "name" entry and read
 * through FileStorage.
 */
package com.raltafen.clm.tools.pkcs7encryptor.storage;

import com.raltafen.clm.tools.pkcs7encryptor.constant.StorageType;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.Map;

public class StorageFacade {

    private StorageFacade() {
    }

    /**
     * Any storage value other than LDAP, including a missing one, falls back to file storage. For
     * example, path "certs" with name "a.cer" reads "certs/a.cer".
     */
    public static X509Certificate retrieveCertificate(String certificatesPath, Map<String, Object> certificateConfiguration) {

        String storageType = (String) certificateConfiguration.get("storage");

        return StorageType.LDAP.getType().equals(storageType)
                ? retrieveCertificateFromLdap(certificateConfiguration)
                : retrieveCertificateFromFile(certificatesPath + "/" + certificateConfiguration.get("name"));

    }

    /**
     * Unlike the certificate lookup, only an explicit FILE value reads a file; a missing or
     * unknown storage value returns null.
     */
    public static CRL retrieveCRL(String certificatePath, Map<String, Object> certificateConfiguration) {

        String storageType = (String) certificateConfiguration.get("storage");

        if (StorageType.LDAP.getType().equals(storageType)) {
            return retrieveCrlFromLdap(certificateConfiguration);
        } else if (StorageType.FILE.getType().equals(storageType)) {
            return retrieveCrlFromFile(certificatePath + "/" + certificateConfiguration.get("name"));
        } else {
            return null;
        }

    }

    private static X509Certificate retrieveCertificateFromFile(String filepath) {
        return FileStorage.getCertificate(filepath);
    }

    private static CRL retrieveCrlFromFile(String filepath) {
        return FileStorage.getCRL(filepath);
    }

    /**
     * Each entry is cast to String, so a map value of another type throws ClassCastException.
     */
    private static X509Certificate retrieveCertificateFromLdap(Map<String, Object> ldapConfiguration) {
        return LdapStorage.getInstance()
                .getCertificate((String) ldapConfiguration.get("url"),
                        (String) ldapConfiguration.get("authentication"),
                        (String) ldapConfiguration.get("dn"),
                        ((String) ldapConfiguration.get("attribute")));
    }

    private static CRL retrieveCrlFromLdap(Map<String, Object> ldapConfiguration) {
        return LdapStorage.getInstance()
                .getCRL((String) ldapConfiguration.get("url"),
                        (String) ldapConfiguration.get("authentication"),
                        (String) ldapConfiguration.get("dn"),
                        ((String) ldapConfiguration.get("attribute")));

    }
}
