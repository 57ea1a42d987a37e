/*
 * Builds one client for a project: it checks the configs, creates the context, HTTP adapter and
 * OSS uploader, runs the subclass's initialize, and then loads remote context synchronously before
 * it schedules a refresh every two hours. refreshContext is a fixed pipeline: fetchRemoteInfo
 * returns an R, applyRemoteInfo then applyUrlInfo consume it, and finally the view-sign-detail URL
 * is fetched through postModel. Service objects are created lazily, once per client, with
 * double-checked locking on this instance. shutdown stops the refresh scheduler and releases the
 * adapter's connection pool.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.GetViewSignDetailUrlResult;
import com.valvotra.esign.sdk.tech.impl.model.GetViewSignDetailUrlModel;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.service.DocService;
import com.valvotra.esign.sdk.tech.service.EventCertService;
import com.valvotra.esign.sdk.tech.service.EventSignService;
import com.valvotra.esign.sdk.tech.service.FileService;
import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.esign.sdk.tech.service.SelfSignService;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.service.ValvotraSignService;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.service.impl.AccountServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.DocServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.EventCertServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.LocalEventSignService;
import com.valvotra.esign.sdk.tech.service.impl.LocalFileService;
import com.valvotra.esign.sdk.tech.service.impl.MobileServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SealServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SelfSignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.ValvotraSignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.UserSignServiceImpl;
import com.valvotra.esign.sdk.tech.v3.client.context.ClientContext;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.PdfDocumentService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSealService;
import com.valvotra.esign.sdk.tech.v3.service.ImageManipulationService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSignService;
import com.valvotra.esign.sdk.tech.v3.service.impl.ImageManipulationImpl;
import com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSignServiceImpl;
import com.valvotra.esign.sdk.tech.v3.util.ErrorHelper;
import com.valvotra.tech.sdk.adapter.SdkApiClient;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.HttpType;
import com.valvotra.tech.sdk.oss.OssClientFactory;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.asserts.Asserts;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象客户端服务
 */
