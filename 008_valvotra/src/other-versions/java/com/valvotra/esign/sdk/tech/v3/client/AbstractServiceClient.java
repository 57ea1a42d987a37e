/*
 * Base for SDK clients that pull interface URLs and related configuration from a remote source and
 * keep it current. The constructor validates the configs, builds the client context, HTTP adapter,
 * OSS client and a sign service id seed, and calls initContext. It then runs one synchronous
 * refresh: fetchRemoteConfig, applyConfig and applyUrls supplied by the subclass, followed by a
 * view-sign-detail URL lookup. The same refresh is scheduled on a daemon thread every 2 hours only
 * after that first refresh succeeds. Service accessors create one implementation each on first
 * use, and shutdown stops the scheduler and the HTTP adapter.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.GetViewSignDetailUrlResult;
import com.valvotra.esign.sdk.tech.impl.model.GetViewSignDetailUrlModel;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.service.CertService;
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
import com.valvotra.esign.sdk.tech.service.impl.CertServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.DocServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.EventCertServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.EventSignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.FileServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.MobileServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SealServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SelfSignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.SignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.ValvotraSignServiceImpl;
import com.valvotra.esign.sdk.tech.service.impl.UserSignServiceImpl;
import com.valvotra.esign.sdk.tech.v3.client.context.ClientContext;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.ImageManipulationService;
import com.valvotra.esign.sdk.tech.v3.service.PdfDocumentService;
import com.valvotra.esign.sdk.tech.v3.service.SignatureVerificationService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSealService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSignService;
import com.valvotra.esign.sdk.tech.v3.service.impl.ImageManipulationServiceImpl;
import com.valvotra.esign.sdk.tech.v3.service.impl.PdfDocumentServiceImpl;
import com.valvotra.esign.sdk.tech.v3.service.impl.SignatureVerificationServiceImpl;
import com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSealServiceImpl;
import com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSignServiceImpl;
import com.valvotra.esign.sdk.tech.v3.util.ErrorTranslator;
import com.valvotra.esign.sdk.tech.v3.util.RandomUtil;
import com.valvotra.tech.sdk.adapter.HttpAdapter;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.HttpType;
import com.valvotra.tech.sdk.oss.OssClient;

import esign.utils.JsonHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpClientConfig;
import esign.utils.modeladapter.model.RequestModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * R is the configuration type a subclass returns from fetchRemoteConfig; the same object is then
 * passed to applyConfig and applyUrls.
 */
