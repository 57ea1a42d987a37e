/*
 * Builds the settings that ModelsInitializer.refresh needs. The constructor sets defaults: HTTP
 * security, a two-hour interval and an initializing callback that does nothing. build checks the
 * settings and returns a config that reads this builder's fields each time a getter is called, so
 * setter calls made after build show through it.
 */
package esign.utils.modeladapter.adapter;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;

public class ModelsInitializerConfigBuilder {

	private ProjectAccesser projectAccesser;

	private String url;

	private HttpConfig httpConfig;

	private ModelsSecurity security;

	private long refreshInterval;

	private ModelsInitializing initializing;

	/**
	 * 600,000 ms, ten minutes, the smallest interval build accepts.
	 */
	private static final long MIN_REFRESH_INTERVAL = 10 * 60 * 1000;

	/**
	 * 7,200,000 ms, two hours, used when setRefreshInterval is never called.
	 */
	private static final long DEFAULT_REFRESH_INTERVAL = 2 * 60 * 60 * 1000;

	private static final long MM_PER_MIN = 1000 * 60;

	public ModelsInitializerConfigBuilder(ProjectAccesser projectAccesser, String url) {

		this(projectAccesser, url, null);

	}

	public ModelsInitializerConfigBuilder(ProjectAccesser projectAccesser, String url, HttpConfig httpConfig) {

		this.security = ModelsSecurity.HTTP;
		this.refreshInterval = DEFAULT_REFRESH_INTERVAL;
		this.initializing = new ModelsInitializing() {
			@Override
			public void initializing(InterfaceUrlsOutput response) {
			}
		};

		this.projectAccesser = projectAccesser;
		this.url = url;
		this.httpConfig = httpConfig;

	}

	public ModelsInitializerConfigBuilder setRefreshInterval(long refreshInterval) {

		// The argument is in minutes: 30 becomes 30 * 60,000 = 1,800,000 ms, and 9 gives 540,000
		// ms, which build rejects.
		this.refreshInterval = refreshInterval * MM_PER_MIN;

		return this;

	}

	public ModelsInitializerConfigBuilder setSecurity(ModelsSecurity security) {

		this.security = security;

		return this;

	}

	public ModelsInitializerConfigBuilder setInitializing(ModelsInitializing initializing) {

		this.initializing = initializing;

		return this;

	}

	public ModelsInitializerConfig build() throws SuperException {

		check();

		return new ModelsInitializerConfig() {

			@Override
			public ProjectAccesser getProjectAccesser() {
				return projectAccesser;
			}

			@Override
			public long getRefreshInterval() {
				return refreshInterval;
			}

			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public ModelsSecurity getSecurity() {
				return security;
			}

			@Override
			public ModelsInitializing getInitializing() {
				return initializing;
			}

			@Override
			public HttpConfig getUrlHttpConfig() {
				// With no HttpConfig given, each call returns a new default config.
				return null == httpConfig ? new HttpConfig() : httpConfig;
			}
		};

	}

	private void check() throws SuperException {

		// Each check throws the given SuperException on failure. Null setters are caught here, and
		// an interval under ten minutes fails with InvalidParameterRange.
		AssertSupport.assertNotnull(projectAccesser, ErrorsDiscriptor.EmptyInputSpec.e("projectAccesser"));
		AssertSupport.assertNotnull(url, ErrorsDiscriptor.EmptyInputSpec.e("url"));
		AssertSupport.assertNotnull(security, ErrorsDiscriptor.EmptyInputSpec.e("security"));
		AssertSupport.assertNotnull(initializing, ErrorsDiscriptor.EmptyInputSpec.e("initializing"));
		AssertSupport.assertTrue(refreshInterval >= MIN_REFRESH_INTERVAL, ErrorsDiscriptor.InvalidParameterRange.e("refreshInterval"));

	}

}
