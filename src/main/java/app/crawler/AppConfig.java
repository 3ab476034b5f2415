/*
 * Builds every shared store and service of a crawler node once per instance and hands out those
 * same instances through getters. Field initializers run top to bottom, so one JDO store is built
 * first and then feeds the Dao, log service, site lookup and URL service. Several services receive
 * this config while later fields are still null. The constructor then publishes the log reader,
 * the queue service and a version updater by name in the remote service map.
 */
package app.crawler;

import com.soso.plugin.UrlFetchPlugin;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The node's context: every part reads its settings, stores and services from here.
 */
public class AppConfig implements AppFactory {

    /** name of the JDO store's configuration in META-INF/jdoconfig.xml */
    public static final String JDO_CONFIG = "crawler";

    private final SystemConfig settings = SystemConfig.getInstance();
    /**
     * The single JDO store for this node; dao, logService, siteLookup and crawlUrlService all
     * share it, so it must stay declared above them.
     */
    private final JdoDataStore jobInfo = new JdoDataStore(JDO_CONFIG);
    private final Dao dao = new Dao(jobInfo);
    /**
     * QueueTaskService gets this before the fields below it are assigned, so anything its
     * constructor reads from the config sees null for those fields.
     */
    private final QueueTaskService queueService = new QueueTaskService(this);
    private final HttpClient httpClient = HttpClientFactory.create();
    private final HessianService hessianService = new HessianService();
    private final RuleService ruleService = new RuleService();
    private final LogCounter logCounter = new LogCounter();
    private final DataService dataService = new DataService(this);
    private final LogService logService = new LogService(jobInfo);
    private final LogDao logDao = new LogDao(this);
    private final Stores stores = new Stores();
    /**
     * A ConcurrentHashMap shared across threads; it rejects null task ids and null times.
     */
    private final Map<Long, Long> logTimestamps = new ConcurrentHashMap<Long, Long>();
    private final CrawlManager crawlManager = new CrawlManager();
    private final SiteLookup siteLookup = new SiteLookup(jobInfo);
    private final CrawlUrlService crawlUrlService = new CrawlUrlService(jobInfo);
    private final ScheduleService scheduleService = new ScheduleService();
    private final RemoteServices remoteServices = new RemoteServices();
    /**
     * Declared last, so every other field is set when ServiceRegistry's constructor gets this; the
     * constructor body then reads its log reader.
     */
    private final ServiceRegistry taskService = new ServiceRegistry(this);

    public AppConfig() {
        // These names are the keys remote callers look services up by; putting a name again
        // replaces its entry.
        remoteServices.getServiceMap().put("logReader", taskService.getLogReaderService());
        remoteServices.getServiceMap().put("queueService", queueService);
        remoteServices.getServiceMap().put("versionUpdater", new VersionUpdater());
    }

    @Override
    public Dao getDao() {
        return dao;
    }

    public QueueService getQueueService() {
        return queueService;
    }

    public RuleService getRuleService() {
        return ruleService;
    }

    public String getUserAgent() {
        return settings.getHttpUserAgent();
    }

    /** HTTP timeout in milliseconds */
    public int getTimeout() {
        // The seconds setting times 1000, so 30 becomes 30000; the int product overflows above
        // 2,147,483 seconds.
        return getTimeoutSeconds() * 1000;
    }

    public int getTimeoutSeconds() {
        return settings.getFetchTimeout();
    }

    public Proxy getProxy() {
        // Always Proxy.NO_PROXY, so connections are direct.
        return Proxy.NO_PROXY;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Returns the same instance as getHttpClient, just as getRpcClient mirrors getHessianService
     * and getSpiderRateService mirrors getCrawlManager.
     */
    public HttpClient getFetchClient() {
        return httpClient;
    }

    public HessianService getHessianService() {
        return hessianService;
    }

    public HessianService getRpcClient() {
        return hessianService;
    }

    public LogCounter getLogCounter() {
        return logCounter;
    }

    public DataService getDataService() {
        return dataService;
    }

    public LogService getLogService() {
        return logService;
    }

    public ServiceRegistry getTaskService() {
        return taskService;
    }

    public RemoteServices getRemoteServices() {
        return remoteServices;
    }

    public SystemConfig getSettings() {
        return settings;
    }

    public LogDao getLogDao() {
        return logDao;
    }

    public CacheManager getCache() {
        // Looked up on every call rather than held in a field.
        return CacheManager.getInstance();
    }

    public Long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Sets the time the global log cache started.
     */
    public void updateLcDate(Long time) {
        // Stored under the enum's name, the string LCDATE, which is the key readers must use.
        getCache().put(CacheKey.LCDATE.name(), time);
    }

    public Stores getStores() {
        return stores;
    }

    /** times of each task's first cached log, by task id */
    public Map<Long, Long> getLogTimestamps() {
        // The live map, not a copy, so changes made through it are seen by every holder of the
        // config.
        return logTimestamps;
    }

    public void removeLogTimestamp(Long taskId) {
        // ConcurrentHashMap.remove throws NullPointerException for a null id.
        logTimestamps.remove(taskId);
    }

    public CrawlManager getSpiderRateService() {
        return crawlManager;
    }

    public CrawlManager getCrawlManager() {
        return crawlManager;
    }

    public SiteLookup getSiteLookup() {
        return siteLookup;
    }

    public CrawlUrlService getCrawlUrlService() {
        return crawlUrlService;
    }

    public CrawlJobInfo getJobInfo() {
        return jobInfo;
    }

    public ScheduleService getScheduleService() {
        return scheduleService;
    }

    public PluginHolder<UrlFetchPlugin> newPluginHolder() {
        // Returns a new, empty holder on each call, so callers must call init on it before
        // getPlugin.
        return new PluginHolder<UrlFetchPlugin>();
    }
}
