package app.crawler;

import com.soso.crawler.bean.CrawlDataItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 抓取数据工具.
 */
public final class CrawlDataUtil {

    /**
     * Runs the value rules over every item of the rows: each item's result starts as its value, then
     * AbsoluteUrlRule (through a RuleChain) and, where the item has an expression, CompareDateRule (through a SimpleRuleChain).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void applyRules(AppConfig context, List<List<CrawlDataItem>> rows) {
        Map<String, String> data = new HashMap<String, String>();
        for (List<CrawlDataItem> row : rows) {
            for (CrawlDataItem item : row) {
                item.setResult(item.getValue());
                new RuleChain(new AbsoluteUrlRule()).next(item, row, (List) rows, data);
                if (item.getExpression() != null) {
                    new SimpleRuleChain(new CompareDateRule()).next(item, (List) rows, data);
                }
            }
        }
    }

    /**
     * A row as a record: each item's result by its name.
     */
    public static CrawlDataRecord toRecord(List<CrawlDataItem> row) {
        CrawlDataRecord record = new CrawlDataRecord();
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (CrawlDataItem item : row) {
            data.put(item.getName(), item.getResult());
            record.setRulesVerId(item.getRulesVerId());
        }
        record.setData(data);
        return record;
    }
}
