package com.esri.core.tasks.ags.na;

/**
 * A piece of driving directions information together with its type.
 */
public final class DirectionsString {
	/**
	 * Fields are set only in the constructor and there are no setters.
	 */
	private DirectionsStringType type;
	private String value;

	/**
	 * Creates a directions string.
	 * 
	 * @param type
	 *            the type of the DirectionsString
	 * @param value
	 *            the information text associated with the type
	 */
	public DirectionsString(DirectionsStringType type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Gets the type of the DirectionsString.
	 * 
	 * @return type of the DirectionsString
	 */
	public DirectionsStringType getType() {
		return type;
	}

	/**
	 * Gets the information associated with the string type.
	 * 
	 * @return information associated with the string type
	 */
	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DirectionsString other = (DirectionsString) obj;
		// type is compared by reference. value is compared with equals and treats null as a value.
		if (type != other.type)
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DirectionsString [type=");
		sb.append(type);
		sb.append(", value=");
		sb.append(value);
		sb.append("]");
		
		return sb.toString();
	}
}
