/*
 * Runs AbsoluteUrlRule and CompareDateRule inside their chains, and checks selections made by
 * Dom4jXPathReader. In each chain the rule is followed by a recording lambda that adds the bean to
 * handedOn, so that list shows which beans the rule passed on with next. Chains are built per call
 * because a chain's position only moves forward.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soso.crawler.bean.RuleBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest {

    private final List<Object> handedOn = new ArrayList<Object>();

    /**
     * Value and result start out equal, so an unchanged result means the rule left the value
     * alone; the default base URL and the time zone are fixed.
     */
    private static RuleBean bean(String value, String attribute, String pattern, String expression) {
        RuleBean bean = new RuleBean();
        bean.setValue(value);
        bean.setResult(value);
        bean.setAttribute(attribute);
        bean.setPattern(pattern);
        bean.setDefaultBaseUrl("http://site.com/list/");
        bean.setExpression(expression);
        bean.setTimeZoneId("Asia/Shanghai");
        return bean;
    }

    private void runUrlRule(RuleBean bean) {
        // Parent beans, groups and data are null here, and the rules are expected to run without
        // them.
        new RuleChain<RuleBean>(new AbsoluteUrlRule(), (obj, parents, groups, data, chain) -> handedOn.add(obj)).next(bean, null, null, null);
    }

    private void runDateRule(RuleBean bean) {
        new SimpleRuleChain<RuleBean>(new CompareDateRule(), (obj, groups, data, chain) -> handedOn.add(obj)).next(bean, null, null);
    }

    @Test
    void absoluteUrlRuleResolvesTheValueOrEachMatchAndHandsTheBeanOn() {
        RuleBean whole = bean("p/2.html", "href", null, null);
        runUrlRule(whole);
        assertEquals("http://site.com/list/p/2.html", whole.getResult());

        // With a pattern, only group 1 of each match is resolved, and the rest of the markup is
        // kept.
        RuleBean matches = bean("<a href='1.html'>1</a><a href='javascript:go()'>2</a><a href='/3.html'>3</a>", "href", "href='(.*?)'", null);
        matches.setBaseUrl("http://other.com/a/");
        runUrlRule(matches);
        // 1.html joins the set base URL's directory and /3.html goes to the host root;
        // javascript:go() stays as it is, because java.net.URL has no handler for that scheme, so
        // resolving it fails and the original is kept.
        assertEquals("<a href='http://other.com/a/1.html'>1</a><a href='javascript:go()'>2</a><a href='http://other.com/3.html'>3</a>", matches.getResult());

        RuleBean noAttribute = bean("p/2.html", null, null, null);
        runUrlRule(noAttribute);
        // Without an attribute, the value isn't treated as a URL.
        assertEquals("p/2.html", noAttribute.getResult());
        assertEquals(List.of(whole, matches, noAttribute), handedOn);
    }

    @Test
    void compareDateRuleClearsTheResultWhereTheFirstDateIsNotBefore() {
        RuleBean before = bean("2020-01-10 08:00", null, null, "compareDate(this.add(hh+1), 2020011010)");
        runDateRule(before);
        // Adding one hour keeps the result and adding two clears it, so the first date stops being
        // before the second one between those offsets.
        assertEquals("2020-01-10 08:00", before.getResult());

        RuleBean notBefore = bean("2020-01-10 08:00", null, null, "compareDate(this.add(hh+2), 2020011010)");
        runDateRule(notBefore);
        assertNull(notBefore.getResult());

        // A blank value, and a second date the rule can't compare against: no result is checked,
        // only that both beans are handed on.
        RuleBean blank = bean("", null, null, "compareDate(this, sysDate)");
        runDateRule(blank);
        RuleBean noDate = bean("2020-01-10", null, null, "compareDate(this, 2020)");
        runDateRule(noDate);
        assertEquals(List.of(before, notBefore, blank, noDate), handedOn);
    }

    @Test
    void rulesDemosRunToTheirEnd() {
        // Only checks that the demos return without throwing.
        AbsoluteUrlRule.main(new String[0]);
        CompareDateRule.main(new String[0]);
    }

    @Test
    void xpathReaderSelectsValuesAttributesAndNodes() {
        XPathReader reader = new Dom4jXPathReader("<list><item id='1'>a</item><item id='2'>b</item></list>");
        assertEquals("a", reader.selectValue("/list/item", null, null, false, 0));
        assertEquals("2", reader.selectValue("/list/item[2]", null, "id", false, 0));
        // A missing attribute on a node that exists gives an empty string, while a missing node
        // gives null.
        assertEquals("", reader.selectValue("/list/item[2]", null, "none", false, 0));
        assertNull(reader.selectValue("/list/none", null, null, false, 0));
        // isQueried becomes true only once selectNodes has run.
        assertFalse(reader.isQueried());
        reader.selectNodes("//item");
        assertTrue(reader.isQueried());
        assertEquals(2, reader.countNodes());
        // With fromNodes true, the index picks one of the selected nodes: index 1 is the second
        // item, and the relative @id is read from the first.
        assertEquals("b", reader.selectValue("", "innerTEXT", null, true, 1));
        assertEquals("1", reader.selectValue("@id", null, null, true, 0));
    }
}
