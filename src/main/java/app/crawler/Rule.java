package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * A rule over a crawled value.
 */
@SuppressWarnings("rawtypes")
public interface Rule {

	void apply(Object obj, List groups, Map data, SimpleRuleChain chain);
}
