package com.google.gson;

import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Converts Java objects to and from JSON.
 *
 * Subclasses implement {@link #read(JsonReader)} and
 * {@link #write(JsonWriter, Object)}; the remaining methods are conveniences
 * built on those two.
 */public abstract class TypeAdapter<T> {
  /**
   * Writes {@code value} as JSON to {@code out}.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;

  /**
   * Converts {@code value} to a JSON document and writes it to {@code out}.
   */
  public final void toJson(Writer out, T value) throws IOException {
    // The JsonWriter is neither flushed nor closed, so out stays open and the caller must flush
    // it.
    JsonWriter writer = new JsonWriter(out);
    write(writer, value);
  }

  /**
   * Returns a type adapter that writes and reads JSON null for a null value
   * and delegates to this adapter otherwise.
   */
  public final TypeAdapter<T> nullSafe() {
    return new TypeAdapter<T>() {
      @Override public void write(JsonWriter out, T value) throws IOException {
        // A null value becomes JSON null, so the wrapped adapter's write never receives null.
        if (value == null) {
          out.nullValue();
        } else {
          TypeAdapter.this.write(out, value);
        }
      }
      @Override public T read(JsonReader reader) throws IOException {
        // peek consumes nothing; nextNull then consumes the null token so the reader sits past it
        // before null is returned.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
    };
  }

  /**
   * Converts {@code value} to a JSON document.
   */
  public final String toJson(T value) throws IOException {
    StringWriter stringWriter = new StringWriter();
    toJson(stringWriter, value);
    return stringWriter.toString();
  }

  /**
   * Converts {@code value} to a JSON tree.
   */
  public final JsonElement toJsonTree(T value) {
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  /**
   * Reads one JSON value and converts it to a Java object. Returns the converted object.
   */
  public abstract T read(JsonReader reader) throws IOException;

  /**
   * Converts the JSON document in {@code in} to a Java object.
   */
  public final T fromJson(Reader in) throws IOException {
    // Only one JSON value is read and the reader is not closed, so in stays owned by the caller.
    JsonReader reader = new JsonReader(in);
    return read(reader);
  }

  /**
   * Converts {@code json} to a Java object.
   */
  public final T fromJson(String json) throws IOException {
    return fromJson(new StringReader(json));
  }

  /**
   * Converts {@code jsonTree} to a Java object.
   */
  public final T fromJsonTree(JsonElement jsonTree) {
    try {
      // Reads from an in-memory tree; as in toJsonTree, an IOException is rethrown unchecked.
      JsonReader jsonReader = new JsonTreeReader(jsonTree);
      return read(jsonReader);
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }
}
