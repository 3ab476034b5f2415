package app.crawler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs its list rules over a bean one after the other: each rule hands the bean on with next(..).
 */
public class RuleChain<T> {

	private final List<ListRule> rules;
	private int position = 0;

	public RuleChain(ListRule... rules) {
		this.rules = Arrays.asList(rules);
	}

	public void next(T bean, List<T> parentBeans, List<List<T>> groups, Map<String, String> data) {
		if (position < rules.size()) {
			rules.get(position++).apply(bean, parentBeans, groups, data, this);
		}
	}
}
