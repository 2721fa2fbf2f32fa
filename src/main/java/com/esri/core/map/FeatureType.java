package com.esri.core.map;

import com.esri.core.internal.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * A FeatureType is a subtype of a feature that contains a unique set of
 * attribute values and attribute domains.
 * </p>
 */
public class FeatureType implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String typeName;
	private List<FeatureTemplate> templates;
	private HashMap<String, Domain> domains;

	/**
	 * Constructor.
	 */
	public FeatureType()
	{

	}

	/**
	 * Constructor with feature type arguments.
	 * 
	 * @param typeId
	 *            the feature type id
	 * @param typeName
	 *            the feature type name
	 * @param domains
	 *            the domains of the feature type
	 */
	public FeatureType(String typeId, String typeName, HashMap<String, Domain> domains)
	{

		this.typeId = typeId;
		this.typeName = typeName;
		this.domains = domains;
	}

	/**
	 * Constructor with feature type arguments.
	 * 
	 * @param typeId
	 *            the feature type id
	 * @param typeName
	 *            the feature type name
	 * @param templates
	 *            the templates of the feature type
	 */
	public FeatureType(String typeId, String typeName, List<FeatureTemplate> templates)
	{

		this.typeId = typeId;
		this.typeName = typeName;
		this.templates = templates;
	}

	/**
	 * Get the domains.
	 * 
	 * @return the domains of the feature type
	 */
	public HashMap<String, Domain> getDomains()
	{

		return domains;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public String getId()
	{

		return typeId;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName()
	{

		return typeName;
	}

	/**
	 * Gets the templates.
	 * 
	 * @return the templates, or null if no templates were set
	 */
	public FeatureTemplate[] getTemplates()
	{

		// Returns a new array on each call, so callers never hold the internal list.
		return templates == null ? null : templates.toArray(new FeatureTemplate[0]);
	}

	/**
	 * Sets the templates.
	 */
	void setTemplates(List<FeatureTemplate> templates)
	{

		this.templates = templates;
	}

	@Override
	public String toString()
	{

		StringBuilder sb = new StringBuilder();
		sb.append("Type: [ ");
		sb.append("id" + ": " + typeId + ", ");
		sb.append("name" + ": " + typeName + ", ");
		sb.append("domains" + ": " + domains + "]");
		return sb.toString();

	}

	/**
	 * Reads a feature type from a parser positioned on its object start and returns null
	 * otherwise. Keys other than id, name, domains and templates are skipped together with any
	 * nested content.
	 */
	public static FeatureType fromJson(JsonParser jp) throws Exception
	{

		FeatureType featureType = null;

		if (!JsonUtils.atObjectStart(jp))
		{
			return null;
		}
		else
		{
			featureType = new FeatureType();

			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String name = jp.getCurrentName();
				// Step from the field name onto its value, so each branch below reads the value
				// token.
				jp.nextToken();

				if ("id".equals(name))
				{
					featureType.typeId = jp.getText();
				}
				else if ("name".equals(name))
				{
					featureType.typeName = jp.getText();
				}
				else if ("domains".equals(name))
				{
					featureType.domains = FeatureType.readDomains(jp);
				}
				else if ("templates".equals(name))
				{
					// Any value other than an array leaves templates null, so getTemplates returns
					// null rather than an empty array.
					if (jp.getCurrentToken() == JsonToken.START_ARRAY)
					{
						featureType.templates = new ArrayList<FeatureTemplate>();
						while (jp.nextToken() != JsonToken.END_ARRAY)
						{
							FeatureTemplate ft = FeatureTemplate.fromJson(jp);
							featureType.templates.add(ft);
						}
					}
				}
				else
				{
					jp.skipChildren();
				}
			}
		}
		return featureType;
	}

	/**
	 * Returns null when the value is not an object; an empty object gives an empty map. A repeated
	 * domain name keeps the last domain read.
	 */
	private static HashMap<String, Domain> readDomains(JsonParser jp) throws Exception
	{

		HashMap<String, Domain> domains = new HashMap<String, Domain>();
		if (!JsonUtils.atObjectStart(jp))
		{
			domains = null;
		}
		else
		{
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String domainName = jp.getCurrentName();
				// Move from the domain name onto its value before Domain.fromJson reads it.
				jp.nextToken();

				Domain d = Domain.fromJson(jp);
				domains.put(domainName, d);
			}
		}

		return domains;
	}

}
