/*
 * Evaluates a compareDate(a,b) expression on a bean and clears the bean's result unless date a is
 * strictly before date b. Each side is a literal date, the keyword this (the bean's value) or
 * sysDate (the current time), and a keyword can be shifted by .add(unit±N). parseDateExpression
 * handles the keywords and offsets, and parseDate normalises and parses literal text in the bean's
 * time zone. applyCompareDate then decides the result and drives the chain.
 */
package app.crawler;

import com.soso.crawler.bean.RuleBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CompareDateRule implements Rule {

	/**
	 * Group 1 lazily stops at the first comma, and group 2 takes the rest up to the final closing
	 * parenthesis.
	 */
	private static final String COMPARE_DATE_PATTERN = "^compareDate\\((.*?),(.*?)\\)$";

	private static final String thisKeyword = "this";
	private static final String sysDateKeyword = "sysDate";

	public static void main(String[] args) {
		String expression = "compareDate(sysDate.add(dd-2),2012-02-23 15:22)";
		RuleBean ib = new RuleBean();
		ib.setExpression(expression);
		ib.setValue("2012-02-23 15:22");
		ib.setResult(ib.getValue());

		CompareDateRule cdr = new CompareDateRule();
		cdr.apply(ib, null, null, new SimpleRuleChain<RuleBean>());
		System.out.println(ib.getResult());
	}
	
	public final void applyCompareDate(RuleBean bean, List<List<RuleBean>> groups, Map<String, String> data, SimpleRuleChain<RuleBean> chain) {
		String rule = bean.getExpression();
		String value = bean.getValue();
		
		// An empty or blank value skips the comparison and leaves the result as it is.
		if (value == null || "".equals(value.trim())) {
			chain.next(bean, groups, data);
			return;
		}

		// Spaces are removed before matching, so "compareDate(this, sysDate)" still matches. A
		// literal date loses its inner space here, which parseDate would drop anyway.
		rule = rule.replaceAll(" ", "");
		
		Pattern p = Pattern.compile(COMPARE_DATE_PATTERN, Pattern.DOTALL);
		Matcher m = p.matcher(rule);

		if (!m.find()) {
			chain.next(bean, groups, data);
			return;
		}
		
		TimeZone tz = TimeZone.getTimeZone(bean.getTimeZoneId());
		
		Date date1 = null;
		Date date2 = null;
		
		try {
			date1 = parseDateExpression(tz, m.group(1), value);
			date2 = parseDateExpression(tz, m.group(2), value);
		} catch (ParseException e) {
			CrawlerLog.error("compare date function error", e);
			// On a parse failure the error is logged and the method returns without calling
			// chain.next, so later rules do not run for this bean.
			return;
		}
		
		// A null date comes from a literal whose digit count is not 8, 10, 12 or 14. The
		// comparison is then skipped and the result kept.
		if (date1 == null || date2 == null) {
			chain.next(bean, groups, data);
			return;
		}
		
		// Equal dates also clear the result. In main, sysDate.add(dd-2) is the current time minus
		// two days, compared with a fixed literal in the past; when that shifted time is later,
		// the result becomes null.
		if (!date1.before(date2)) {
			bean.setResult(null);
		}
		chain.next(bean, groups, data);
	}
	
	private static final Date parseDateExpression(TimeZone tz, String dateExpression, String d) throws ParseException {
		Date date = null;
		Integer unitNumber = 0;
		Integer unit = Calendar.DATE;
		
		// For example, sysDate.add(dd-2) gives group 1 sysDate, group 3 dd and group 4 -2. A unit
		// not listed below, such as dd, keeps the default Calendar.DATE, so this adds -2 days.
		Pattern pattern = Pattern.compile("^(this|sysDate)(\\.add\\((\\w{1,})?([-|+]\\d{1,}|\\d{1,})\\))?$", Pattern.DOTALL);
		Matcher m = pattern.matcher(dateExpression);
		
		if (m.find()) {
			dateExpression = m.group(1);
			String unitString = m.group(3);
			String unitNumberString = m.group(4);
			
			if (unitNumberString != null) {
				unitNumber = Integer.valueOf(unitNumberString);
			}
			
			if (unitString != null) {
				// yyyy and hh are compared ignoring case. MM (month) and mm (minute) must stay
				// case-sensitive because they differ only by case.
				if ("yyyy".equalsIgnoreCase(unitString)) {
					//year
					unit = Calendar.YEAR;
				} else if ("MM".equals(unitString)) {
					//month
					unit = Calendar.MONTH;
				} else if ("hh".equalsIgnoreCase(unitString)) {
					//hour
					unit = Calendar.HOUR;
				} else if ("mm".equals(unitString)) {
					//minute
					unit = Calendar.MINUTE;
				} else if ("ss".equals(unitString)) {
					//seconds
					unit = Calendar.SECOND;
				}
			}
		}

		if (thisKeyword.equals(dateExpression)) {
			date = parseDate(tz, d);
		} else if (sysDateKeyword.equals(dateExpression)) {
			date = new Date();
		} else {
			// Anything other than the two keywords is parsed as a literal date with no offset,
			// which is also the path taken when the regex does not match.
			return parseDate(tz, dateExpression);
		}
		
		//add unit number
		if (date == null || unitNumber == null) {
			return date;
		}
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// Calendar.add carries overflow into larger fields, so adding -2 days to the first of a
		// month lands in the previous month.
		gc.add(unit, unitNumber);
		
		return gc.getTime();
	}
	
	@SuppressWarnings("deprecation")
    private static final Date parseDate(TimeZone tz, String dateString) throws ParseException {
		// Separators are stripped so that only the digit count picks the format. Text shaped like
		// yyyy-MM-dd HH:mm leaves 12 digits and uses yyyyMMddHHmm; any other length returns null.
		dateString = dateString.replaceAll(" ", "").replaceAll("-", "").replaceAll("/", "").replaceAll(":", "");
		
		if (dateString.length() == 8) {
			//format: yyyyMMdd
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			sdf.setTimeZone(tz);
			return sdf.parse(dateString);
		} else if (dateString.length() == 10) {
			//format: yyyyMMddHH
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
			sdf.setTimeZone(tz);
			return sdf.parse(dateString);
		} else if (dateString.length() == 12) {
			//format: yyyyMMddHHmm
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			sdf.setTimeZone(tz);
			return sdf.parse(dateString);
		} else if (dateString.length() == 14) {   
            //format: yyyyMMddHHmmss
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		    sdf.setTimeZone(tz);
		    return sdf.parse(dateString);
		}
		
		return null;
	}
	
	@Override
	public void apply(Object obj, @SuppressWarnings("rawtypes") List groups, @SuppressWarnings("rawtypes") Map data, @SuppressWarnings("rawtypes") SimpleRuleChain chain) {
	    applyCompareDate((RuleBean)obj, groups, data, chain);
	}
}
