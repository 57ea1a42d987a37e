package esign.util;

import org.apache.commons.configuration.ConfigurationException;

/**
 * The legacy client's settings file; setProperty writes the change back to the file.
 */
public class ConfigProperties extends esign.utils.ConfigProperties {

	public ConfigProperties(String fileName) {
		super(fileName);
	}

	public void setProperty(String key, String value) throws ConfigurationException {
		super.setProperty(key, value);
		save();
	}
}
