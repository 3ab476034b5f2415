/*
 * Rewrites relative URLs in a rule bean's value as absolute ones, using the bean's base URL, and
 * then hands the bean to the next rule in the chain. When the bean has a pattern, each regex match
 * inside the value is rewritten in place. Without a pattern, a value that holds no whitespace is
 * resolved as a single URL.
 */
package app.crawler;

import com.soso.crawler.bean.RuleBean;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AbsoluteUrlRule extends AbstractRule implements ListRule {

	public static void main(String[] args) {
		final String baseUrl = "http://jandan.net/duan";
		
		final String value = "src='strd.do?ci=244004&cityId=9017&iy=-1' src='strd.do?ci=244004&cityId=9017&iy=-1' src='strd.do?ci=244004&cityId=9017&iy=-1'";
		final String regex = "(.*)";
		
		String ret = new AbsoluteUrlRule().resolveAbsoluteUrl(baseUrl, "http://jandan.net/duan/page-1439#comment-3240131", regex);
		System.out.println(ret);
	}
	
	public void applyToBean(RuleBean bean, List<RuleBean> parentBeans, List<List<RuleBean>> groups, Map<String, String> data, RuleChain<RuleBean> chain) {
		
		if (bean.isEnabled()) {
			// Both the value and the attribute must be non-empty; otherwise the bean passes on
			// with its result untouched.
			if (bean.getValue() == null || "".equals(bean.getValue()) || bean.getAttribute() == null || "".equals(bean.getAttribute())) {	//结果值为空
				chain.next(bean, parentBeans, groups, data);
				return;
			}
			
			String baseUrl = bean.getBaseUrl();
			// An empty per-bean base URL falls back to the bean's default base URL.
			if (baseUrl == null || "".equals(baseUrl)) {
				baseUrl = bean.getDefaultBaseUrl();
			}
			
			if (bean.getPattern() != null && !"".equals(bean.getPattern().trim())) {
				bean.setResult(resolveAbsoluteUrl(baseUrl, bean.getValue(), bean.getPattern()));
			} else {
				String value = bean.getValue().trim();
				// ^\S*$ matches only when the whole trimmed value has no whitespace, so free text
				// leaves the result unset. A whitespace-only value trims to empty and still
				// matches.
				Pattern pattern = Pattern.compile("^\\S*$");
				Matcher m = pattern.matcher(value);
				if (m.find()) {
					value = UrlUtil.resolve(baseUrl, value);
					bean.setResult(value);
				}
			}
		}

		// This is reached both for disabled beans and after a rewrite, so the chain always
		// continues.
		chain.next(bean, parentBeans, groups, data);
	}
	
	private String resolveAbsoluteUrl(final String baseUrl, String content, String regex) {
		try {
			// CASE_INSENSITIVE | DOTALL lets the pattern's dot span line breaks in multi-line
			// markup.
			content = RegexUtil.replaceWithCallback(regex, content, new RegexUtil.ReplaceCallback() {
				@Override
				public String replacement(String src, String key) {
					// A javascript: pseudo-link is returned as the key itself, without resolving
					// it.
					if (key.startsWith("javascript:")) {
						return key;
					}
					
					String href = UrlUtil.resolve(baseUrl, key);
					
					if (href == null || "".equals(href)) {
						return null;
					}
					
					// \Q..\E makes the key literal, so ? or . in a URL are not read as regex
					// syntax. quoteReplacement stops a $ or \ in the resolved URL from being taken
					// as a group reference. Only the first occurrence inside the matched text is
					// replaced.
					return src.replaceFirst("\\Q"+key+"\\E", Matcher.quoteReplacement(href));
				}
			}, 1, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			
		} catch (Exception e) {
			// content is reassigned only when the replacement finishes, so on any failure the
			// original value is logged and returned unchanged.
			Logs.debug("regex:" + regex + "\r\n content:" + content);
			CrawlerLog.error("absolute url error", e);
		}
		return content;
	}
	
	@Override
	public void apply(Object obj, @SuppressWarnings("rawtypes") List parentBeans, @SuppressWarnings("rawtypes") List groups, @SuppressWarnings("rawtypes") Map data, @SuppressWarnings("rawtypes") RuleChain chain) {
	    // This is the raw-typed entry point from the chain; obj must be a RuleBean or the cast
	    // throws.
	    applyToBean((RuleBean)obj, parentBeans, groups, data, chain);
	}
}