public abstract class AbstractServiceClient<R> implements ServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractServiceClient.class);

    /**
     * The subclasses compare the HTTP client's type against this value, ignoring case, to choose
     * between plain-HTTP and HTTPS URL lists.
     */
    protected static final String HTTP_TYPE = HttpType.HTTP.type();

    /**
     * 动态加载的配置刷新间隔
     */
    private static final byte REFRESH_INTERVAL_HOURS = 2;

    private static final byte DEFAULT_FLAG = 1;

    /**
     * Holds the project and signature config, and the URL and TSA data that subclasses update
     * during each refresh.
     */
    private ClientContext clientContext;

    /**
     * http client 配置
     */
    private HttpAdapter httpAdapter;

    /**
     * oss client
     */
    private OssClient ossClient;

    /**
     * Written by whichever thread runs a refresh and read by callers, hence volatile; it is
     * replaced only when a view-sign-detail lookup succeeds.
     */
    private volatile String viewSignDetailUrl;

    /**
     * sign service id seed
     */
    private String signServiceIdSeed;

    /**
     * A single daemon thread, so a pending refresh does not keep the JVM alive; it is created
     * during field initialization but receives no task until the first refresh has succeeded.
     */
    private ScheduledExecutorService refreshScheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Each cached service field is volatile so that the double-checked locking in its accessor
     * publishes a fully constructed instance to other threads.
     */
    private volatile AccountService cachedAccountService;

    private volatile DocService cachedDocService;

    private volatile CertService cachedCertService;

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

    private volatile SignatureVerificationService cachedSignatureVerificationService;

    private volatile ImageManipulationService cachedImageManipulationService;

    /**
     * Validation runs first so that a null or invalid projectConfig fails before any context,
     * adapter or OSS client is created.
     */
    public AbstractServiceClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig) throws SuperException {
        validateConfigs(projectConfig, signatureConfig);

        clientContext = new ClientContext(projectConfig, signatureConfig);
        httpAdapter = new HttpAdapter(projectConfig, httpConfig, signatureConfig);
        ossClient = new OssClient(httpConfig);

        // The seed is the project id followed by RandomUtil.generateRandomCode(6), and it is
        // logged once at construction.
        signServiceIdSeed = projectConfig.getProjectId() + RandomUtil.generateRandomCode(6);
        LOGGER.info("sign service id seed: {}", signServiceIdSeed);

        // initContext runs after the context, HTTP adapter and OSS client exist, so an
        // implementation can use them; a subclass's own field initializers have not run yet at
        // this point.
        initContext();
        // 获取接口和tsa配置
        try {
            // The first refresh is synchronous; on failure the HTTP adapter is shut down and the
            // exception propagates, so the constructor never completes and nothing is scheduled.
            refreshClientContext();
        } catch (SuperException e) {
            httpAdapter.shutdown();
            throw e;
        }
        // 每隔2小时主动刷新获取最新的服务配置
        refreshScheduler.scheduleWithFixedDelay(createRefreshTask(), REFRESH_INTERVAL_HOURS, REFRESH_INTERVAL_HOURS, TimeUnit.HOURS);
    }

    /**
     * Also run by the scheduled task, first 2 hours after construction and then 2 hours after each
     * previous run ends. The view-sign-detail lookup comes last and reads its request model from
     * the client context; an exception at any step skips the remaining steps, while steps already
     * done stay applied.
     */
    public void refreshClientContext() throws SuperException {
        LOGGER.info("refresh sdk client context. projectid:{}, url:{}, interval:{}h", clientContext.getProjectConfig()
                .getProjectId(), clientContext.getProjectConfig().getItsmApiUrl(), REFRESH_INTERVAL_HOURS);
        R config = fetchConfig();
        applyConfig(config);
        applyUrls(config);
        refreshViewSignDetailUrl();
    }

    /**
     * 获取配置
     */
    private R fetchConfig() throws SuperException {
        // URL_LIST_EMPTY is matched by error code and replaced with CONTEXT_INIT_FAILED; a fresh
        // exception is built only to read that code, and all other errors pass through unchanged.
        try {
            return fetchRemoteConfig();
        } catch (SuperException e) {
            if (ErrorsDiscriptor.URL_LIST_EMPTY.exception().getCode() == e.getCode()) {
                throw ErrorsDiscriptor.CONTEXT_INIT_FAILED.exception();
            }
            throw e;
        }
    }

    /**
     * SuperException and runtime exceptions are caught. A failed refresh is logged and the previous
     * config stays in use, so later runs of scheduleWithFixedDelay still happen.
     */
    protected Runnable createRefreshTask() {
        return new Runnable() {

            @Override
            public void run() {
                try {
                    refreshClientContext();
                } catch (SuperException e) {
                    LOGGER.error("refresh client context failed. code: {}, msg:{}", e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    LOGGER.error("refresh client context failed.", e);
                }
            }
        };
    }

    /**
     * 初始化基础配置信息,在远程获取api时进行初始化
     */
    protected abstract void initContext();

    /**
     * 获取远程服务配置
     */
    protected abstract R fetchRemoteConfig() throws SuperException;

    /**
     * 应用具体实现方式的配置
     * 
     * @param config
     */
    protected abstract void applyConfig(R config);

    /**
     * 应用具体实现方式的地址
     * 
     * @param output
     */
    protected abstract void applyUrls(R output) throws SuperException;

    /**
     * 刷新view sign detail url
     */
    private void refreshViewSignDetailUrl() throws SuperException {
        // The request model is looked up by InterfaceKey.GET_VIEW_SIGN_DETAIL_URL, cast, and sent
        // through execute like any service request.
        GetViewSignDetailUrlModel getViewSignDetailUrlModel = (GetViewSignDetailUrlModel) getClientContext().getModel(InterfaceKey.GET_VIEW_SIGN_DETAIL_URL);
        JsonObject json;
        try {
            json = execute(getViewSignDetailUrlModel);
        } catch (SuperException e) {
            // Transport errors are rethrown with the model's URL attached by ErrorTranslator.
            throw ErrorTranslator.wrapWithUrl(e, getViewSignDetailUrlModel);
        }
        GetViewSignDetailUrlResult result = JsonHelper.fromJson(json, GetViewSignDetailUrlResult.class);
        // A non-zero errCode becomes an exception carrying the server's code and message, and
        // viewSignDetailUrl keeps its previous value.
        if (0 != result.getErrCode()) {
            throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
        }
        viewSignDetailUrl = result.getViewSignDetailUrl();
    }

    /**
     * Package-private: reached from the subclasses in this package and, from outside it, through
     * ServiceClientHelper.getHttpClient.
     */
    HttpClientConfig getHttpClient() {
        return httpAdapter.getHttpConfig();
    }

    protected HttpClientConfig getDefaultHttpClient() {
        return httpAdapter.getDefaultHttpConfig();
    }

    public ClientContext getClientContext() {
        return clientContext;
    }

    /**
     * 服务实现的统一入口
     *
     * @param model
     * @return result json
     */
    JsonObject execute(RequestModel model) throws SuperException {
        // Used by the view-sign-detail lookup and by ServiceClientHelper.execute; both go through
        // the one HttpAdapter created in the constructor.
        return httpAdapter.execute(model);
    }

    /**
     * 统一发送内容
     * 
     * @param url
     * @param content
     */
    void sendContent(String url, String content) throws SuperException {
        // Delegates to the OSS client's content sender; ServiceClientHelper.sendContent reaches
        // this by looking up the client by project id.
        ossClient.getContentSender().send(url, content);
    }

    @Override
    public AccountService accountService() {
        // Double-checked locking: the unlocked check skips the monitor once the service exists,
        // and the second check under the lock stops two racing threads from each creating one.
        // Every accessor locks on this, so concurrent first calls to different services also wait
        // for each other.
        if (cachedAccountService == null) {
            synchronized (this) {
                if (cachedAccountService == null) {
                    cachedAccountService = new AccountServiceImpl(this);
                }
            }
        }
        return cachedAccountService;
    }

    @Override
    public CertService certService() {
        if (cachedCertService == null) {
            synchronized (this) {
                if (cachedCertService == null) {
                    cachedCertService = new CertServiceImpl(this);
                }
            }
        }
        return cachedCertService;
    }

    @Override
    public DocService docService() {
        if (cachedDocService == null) {
            synchronized (this) {
                if (cachedDocService == null) {
                    cachedDocService = new DocServiceImpl(this);
                }
            }
        }
        return cachedDocService;
    }

    @Override
    public EventCertService eventCertService() {
        if (cachedEventCertService == null) {
            synchronized (this) {
                if (cachedEventCertService == null) {
                    cachedEventCertService = new EventCertServiceImpl(this);
                }
            }
        }
        return cachedEventCertService;
    }

    @Override
    public EventSignService eventSignService() {
        if (cachedEventSignService == null) {
            synchronized (this) {
                if (cachedEventSignService == null) {
                    cachedEventSignService = new EventSignServiceImpl(this);
                }
            }
        }
        return cachedEventSignService;
    }

    @Override
    public FileService fileService() {
        if (cachedFileService == null) {
            synchronized (this) {
                if (cachedFileService == null) {
                    cachedFileService = new FileServiceImpl(this);
                }
            }
        }
        return cachedFileService;
    }

    @Override
    public MobileService mobileService() {
        if (cachedMobileService == null) {
            synchronized (this) {
                if (cachedMobileService == null) {
                    cachedMobileService = new MobileServiceImpl(this);
                }
            }
        }
        return cachedMobileService;
    }

    @Override
    public SealService sealService() {
        if (cachedSealService == null) {
            synchronized (this) {
                if (cachedSealService == null) {
                    cachedSealService = new SealServiceImpl(this);
                }
            }
        }
        return cachedSealService;
    }

    @Override
    public SelfSignService selfSignService() {
        if (cachedSelfSignService == null) {
            synchronized (this) {
                if (cachedSelfSignService == null) {
                    cachedSelfSignService = new SelfSignServiceImpl(this);
                }
            }
        }
        return cachedSelfSignService;
    }

    @Override
    public SignService signService() {
        if (cachedSignService == null) {
            synchronized (this) {
                if (cachedSignService == null) {
                    cachedSignService = new SignServiceImpl(this);
                }
            }
        }
        return cachedSignService;
    }

    @Override
    public ValvotraSignService valvotraSignService() {
        if (cachedValvotraSignService == null) {
            synchronized (this) {
                if (cachedValvotraSignService == null) {
                    cachedValvotraSignService = new ValvotraSignServiceImpl(this);
                }
            }
        }
        return cachedValvotraSignService;
    }

    @Override
    public UserSignService userSignService() {
        if (cachedUserSignService == null) {
            synchronized (this) {
                if (cachedUserSignService == null) {
                    cachedUserSignService = new UserSignServiceImpl(this);
                }
            }
        }
        return cachedUserSignService;
    }

    @Override
    public PdfDocumentService pdfDocumentService() {
        if (cachedPdfDocumentService == null) {
            synchronized (this) {
                if (cachedPdfDocumentService == null) {
                    cachedPdfDocumentService = new PdfDocumentServiceImpl(this);
                }
            }
        }
        return cachedPdfDocumentService;
    }

    @Override
    public TemplateSealService templateSealService() {
        if (cachedTemplateSealService == null) {
            synchronized (this) {
                if (cachedTemplateSealService == null) {
                    // TemplateSealServiceImpl is the one service here constructed without a
                    // reference to this client.
                    cachedTemplateSealService = new TemplateSealServiceImpl();
                }
            }
        }
        return cachedTemplateSealService;
    }

    @Override
    public TemplateSignService templateSignService() {
        if (cachedTemplateSignService == null) {
            synchronized (this) {
                if (cachedTemplateSignService == null) {
                    cachedTemplateSignService = new TemplateSignServiceImpl(this);
                }
            }
        }
        return cachedTemplateSignService;
    }

    @Override
    public SignatureVerificationService signatureVerificationService() {
        if (cachedSignatureVerificationService == null) {
            synchronized (this) {
                if (cachedSignatureVerificationService == null) {
                    cachedSignatureVerificationService = new SignatureVerificationServiceImpl(this);
                }
            }
        }
        return cachedSignatureVerificationService;
    }

    @Override
    public ImageManipulationService imageManipulationService() {
        if (cachedImageManipulationService == null) {
            synchronized (this) {
                if (cachedImageManipulationService == null) {
                    cachedImageManipulationService = new ImageManipulationServiceImpl(this);
                }
            }
        }
        return cachedImageManipulationService;
    }

    @Override
    public void shutdown() {
        // Shutting down the scheduler stops future periodic refreshes, while a refresh already
        // running is allowed to finish; the HTTP adapter is shut down on every call, even when the
        // scheduler was already stopped.
        if (!refreshScheduler.isShutdown()) {
            refreshScheduler.shutdown();
        }

        httpAdapter.shutdown();
    }

    /**
     * Returns the value from the most recent successful view-sign-detail lookup.
     */
    public String getViewSignDetailUrl() {
        return viewSignDetailUrl;
    }

    String getSignServiceIdSeed() {
        return signServiceIdSeed;
    }

    private void validateConfigs(ProjectConfig projectConfig, SignatureConfig signConfig) throws SuperException {
        // projectConfig is required and validated; signConfig may be null and is validated only
        // when given.
        AssertSupport.assertNotnull(projectConfig, ErrorsDiscriptor.PARAM_NULL.exception(new Object[] { "projectConfig" }));

        projectConfig.validate();

        if (signConfig != null) {
            signConfig.validate();
        }
    }

}
