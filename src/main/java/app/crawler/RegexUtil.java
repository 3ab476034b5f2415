package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class RegexUtil {

	/**
	 * Gives the replacement of one match: src is the whole match, key the chosen group; null keeps the match.
	 */
	public interface ReplaceCallback {
		String replacement(String src, String key);
	}

	/**
	 * Replaces every match of regex in content by what the callback makes of it and of its group.
	 */
	public static String replaceWithCallback(String regex, String content, ReplaceCallback callback, int group, int flags) {
		Matcher m = Pattern.compile(regex, flags).matcher(content);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String key = m.group(group);
			String replacement = key == null ? null : callback.replacement(m.group(), key);
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement == null ? m.group() : replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
