/**
 * Module descriptor that exports only the service implementation package. It opens the manager,
 * model, storage and validator packages to Lombok, and also opens model to Jackson annotations, so
 * those libraries get reflective access.
 */
module tools.pkcs7.encryptor {
    requires lombok;
    requires org.apache.logging.log4j;
	requires org.yaml.snakeyaml;
    requires com.fasterxml.jackson.annotation;
	requires org.bouncycastle.pkix;
	requires org.bouncycastle.provider;
	requires java.naming;
	requires org.apache.commons.lang3;
	requires org.slf4j;

    exports com.raltafen.clm.tools.pkcs7encryptor.service.impl;

	opens com.raltafen.clm.tools.pkcs7encryptor.manager to lombok;
	opens com.raltafen.clm.tools.pkcs7encryptor.model to lombok, com.fasterxml.jackson.annotation;
	opens com.raltafen.clm.tools.pkcs7encryptor.service.impl to lombok;
	opens com.raltafen.clm.tools.pkcs7encryptor.storage.impl to lombok;
	opens com.raltafen.clm.tools.pkcs7encryptor.validator to lombok;
}
