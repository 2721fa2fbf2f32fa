package com.esri.core.map;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.io.Serializable;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * The Field class contains properties that provide information to applications
 * and users about a field in a feature class, table, or query table.
 * </p>
 * 
 * Field Data types supported in the Java API
 * 
 * <pre>
 *     esriFieldTypeInteger
 *     esriFieldTypeSmallInteger
 *     esriFieldTypeDouble
 *     esriFieldTypeSingle
 *     esriFieldTypeString
 *     esriFieldTypeDate
 *     esriFieldTypeGeometry
 *     esriFieldTypeOID
 *     esriFieldTypeBlob
 *     esriFieldTypeGlobalID
 *     esriFieldTypeGUID
 *     esriFieldTypeRaster
 *     esriFieldTypeXML
 * </pre>
 */
public class Field implements Serializable
{

	// String enumerations for String to int conversions.
	private static final String INTEGER_TYPE = "esriFieldTypeInteger";
	private static final String SMALL_INTEGER_TYPE = "esriFieldTypeSmallInteger";
	private static final String DOUBLE_TYPE = "esriFieldTypeDouble";
	private static final String SINGLE_TYPE = "esriFieldTypeSingle";
	private static final String STRING_TYPE = "esriFieldTypeString";
	/**
	 * Field data type: integer
	 */
	public static final int esriFieldTypeInteger = 10;
	/**
	 * Field data type: small integer
	 */
	public static final int esriFieldTypeSmallInteger = 20;
	/**
	 * Field data type: double
	 */
	public static final int esriFieldTypeDouble = 30;
	/**
	 * Field data type: single
	 */
	public static final int esriFieldTypeSingle = 40;
	/**
	 * Field data type: text
	 */
	public static final int esriFieldTypeString = 60;
	/**
	 * Field data type: date field
	 */
	public static final int esriFieldTypeDate = 50;
	/**
	 * Field data type: geometry
	 */
	public static final int esriFieldTypeGeometry = 70;
	/**
	 * Field data type: object id
	 */
	public static final int esriFieldTypeOID = 80;
	/**
	 * Field data type: blob
	 */
	public static final int esriFieldTypeBlob = 90;
	/**
	 * Field data type: global id
	 */
	public static final int esriFieldTypeGlobalID = 100;
	/**
	 * Field data type: GUID
	 */
	public static final int esriFieldTypeGUID = 110;
	/**
	 * Field data type: raster
	 */
	public static final int esriFieldTypeRaster = 120;
	/**
	 * Field data type: XML
	 */
	public static final int esriFieldTypeXML = 130;

	// String enumerations for String to int conversions.
	private static final String DATE_TYPE = "esriFieldTypeDate";
	/**
	 * These names must stay in step with toFieldType and toEsriFieldType. A name added here
	 * without a branch there maps to -1 one way and null the other.
	 */
	private static final String GEOMETRY_TYPE = "esriFieldTypeGeometry";
	private static final String OID_TYPE = "esriFieldTypeOID";
	private static final String BLOB_TYPE = "esriFieldTypeBlob";
	private static final String GLOBAL_ID_TYPE = "esriFieldTypeGlobalID";
	private static final String GUID_TYPE = "esriFieldTypeGUID";
	private static final String RASTER_TYPE = "esriFieldTypeRaster";
	private static final String XML_TYPE = "esriFieldTypeXML";

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to true, so JSON without "nullable" gives a nullable field. editable defaults to
	 * false, and toJson writes it only when it is true.
	 */
	private boolean nullable = true;
	private int length;
	private String name;
	private String alias;
	private String type; // "type" is a String specification from the REST API.
	/**
	 * Stays 0 when the JSON has no "type", and becomes -1 for an unrecognised type string. Only
	 * the constructors reject unknown types.
	 */
	private int fieldType; // "fieldType" is an integer from the Java API.
	private boolean editable;
	private Domain domain = null;

	/**
	 * Constructor
	 */
	public Field()
	{
	}

