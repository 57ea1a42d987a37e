package esign.utils;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A properties file found on the classpath (or as a path), e.g. systemconfig.properties. A missing
 * file leaves the configuration empty.
 */
public class ConfigProperties extends PropertiesConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigProperties.class);

    public ConfigProperties(String fileName) {
        super();
        setEncoding("UTF-8");
        // values such as URLs are read whole, commas included
        setDelimiterParsingDisabled(true);
        setFileName(fileName);
        try {
            load();
        } catch (ConfigurationException e) {
            LOGGER.warn("cannot load {}: {}", fileName, e.getMessage());
        }
    }

    /** The value of the key as text, null when absent. */
    public String get(String key) {
        return getString(key);
    }
}
