/*
 * Holds a color ramp that blends between two packed int colors by a named algorithm. The endpoints
 * and the algorithm live in a RampDefinition, and every getter and setter delegates to it. An
 * instance is built from explicit values, from an existing definition, or from a JSON node.
 * writeFields emits the base type field first and then lets the definition append its own fields.
 */
package com.esri.core.internal.value;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

import com.esri.core.internal.util.JsonUtils;

public class AlgorithmicColorRamp extends ColorRamp {
  private RampDefinition definition;

  /**
   * The type name is fixed to "algorithmic", the tag RampedSymbol checks when it picks this class
   * while reading JSON.
   */
  public AlgorithmicColorRamp(int fromColor, int toColor, RampDefinition.Algorithm algorithm) {
    super("algorithmic");
    definition = new RampDefinition(fromColor, toColor, algorithm);
  }

  /**
   * The given definition is stored by reference, so later setter calls on this ramp change that
   * same object.
   */
  public AlgorithmicColorRamp(RampDefinition definition) {
    super("algorithmic");
    this.definition = definition;
  }

  public AlgorithmicColorRamp(JsonNode node) {
    // The type name comes from the node's own type field through the base constructor rather than
    // being fixed here.
    super(node);
    int fromColor = JsonUtils.readColorField(node, "fromColor", 0);
    int toColor = JsonUtils.readColorField(node, "toColor", 0);
    RampDefinition.Algorithm algorithm = RampDefinition.Algorithm.fromString(JsonUtils.getStringValue(
        node, "algorithm"));
    this.definition = new RampDefinition(fromColor, toColor, algorithm);
  }

  public int getFromColor() {
    return definition.getFromColor();
  }

  public void setFromColor(int fromColor) {
    definition.setFromColor(fromColor);
  }

  public int getToColor() {
    return definition.getToColor();
  }

  public void setToColor(int toColor) {
    definition.setToColor(toColor);
  }

  public RampDefinition.Algorithm getAlgorithm() {
    return definition.getAlgorithm();
  }

  public void setAlgorithm(RampDefinition.Algorithm algorithm) {
    definition.setAlgorithm(algorithm);
  }

  @Override
  protected void writeFields(JsonGenerator generator) throws IOException,
      JsonGenerationException, Exception {
    // The base call goes first so the type field leads. The definition then writes through the
    // same generator, inside the object that ColorRamp.toJson opened around this call.
    super.writeFields(generator);
    this.definition.writeJson(generator);
  }
}
