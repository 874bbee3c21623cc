/*
 * Base class for the managers: loadConfigFile reads YAML from the classpath, so a name such as x
 * resolves to certificates/x/config.yaml and is parsed into a Map.
 */
package com.raltafen.clm.tools.pkcs7encryptor.manager;

import java.io.FileNotFoundException;
import java.util.Map;

import lombok.extern.log4j.Log4j2;

import org.yaml.snakeyaml.Yaml;

@Log4j2
public abstract class AbstractManager {

	public Map loadConfigFile(String fileName) throws FileNotFoundException {
		fileName += "/config.yaml";
		log.debug("Load config.yaml file from path {}", fileName);
		Yaml yaml = new Yaml();
		return yaml.load(getClass().getClassLoader().getResourceAsStream("certificates/"+fileName));
	}

	
}
