/*
 * Prints the status report for the certificate named by the first argument, then encrypts the
 * Base64 content in the second argument for that certificate.
 */
import com.raltafen.clm.tools.pkcs7encryptor.service.impl.CertificateServiceImpl;
import com.raltafen.clm.tools.pkcs7encryptor.service.impl.EncryptorServiceImpl;

public class Example {

    public static void main(String[] args) {
        System.out.println(CertificateServiceImpl.getInstance().getCertificateStatus(args[0]));
        System.out.println(EncryptorServiceImpl.getInstance().encryptBase64Content(args[0], args[1]));
    }
}
