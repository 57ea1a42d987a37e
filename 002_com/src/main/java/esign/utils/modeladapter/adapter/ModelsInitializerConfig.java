package esign.utils.modeladapter.adapter;

import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;

/**
 * Configs from ModelsInitializerConfigBuilder give a refresh interval in milliseconds of at least
 * ten minutes, and never a null HttpConfig.
 */
public interface ModelsInitializerConfig {

	/**
	 * 获取project.
	 *
	 * @return ProjectAccesser
	 */
	public ProjectAccesser getProjectAccesser();

	/**
	 * 刷新间隔毫秒数.
	 *
	 * @return long
	 */
	public long getRefreshInterval();

	/**
	 * 获取接口模型的url.
	 *
	 * @return String
	 */
	public String getUrl();

	/**
	 * 获取access_token的方式.参考ModelsSecurity
	 *
	 * @return ModelsSecurity
	 */
	public ModelsSecurity getSecurity();

	/**
	 * 初始化方法的实现.
	 *
	 * @return ModelsInitializing
	 */
	public ModelsInitializing getInitializing();

	/**
	 * 获取http请求的配置项.如果不给,将使用默认的配置
	 *
	 * @return HttpConfig
	 */
	public HttpConfig getUrlHttpConfig();



}
