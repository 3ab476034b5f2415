package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * A rule over a crawled value that also sees the value's row (its parent beans).
 */
@SuppressWarnings("rawtypes")
public interface ListRule {

	void apply(Object obj, List parentBeans, List groups, Map data, RuleChain chain);
}
