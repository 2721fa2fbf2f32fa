package com.esri.core.map;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Defines the title and content templates of an attached graphic.
 * </p>
 * 
 * <p>
 * Attributes can appear in the title or content by using the name attribute in
 * curly braces. For example, the string template "Hello World, ${greeting}"
 * will replace "${greeting}" with the value of the "greeting" attribute in the
 * graphic.
 * </p>
 * 
 */

@Deprecated
public class InfoTemplate implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Map<String, Field> fields = null;
	private String titleTemplate;
	private String contentTemplate;

	/**
	 * Both formatters are created once, at class load, with the default locale. Later locale
	 * changes are not picked up.
	 */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance(Locale.getDefault());
	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance();

	/**
	 * Constructor InfoTemplate.
	 */
	public InfoTemplate()
	{

	}

	/**
	 * 
	 * Constructor InfoTemplate.
	 * 
	 * @param title
	 *            The InfoWindow title.
	 * @param content
	 *            The InfoWindow content.
	 */
	public InfoTemplate(String title, String content)
	{
		this.titleTemplate = title;
		this.contentTemplate = content;
	}

	/**
	 * Gets the title template for this InfoTemplate.
	 * 
	 * @return String TitleTemplate.
	 */
	public String getTitleTemplate()
	{
		return titleTemplate;
	}

	/**
	 * Sets the title template for this InfoTemplate.
	 * 
	 */
	public void setTitleTemplate(String title)
	{
		this.titleTemplate = title;
	}

	/**
	 * Gets the content template for this InfoTemplate.
	 * 
	 * @return Content template.
	 */
	public String getContentTemplate()
	{
		return contentTemplate;
	}

	/**
	 * Sets the content template of this InfoTemplate.
	 * 
	 * @param contentTemplate
	 */
	public void setContentTemplate(String contentTemplate)
	{
		this.contentTemplate = contentTemplate;
	}

	/**
	 * Sets the fields of this template, keyed by field name.
	 * 
	 * @param fields
	 */
	public void setFields(Field[] fields)
	{
		// Replaces any earlier map, and TreeMap keeps the names sorted. A later field with the
		// same name wins. A null array or a null field name throws NullPointerException.
		this.fields = new TreeMap<String, Field>();
		for (Field f : fields)
		{
			this.fields.put(f.getName(), f);
		}
	}

	/**
	 * Get content with graphic.
	 */
	public String getContent(Graphic graphic)
	{
		String content = contentTemplate;
		if (content != null)
		{
			// Each ${name} is replaced by the formatted attribute, and a missing attribute becomes
			// "". The template is returned unchanged when the graphic is null or has no
			// attributes. Example: "Pop: ${pop}" with pop = 1200 gives "Pop: 1,200" in an English
			// locale. With fields set, a date field's epoch milliseconds show as date and time.
			Pattern pattern = Pattern.compile("\\$\\{[^\\}]*\\}");

			Matcher matcher = pattern.matcher(content);
			if (graphic != null && !graphic.getAttributes().isEmpty())
			{
				while (matcher.find())
				{
					// Starting at 2 drops the "${", and ending at the first "}" drops the closing
					// brace.
					String attribName = matcher.group().substring(2, matcher.group().indexOf("}"));
					Object attribValue = graphic.getAttributeValue(attribName);
					Pattern stringPattern = Pattern.compile(String.format("\\$\\{%1$s\\}", Pattern.quote(attribName)));
					Matcher stringMatcher = stringPattern.matcher(content);
					// quoteReplacement keeps any "$" or "\" in the value literal inside
					// replaceAll.
					content = stringMatcher.replaceAll(attribValue == null ? "" : Matcher
							.quoteReplacement(formatAttribute(attribName, attribValue)));
				}
			}
		}
		return content;
	}

	/**
	 * Integer and Float are widened before formatting, and dates use the default date-only format.
	 * Anything else uses toString, so the value must not be null.
	 */
	private String formatValue(Object attribValue)
	{
		String retValue;
		if (attribValue instanceof Double)
		{
			retValue = NUMBER_FORMAT.format(((Double) attribValue).doubleValue());
		}
		else if (attribValue instanceof Long)
		{
			retValue = NUMBER_FORMAT.format(((Long) attribValue).longValue());
		}
		else if (attribValue instanceof Integer)
		{
			Long l = new Long(((Integer) attribValue).intValue());
			retValue = NUMBER_FORMAT.format(l.longValue());
		}
		else if (attribValue instanceof Float)
		{
			Double d = new Double(((Float) attribValue).floatValue());
			retValue = NUMBER_FORMAT.format(d.doubleValue());
		}
		else if (attribValue instanceof Date)
		{

			retValue = DATE_FORMAT.format(attribValue);

		}
		else
		{
			retValue = attribValue.toString();
		}

		return retValue;
	}

	/**
	 * Get title with graphic.
	 */
	public String getTitle(Graphic graphic)
	{
		// Follows the same substitution rules as getContent, applied to the title.
		String title = titleTemplate;
		if (title != null)
		{
			Pattern pattern = Pattern.compile("\\$\\{[^\\}]*\\}");

			Matcher matcher = pattern.matcher(title);
			if (graphic != null && !graphic.getAttributes().isEmpty())
			{
				while (matcher.find())
				{
					String attribName = matcher.group().substring(2, matcher.group().indexOf("}"));
					Object attribValue = graphic.getAttributeValue(attribName);
					Pattern stringPattern = Pattern.compile(String.format("\\$\\{%1$s\\}", Pattern.quote(attribName)));
					Matcher stringMatcher = stringPattern.matcher(title);
					title = stringMatcher.replaceAll(attribValue == null ? "" : Matcher
							.quoteReplacement(formatAttribute(attribName, attribValue)));
				}
			}
		}
		return title;
	}

	private String formatAttribute(String attribName, Object attribValue)
	{
		return fields != null ? formatByFieldType(attribName, attribValue) : formatValueNoFields(attribValue);
	}

	/**
	 * A date field expects epoch milliseconds as text. A non-numeric value, such as a Date, prints
	 * a stack trace and, like names with no matching field, falls back to plain formatting.
	 */
	private String formatByFieldType(String attribName, Object attribValue)
	{
		String sResult = null;

		Field f = fields.get(attribName);
		if (f != null)
		{
			try
			{
				int fType = f.getFieldType();

				switch (fType)
				{
				case Field.esriFieldTypeDate:
					// Example: "0" formats as the epoch start, in the local time zone with date
					// and time.
					long millVal = Long.parseLong(attribValue.toString());
					sResult = (DateFormat.getDateTimeInstance()).format(new Date(millVal)).toString();
					break;
				default:
					sResult = formatValueNoFields(attribValue);
					break;
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				sResult = formatValueNoFields(attribValue);
			}
		}
		else
		{
			sResult = formatValueNoFields(attribValue);
		}

		return sResult;
	}

	protected String formatValueNoFields(Object attribValue)
	{
		String sResult = null;
		if (attribValue instanceof Double)
		{
			sResult = NUMBER_FORMAT.format(((Double) attribValue).doubleValue());
		}
		else if (attribValue instanceof Long)
		{
			sResult = NUMBER_FORMAT.format(((Long) attribValue).longValue());
		}
		else if (attribValue instanceof Integer)
		{
			Long l = new Long(((Integer) attribValue).intValue());
			sResult = NUMBER_FORMAT.format(l.longValue());
		}
		else if (attribValue instanceof Float)
		{
			Double d = new Double(((Float) attribValue).floatValue());
			sResult = NUMBER_FORMAT.format(d.doubleValue());
		}
		else if (attribValue instanceof Date)
		{
			sResult = DATE_FORMAT.format(attribValue);
		}
		else
		{
			sResult = attribValue.toString();
		}

		return sResult;
	}
}
