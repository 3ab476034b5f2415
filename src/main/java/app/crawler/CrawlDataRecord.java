package app.crawler;

import com.soso.common.datastore.KeyedEntity;

import java.util.Map;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * 抓取数据: one crawled row of a site, by field name, with the version of the rules it was crawled with.
 */
@PersistenceCapable(detachable = "true")
public class CrawlDataRecord implements KeyedEntity {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    private Long siteId;

    private Long rulesVerId;

    /** "1": ready to publish */
    private String flag;

    @Persistent(serialized = "true", defaultFetchGroup = "true")
    private Map<String, String> data;

    @Override
    public Object primaryKey() {
        return id;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Long getRulesVerId() {
        return rulesVerId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
