package com.esri.core.symbol;

import java.io.Serializable;

/**
 * <h3>Symbol</h3>
 * <p>
 * represents the symbol of a geometry.
 */
public interface Symbol extends Serializable {
	/**
	 * Return JSON string which represents the symbol.
	 * 
	 * @return String represents JSON object.
	 */
	public String toJson() throws Exception;

	/**
	 * Returns a copy of the symbol.
	 *
	 * @return - A copy of the symbol.
	 *
	 * @throws Exception
	 *
	 */
	public Symbol copy() throws Exception;
}
