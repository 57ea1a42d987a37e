/*
 * Lazily created singleton holding the HTTP, project and signature configuration objects; the
 * constructor fills all three with fresh defaults, and the setters replace them for every caller
 * because the fields are static.
 */
package com.valvotra.tech.sdk.settings;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigHolder implements Constants {
	private static final Logger logger = LoggerFactory.getLogger(ConfigHolder.class);
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile ConfigHolder instance = null;
	private static HttpConnectionConfig httpConnectionConfig;
	private static ProjectConfig projectConfig;
	private static SignatureConfig signatureConfig;
	private ConfigHolder() {
		httpConnectionConfig = new HttpConnectionConfig();
		projectConfig = new ProjectConfig();
		signatureConfig = new SignatureConfig();
	}
	public static ConfigHolder getInstance() {
		if (null == instance) {
			synchronized (ConfigHolder.class) {
				// The second check inside the lock stops two racing threads from each constructing
				// an instance, which would reset the static configs that a setter may already have
				// replaced.
				if (null == instance) {
					instance = new ConfigHolder();
				}
			}
		}
		return instance;
	}

	public HttpConnectionConfig getHttpConnectionConfig() {
		return httpConnectionConfig;
	}
	public void setHttpConnectionConfig(HttpConnectionConfig config) {
		httpConnectionConfig = config;
	}

	public ProjectConfig getProjectConfig() {
		return projectConfig;
	}

	public void setProjectConfig(ProjectConfig config) {
		projectConfig = config;
	}

	public SignatureConfig getSignatureConfig() {
		return signatureConfig;
	}
	public void setSignatureConfig(SignatureConfig config) {
		signatureConfig = config;
	}
}
