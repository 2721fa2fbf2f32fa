package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Names of the fields that record who created or last edited a feature and when. Instances come
 * only from fromJson because the constructor is private.
 */
public class EditFieldsInfo {

  private String creatorField;
  private String creationDateField;
  private String editorField;
  private String editDateField;
  private String realm;

  private EditFieldsInfo() {
  }

  /**
   * Returns the field used to register the user who created the feature. Free form text.
   * @return the creator field name
   */
  public String getCreatorField() {
    return this.creatorField;
  }

  /**
   * The field used to register the date when the feature was created.
   * @return the creation date field name
   */
  public String getCreationDateField() {
    return this.creationDateField;
  }

  /**
   * The field used to register the user who last edited the feature. Free form text.
   * @return the editor field name
   */
  public String getEditorField() {
    return this.editorField;
  }

  /**
   * The field used to register the date when the feature was last edited.
   * @return the edit date field name
   */
  public String getEditDateField() {
    return this.editDateField;
  }

  /**
   * Returns the realm.
   * @return the realm
   */
  public String getRealm() {
    return this.realm;
  }

  /**
   * Returns null unless the parser is on an object start. Every value is read as text. Absent keys
   * leave their getters returning null, and unknown keys are skipped together with their nested
   * content.
   */
  public static EditFieldsInfo fromJson(JsonParser jsonParser) throws Exception {
    if (!JsonUtil.isObjectStart(jsonParser))
      return null;

    EditFieldsInfo result = new EditFieldsInfo();

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String field = jsonParser.getCurrentName();
      jsonParser.nextToken();

      if (field.equals("creationDateField"))
        result.creationDateField = jsonParser.getText();
      else if (field.equals("creatorField"))
        result.creatorField = jsonParser.getText();
      else if (field.equals("editDateField"))
        result.editDateField = jsonParser.getText();
      else if (field.equals("editorField"))
        result.editorField = jsonParser.getText();
      else if (field.equals("realm"))
        result.realm = jsonParser.getText();
      else
        jsonParser.skipChildren();
    }

    return result;
  }

}
