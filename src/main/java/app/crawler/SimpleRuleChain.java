package app.crawler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs its rules over a bean one after the other: each rule hands the bean on with next(..).
 */
public class SimpleRuleChain<T> {

	private final List<Rule> rules;
	private int position = 0;

	public SimpleRuleChain(Rule... rules) {
		this.rules = Arrays.asList(rules);
	}

	public void next(T bean, List<List<T>> groups, Map<String, String> data) {
		if (position < rules.size()) {
			rules.get(position++).apply(bean, groups, data, this);
		}
	}
}
