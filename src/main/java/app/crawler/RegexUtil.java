package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class RegexUtil {

	/**
	 * Gives the replacement of a match's group: src is the group's text, key the same text trimmed; null keeps src.
	 */
	public interface ReplaceCallback {
		String replacement(String src, String key);
	}

	/**
	 * Replaces the given group of every match of regex in content by what the callback makes of it.
	 */
	public static String replaceWithCallback(String regex, String content, ReplaceCallback callback, int group, int flags) {
		Matcher m = Pattern.compile(regex, flags).matcher(content);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		while (m.find()) {
			String src = m.group(group);
			if (src == null) {
				continue;
			}
			String replacement = callback.replacement(src, src.trim());
			sb.append(content, last, m.start(group)).append(replacement == null ? src : replacement);
			last = m.end(group);
		}
		return sb.append(content.substring(last)).toString();
	}
}
