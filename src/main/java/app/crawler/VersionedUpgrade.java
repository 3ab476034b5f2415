package app.crawler;

/**
 * An upgrade of the data from one version to another.
 */
public interface VersionedUpgrade {

    String getFromVersion();

    String getToVersion();

    String resetAllNextTimes(AppConfig context);
}
