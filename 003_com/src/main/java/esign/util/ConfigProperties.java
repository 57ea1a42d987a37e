package esign.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * A properties file read from the classpath (UTF-8); setProperty writes the change back to it.
 */
public class ConfigProperties extends PropertiesConfiguration {

	public ConfigProperties(String fileName) throws ConfigurationException {
		super();
		setEncoding("UTF-8");
		setDelimiterParsingDisabled(true);
		setFileName(fileName);
		load();
	}

	public void setProperty(String key, String value) throws ConfigurationException {
		super.setProperty(key, value);
		save();
	}
}
