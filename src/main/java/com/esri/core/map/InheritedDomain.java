package com.esri.core.map;

/**
 * Encapsulates an inherited domain.
 */
public class InheritedDomain extends Domain
{
	/**
	 * getType returns this for every instance.
	 */
	static final String TYPE_NAME = "inherited";
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an InheritedDomain object.
	 * 
	 * @param name
	 *            The name of the domain.
	 */
	public InheritedDomain(String name)
	{
		// Sets the domainName field held by Domain.
		domainName = name;
	}

	/**
	 * Default Constructor.
	 */
	public InheritedDomain()
	{
	}

	public String getType()
	{
		return TYPE_NAME;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("InheritedDomain [");
		sb.append("domainName=").append(domainName);
		sb.append("]");
		return sb.toString();
	}

}