	/**
	 * 
	 * Constructor with arguments.
	 * 
	 * @param name
	 *            Name of state variable.
	 * @param alias
	 *            Short name or alias for state variable.
	 * @param type
	 *            Field type: String.
	 * @param domain
	 *            Field domain: Domain object maybe null.
	 * @throws Exception
	 */
	public Field(String name, String alias, String type, Domain domain) throws Exception
	{
		this.name = name;
		// A null name throws NullPointerException here, and an empty name throws
		// EsriServiceException.
		if (this.name.equals(""))
			throw new EsriServiceException("Field Name Empty Exception");
		this.alias = alias;
		this.type = type;
		// A null or unrecognised type string maps to -1 and is rejected below. A Field built
		// through this constructor therefore always holds a listed code.
		this.fieldType = toFieldType(type);
		if (this.fieldType < 0)
			throw new EsriServiceException("Invalid field type: " + type);
		this.domain = domain;
	}

	/**
	 * Constructor with arguments.
	 * 
	 * @param name
	 *            Name of state variable.
	 * @param alias
	 *            Short name or alias for state variable.
	 * @param type
	 *            Field type.
	 * @throws Exception
	 */
	public Field(String name, String alias, String type) throws Exception
	{

		this(name, alias, type, null);
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name of the feature attribute.
	 */
	public String getName()
	{

		return name;
	}

	@Override
	public String toString()
	{

		StringBuilder sb = new StringBuilder();
		sb.append("Field [");
		if (name != null)
		{
			sb.append("name=").append(name).append(", ");
		}
		if (alias != null)
		{
			sb.append("alias=").append(alias).append(", ");
		}
		if (type != null)
		{
			sb.append("type=").append(type).append(", ");
		}
		sb.append("type_int=").append(this.fieldType).append(", editable=").append(editable).append(", length=")
				.append(length).append(", ");
		if (domain != null)
		{
			sb.append("domain=").append(domain);
		}

		sb.append("]");
		return sb.toString();
	}

	/**
	 * Gets the alias.
	 * 
	 * @return a string containing the alias of the feature attribute.
	 */
	public String getAlias()
	{

		return alias;
	}

	/**
	 * Gets the data type for this field.
	 * 
	 * @return the data type of the feature attribute, one of the
	 *         esriFieldType constants.
	 */
	public int getFieldType()
	{

		return fieldType;
	}

	/**
	 * Gets the edit attribute.
	 * 
	 * @return Value indicating if field is editable.
	 */
	public boolean isEditable()
	{

		return this.editable;
	}

	/**
	 * Gets the nullable attribute.
	 * 
	 * @return Value indicating if field is nullable.
	 */
	public boolean isNullable()
	{
		return this.nullable;
	}

	/**
	 * Gets the length attribute.
	 * 
	 * @return Attribute length.
	 */
	public int getLength()
	{
		return this.length;
	}

	/**
	 * Set the length attribute.
	 */
	void setLength(int length)
	{
		this.length = length;
	}

	/**
	 * Gets the domain for this field.
	 * 
	 * @return the domain, null if there is no domain associated to this field.
	 */
	public Domain getDomain()
	{
		return this.domain;
	}

	/**
	 * Construct a Field object from a JsonParser.
	 * 
	 * @param jp JsonParser containing a Field object.
	 * @return Field object.
	 */
	public static Field fromJson(JsonParser jp) throws Exception
	{
		// Returns null unless the parser is on START_OBJECT. An unrecognised type string does not
		// fail here; it leaves fieldType at -1.
		Field fd = null;

		if (jp.getCurrentToken() != JsonToken.START_OBJECT)
		{
			fd = null;
		}
		else
		{
			fd = new Field();

			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String propertyName = jp.getCurrentName();
				// Advance from the property name to its value before reading it.
				jp.nextToken();

				if ("name".equals(propertyName))
				{
					fd.name = jp.getText();
				}
				else if ("type".equals(propertyName))
				{
					fd.type = jp.getText();
					// Keep the string and the code together, so toJson writes back the same type
					// text that was read.
					fd.fieldType = toFieldType(fd.type);
				}
				else if ("alias".equals(propertyName))
				{
					fd.alias = jp.getText();
				}
				else if ("editable".equals(propertyName))
				{
					fd.editable = jp.getBooleanValue();
				}
				else if ("nullable".equals(propertyName))
				{
					fd.nullable = jp.getBooleanValue();
				}
				else if ("length".equals(propertyName))
				{
					fd.length = jp.getIntValue();
				}
				else if ("domain".equals(propertyName))
				{
					fd.domain = Domain.fromJson(jp);
				}
				else
				{
					jp.skipChildren();
				}
			}

		}
		return fd;
	}