public abstract class AbstractServiceClient<R> implements ServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractServiceClient.class);
    /**
     * Protocol name that subclasses compare with the HTTP client's type; ServiceClientV1 uses it
     * to choose between the "urls" and "https_urls" lists.
     */
    protected static final String HTTP_TYPE = HttpType.HTTP.type();

    /**
     * Used both as the initial delay and as the delay between refresh runs, so the first scheduled
     * refresh happens two hours after construction.
     */
    private static final byte REFRESH_INTERVAL_HOURS = 2;
    /**
     * Passed as the core pool size, so refresh runs happen on a single thread and never overlap.
     */
    private static final byte DEFAULT_FLAG = 1;

    /**
     * Holds the project and signature configs, request models, URL map and TSA servers that each
     * refresh updates in place.
     */
    private ClientContext context;
    /**
     * Sends every request model for this client and owns a connection pool, which shutdown and a
     * failed constructor both release.
     */
    private SdkApiClient adapter;

    // oss上传客户端
    private OssClientFactory ossClient;
    // 签名详情链接服务器地址
    private volatile String viewSignDetailUrl;

    // sdk客户端签名服务ID
    private String signServiceId;

    /**
     * Daemon threads keep a client that is never shut down from holding the JVM open at exit.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(DEFAULT_FLAG, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });

    // sdk服务类
    private volatile AccountService cachedAccountService;
    /**
     * Each cached service uses the same volatile double-checked pattern as accountService, so the
     * unlocked read sees a fully constructed instance.
     */
    private volatile DocService cachedDocService;
    private volatile EventCertService cachedEventCertService;
    private volatile EventSignService cachedEventSignService;
    private volatile FileService cachedFileService;
    private volatile MobileService cachedMobileService;
    private volatile SealService cachedSealService;
    private volatile SelfSignService cachedSelfSignService;
    private volatile SignService cachedSignService;
    private volatile ValvotraSignService cachedValvotraSignService;
    private volatile UserSignService cachedUserSignService;

    private volatile PdfDocumentService cachedPdfDocumentService;
    private volatile TemplateSealService cachedTemplateSealService;
    private volatile TemplateSignService cachedTemplateSignService;
    private volatile ImageManipulationService cachedImageManipulationService;

    /**
     * The construction order matters: validation comes first so bad configs fail before any pool
     * or thread exists, and the initial refresh runs before scheduling, so a client that is
     * returned already has its URLs loaded.
     */
    public AbstractServiceClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                 SignatureConfig signatureConfig) throws SdkException {
        // 校验配置
        validateConfigs(projectConfig, signatureConfig);

        // Keeps the caller's project and signature configs; refreshes later read the project id
        // and URL from them.
        this.context = new ClientContext(projectConfig, signatureConfig);
        this.adapter = new SdkApiClient(projectConfig, httpConfig, signatureConfig);
        this.ossClient = new OssClientFactory(httpConfig);
        // The id is the project id followed by the result of StringUtil.getRandomStr(6), so each
        // client of the same project gets a different suffix.
        this.signServiceId = projectConfig.getProjectId() + StringUtil.getRandomStr(6);
        LOGGER.info("sign service id seed: {}", signServiceId);

        // This runs inside the superclass constructor, before the subclass constructor body and
        // its field initializers run. A subclass field set here keeps its value only if it has no
        // initializer of its own.
        initialize();

        // 初始化客户端上下文
        boolean refreshed = false;
        // If the first refresh throws, the finally block shuts down the scheduler and the adapter
        // pool, and the exception leaves the constructor, so no half-built client keeps threads or
        // connections.
        try {
            refreshContext();
            refreshed = true;
        } finally {
            if (!refreshed) {
                scheduler.shutdown();
                adapter.shutdownPool();
            }
        }

        // 开启定时刷新上下文任务
        scheduler.scheduleWithFixedDelay(createRefreshTask(), REFRESH_INTERVAL_HOURS, REFRESH_INTERVAL_HOURS,
                TimeUnit.HOURS);
    }

    /**
     * Any step that throws stops the later steps, and the context keeps whatever earlier steps
     * already applied. The detail-URL request is sent last, after applyUrlInfo has updated the
     * context.
     */
    public void refreshContext() throws SdkException {
        LOGGER.info("refresh sdk client context. projectid:{}, url:{}, interval:{}h",
                context.getProjectConfig().getProjectId(), context.getProjectConfig().getItsmApiUrl(),
                REFRESH_INTERVAL_HOURS);

        R info = fetchContextInfo();
        applyRemoteInfo(info);
        applyUrlInfo(info);
        fetchViewSignDetailUrl();
    }

    /**
     * Only an error whose code equals URL_LIST_EMPTY is turned into SERVICE_URL_UNAVAILABLE. Any
     * other SdkException from fetchRemoteInfo is rethrown unchanged, and the comparison is by
     * code, not by exception identity.
     */
    private R fetchContextInfo() throws SdkException {
        R info;
        try {
            info = fetchRemoteInfo();
        } catch (SdkException ex) {
            SdkException se = ErrorCodes.URL_LIST_EMPTY.toException();
            if (se.getCode() == ex.getCode()) {
                throw ErrorCodes.SERVICE_URL_UNAVAILABLE.toException();
            } else {
                throw ex;
            }
        }
        return info;
    }

    /**
     * Subclasses may override this task to add work to each periodic run, as ServiceClientV1 does.
     */
    protected Runnable createRefreshTask() {
        return new Runnable() {

            public void run() {
                try {
                    // Both catches keep the exception inside run, because a
                    // ScheduledExecutorService stops all later runs of a task once a run throws.
                    refreshContext();
                } catch (SdkException e) {
                    LOGGER.error("refresh client context failed. code: {}, msg:{}", e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    LOGGER.error("refresh client context failed.", e);
                }
            }
        };
    }

    /**
     * Called once from the constructor, before the first refreshContext.
     */
    protected abstract void initialize();
    
    /**
     * The returned value is handed, unchanged and in this order, to applyRemoteInfo and then to
     * applyUrlInfo.
     */
    protected abstract R fetchRemoteInfo() throws SdkException;
    protected abstract void applyRemoteInfo(R info);
    protected abstract void applyUrlInfo(R info) throws SdkException;

    /**
     * The request model comes from the context under GET_VIEW_SIGN_DETAIL_URL. A transport failure
     * is wrapped together with that model, and a response with a non-zero errCode becomes an
     * exception that carries the server's code and message.
     */
    private void fetchViewSignDetailUrl() throws SdkException {
        GetViewSignDetailUrlModel model = (GetViewSignDetailUrlModel) this.getContext().getModel(
                InterfaceKey.GET_VIEW_SIGN_DETAIL_URL);
        JsonObject json;
        try {
            json = postModel(model);
        } catch (SdkException ex) {
            throw ErrorHelper.wrapException(ex, model);
        }
        GetViewSignDetailUrlResult result = JsonHelper.fromJson(json,
            GetViewSignDetailUrlResult.class);
        if (0 != result.getErrCode()) {
            throw ErrorCodes.newException(result.getErrCode(), result.getMsg());
        }
        // A volatile write, so getViewSignDetailUrl called on other threads sees the value from
        // the latest successful refresh.
        this.viewSignDetailUrl = result.getViewSignDetailUrl();
    }

    /**
     * Package-private access for ServiceClientHelper and subclasses; ServiceClientV1 reads the
     * HTTP type from it.
     */
    HttpConfig getHttpClient() {
        return this.adapter.getHttpClient();
    }

    protected HttpConfig getAltHttpClient() {
        return this.adapter.getPlainHttpConfig();
    }

    /**
     * getClientContext and getModelFactory both return this same object.
     */
    public ClientContext getContext() {
        return context;
    }

    public ClientContext getClientContext() {
        return getContext();
    }

    public ClientContext getModelFactory() {
        return getContext();
    }

    /**
     * ServiceClientHelper exposes this to code outside the package.
     */
    JsonObject postModel(SuperModel model) throws SdkException {
        return adapter.send(model);
    }

    /**
     * Reached through ServiceClientHelper.uploadToOss after the client has been looked up by
     * project id.
     */
    void uploadToOss(String signedUrl, String signResult) throws SdkException {
        ossClient.getUploader().upload(signedUrl, signResult);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // /////////// public methods
    // ///////////////////////////////////////////////////////////////////////////////////////

    @Override
    public AccountService accountService() {
        // The first null check avoids taking the lock once the service exists. The second check,
        // made under the lock, stops two racing threads from each building an instance. Later
        // calls return the same object.
        if (null == cachedAccountService) {
            synchronized (this) {
                if (null == cachedAccountService) {
                    cachedAccountService = new AccountServiceImpl(this);
                }
            }
        }

        return cachedAccountService;
    }

    @Override
    public DocService docService() {
        if (null == cachedDocService) {
            synchronized (this) {
                if (null == cachedDocService) {
                    cachedDocService = new DocServiceImpl(this);
                }
            }
        }

        return cachedDocService;
    }

    @Override
    public EventCertService eventCertService() {
        if (null == cachedEventCertService) {
            synchronized (this) {
                if (null == cachedEventCertService) {
                    cachedEventCertService = new EventCertServiceImpl(this);
                }
            }
        }

        return cachedEventCertService;
    }

    @Override
    public EventSignService eventSignService() {
        if (null == cachedEventSignService) {
            synchronized (this) {
                if (null == cachedEventSignService) {
                    // The event-sign and file services use the Local* implementations; both
                    // receive this client.
                    cachedEventSignService = new LocalEventSignService(this);
                }
            }
        }

        return cachedEventSignService;
    }

    @Override
    public FileService fileService() {
        if (null == cachedFileService) {
            synchronized (this) {
                if (null == cachedFileService) {
                    cachedFileService = new LocalFileService(this);
                }
            }
        }

        return cachedFileService;
    }

    @Override
    public MobileService mobileService() {
        if (null == cachedMobileService) {
            synchronized (this) {
                if (null == cachedMobileService) {
                    cachedMobileService = new MobileServiceImpl(this);
                }
            }
        }

        return cachedMobileService;
    }

    @Override
    public SealService sealService() {
        if (null == cachedSealService) {
            synchronized (this) {
                if (null == cachedSealService) {
                    cachedSealService = new SealServiceImpl(this);
                }
            }
        }

        return cachedSealService;
    }

    @Override
    public SelfSignService selfSignService() {
        if (null == cachedSelfSignService) {
            synchronized (this) {
                if (null == cachedSelfSignService) {
                    cachedSelfSignService = new SelfSignServiceImpl(this);
                }
            }
        }

        return cachedSelfSignService;
    }

    @Override
    public SignService signService() {
        if (null == cachedSignService) {
            synchronized (this) {
                if (null == cachedSignService) {
                    cachedSignService = new SignServiceImpl(this);
                }
            }
        }
        return cachedSignService;
    }

    @Override
    public ValvotraSignService valvotraSignService() {
        if (null == cachedValvotraSignService) {
            synchronized (this) {
                if (null == cachedValvotraSignService) {
                    cachedValvotraSignService = new ValvotraSignServiceImpl(this);
                }
            }
        }

        return cachedValvotraSignService;
    }

    @Override
    public UserSignService userSignService() {
        if (null == cachedUserSignService) {
            synchronized (this) {
                if (null == cachedUserSignService) {
                    cachedUserSignService = new UserSignServiceImpl(this);
                }
            }
        }
        return cachedUserSignService;
    }

    @Override
    public PdfDocumentService pdfDocumentService() {
        if (null == cachedPdfDocumentService) {
            synchronized (this) {
                if (null == cachedPdfDocumentService) {
                    cachedPdfDocumentService = new com.valvotra.esign.sdk.tech.v3.service.impl.PdfDocumentServiceImpl(this);
                }
            }
        }

        return cachedPdfDocumentService;
    }

    @Override
    public TemplateSealService templateSealService() {
        if (null == cachedTemplateSealService) {
            synchronized (this) {
                if (null == cachedTemplateSealService) {
                    // Unlike most other services, this one and ImageManipulationImpl are built
                    // without a reference to this client.
                    cachedTemplateSealService = new com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSealServiceImpl();
                }
            }
        }

        return cachedTemplateSealService;
    }

    @Override
    public TemplateSignService templateSignService() {
        if (null == cachedTemplateSignService) {
            synchronized (this) {
                if (null == cachedTemplateSignService) {
                    cachedTemplateSignService = new TemplateSignServiceImpl(this);
                }
            }
        }

        return cachedTemplateSignService;
    }

    @Override
    public ImageManipulationService imageManipulationService() {
        if (null == cachedImageManipulationService) {
            synchronized (this) {
                if (null == cachedImageManipulationService) {
                    cachedImageManipulationService = new ImageManipulationImpl();
                }
            }
        }

        return cachedImageManipulationService;
    }

    @Override
    public void shutdown() {
        // shutdown lets a refresh that is already running finish, but no further refresh is
        // scheduled. The adapter pool is released on every call, including repeated ones.
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        adapter.shutdownPool();
    }

    /**
     * Stays null until the first successful fetchViewSignDetailUrl; the constructor throws if that
     * fetch fails.
     */
    public String getViewSignDetailUrl() {
        return viewSignDetailUrl;
    }

    /**
     * Package-private; ServiceClientHelper exposes it under two names.
     */
    String getSignServiceId() {
        return signServiceId;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // ////////// private methods
    // ///////////////////////////////////////////////////////////////////////////////////
    private void validateConfigs(ProjectConfig projectConfig, SignatureConfig signConfig) throws SdkException {
        // projectConfig is required. signConfig may be null, and then it is not validated at all.
        Asserts.notNull(projectConfig, ErrorCodes.PARAM_REQUIRED.formatException("projectConfig"));
        try {
            projectConfig.validate();

            if (signConfig != null) {
                signConfig.validate();
            }
        } catch (SuperException e) {
            // Validation errors reach the caller as SdkException, the same type the rest of
            // construction throws.
            throw ErrorHelper.toSdkException(e);
        }
    }
}
