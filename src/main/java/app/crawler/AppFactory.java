package app.crawler;

/**
 * Gives the data access object.
 */
public interface AppFactory {

    Dao getDao();
}