	/**
	 * Convert a Field object to json.
	 * 
	 * @param fd Field object for conversion.
	 * 
	 * @return String containing json representation of Field.
	 */
	public static String toJson(Field fd) throws Exception
	{
		// Writes name, alias and type every time. editable is written only when true, length only
		// when positive, and domain only when present; nullable is never written.
		StringWriter writer = new StringWriter();
		JsonGenerator generator = JsonUtils.createGenerator(writer);

		generator.writeStartObject();
		generator.writeStringField("name", fd.name);
		generator.writeStringField("alias", fd.alias);

		// Serialize the type string.
		generator.writeStringField("type", fd.type);

		if (fd.editable == true)
			generator.writeBooleanField("editable", fd.editable);

		// Serialize length attribute.
		if (fd.length > 0)
			generator.writeNumberField("length", fd.length);

		// Serialize domain attribute;
		if (fd.domain != null)
		{
			generator.writeFieldName("domain");
			// Domain.toJson returns finished JSON text, so it is inserted raw rather than quoted
			// as a string.
			generator.writeRawValue(Domain.toJson(fd.domain));
		}

		// Terminate json.
		generator.writeEndObject();
		// Closing flushes the generator into the writer before its text is read.
		generator.close();

		return writer.toString();
	}

	/**
	 * To Field Type
	 * 
	 * @param esriFieldType
	 *            ESRI field type
	 */
	public static int toFieldType(String esriFieldType)
	{
		// Returns -1 for null or unknown names, because the constants are the receivers of equals.
		// For example, "esriFieldTypeDate" gives 50.
		if (INTEGER_TYPE.equals(esriFieldType))
			return esriFieldTypeInteger;
		else if (SMALL_INTEGER_TYPE.equals(esriFieldType))
			return esriFieldTypeSmallInteger;
		else if (DOUBLE_TYPE.equals(esriFieldType))
			return esriFieldTypeDouble;
		else if (SINGLE_TYPE.equals(esriFieldType))
			return esriFieldTypeSingle;
		else if (STRING_TYPE.equals(esriFieldType))
			return esriFieldTypeString;
		else if (DATE_TYPE.equals(esriFieldType))
			return esriFieldTypeDate;
		else if (GEOMETRY_TYPE.equals(esriFieldType))
			return esriFieldTypeGeometry;
		else if (OID_TYPE.equals(esriFieldType))
			return esriFieldTypeOID;
		else if (BLOB_TYPE.equals(esriFieldType))
			return esriFieldTypeBlob;
		else if (GLOBAL_ID_TYPE.equals(esriFieldType))
			return esriFieldTypeGlobalID;
		else if (GUID_TYPE.equals(esriFieldType))
			return esriFieldTypeGUID;
		else if (RASTER_TYPE.equals(esriFieldType))
			return esriFieldTypeRaster;
		else if (XML_TYPE.equals(esriFieldType))
			return esriFieldTypeXML;
		else
			return -1;
	}

	/**
	 * Convert Java API esriFieldType to ESRI data type string.
	 * 
	 * @param esriFieldType ESRI layer field type.
	 * @return String representation of data type.
	 */
	public static String toEsriFieldType(int esriFieldType)
	{
		// Returns null for any code not listed, including -1 and 0.
		if (esriFieldTypeInteger == esriFieldType)
			return INTEGER_TYPE;
		else if (esriFieldTypeSmallInteger == esriFieldType)
			return SMALL_INTEGER_TYPE;
		else if (esriFieldTypeDouble == esriFieldType)
			return DOUBLE_TYPE;
		else if (esriFieldTypeSingle == esriFieldType)
			return SINGLE_TYPE;
		else if (esriFieldTypeString == esriFieldType)
			return STRING_TYPE;
		else if (esriFieldTypeDate == esriFieldType)
			return DATE_TYPE;
		else if (esriFieldTypeGeometry == esriFieldType)
			return GEOMETRY_TYPE;
		else if (esriFieldTypeOID == esriFieldType)
			return OID_TYPE;
		else if (esriFieldTypeBlob == esriFieldType)
			return BLOB_TYPE;
		else if (esriFieldTypeGlobalID == esriFieldType)
			return GLOBAL_ID_TYPE;
		else if (esriFieldTypeGUID == esriFieldType)
			return GUID_TYPE;
		else if (esriFieldTypeRaster == esriFieldType)
			return RASTER_TYPE;
		else if (esriFieldTypeXML == esriFieldType)
			return XML_TYPE;
		else
			return null;
	}

}
