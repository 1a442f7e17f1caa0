// Stand-in helper for the stand-in servers (map web service, cloud route server): the plain JSON
// they read (request bodies, the shipped place list) and write (answers), with the JDK only.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects become LinkedHashMap, arrays ArrayList, numbers Double (Long when written without a
 * fraction or exponent), and true/false/null Boolean and null.
 */
final class Json {
  private final String text;
  private int position;

  private Json(String text) {
    this.text = text;
  }

  /** Throws IllegalArgumentException on text that is not one JSON value. */
  static Object parse(String text) {
    Json json = new Json(text);
    Object value = json.readValue();
    json.skipSpaces();
    if (json.position != text.length()) {
      throw json.error("text after the value");
    }
    return value;
  }

  static String write(Object value) {
    StringBuilder builder = new StringBuilder();
    write(value, builder);
    return builder.toString();
  }

  private static void write(Object value, StringBuilder builder) {
    if (value == null) {
      builder.append("null");
    } else if (value instanceof String) {
      quote((String) value, builder);
    } else if (value instanceof Double || value instanceof Float) {
      // A Float is widened to double before it is written, so 0.1f comes out as
      // 0.10000000149011612.
      double number = ((Number) value).doubleValue();
      if (Double.isNaN(number) || Double.isInfinite(number)) {
        throw new IllegalArgumentException("JSON has no " + number);
      }
      builder.append(number);
    } else if (value instanceof Number || value instanceof Boolean) {
      builder.append(value);
    } else if (value instanceof Map) {
      builder.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        if (!first) {
          builder.append(',');
        }
        first = false;
        quote(String.valueOf(entry.getKey()), builder);
        builder.append(':');
        write(entry.getValue(), builder);
      }
      builder.append('}');
    } else if (value instanceof List) {
      builder.append('[');
      boolean first = true;
      for (Object item : (List<?>) value) {
        if (!first) {
          builder.append(',');
        }
        first = false;
        write(item, builder);
      }
      builder.append(']');
    } else {
      throw new IllegalArgumentException("no JSON form for " + value.getClass());
    }
  }

  private static void quote(String value, StringBuilder builder) {
    builder.append('"');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '"': builder.append("\\\""); break;
        case '\\': builder.append("\\\\"); break;
        case '\n': builder.append("\\n"); break;
        case '\r': builder.append("\\r"); break;
        case '\t': builder.append("\\t"); break;
        default:
          if (c < 0x20) {
            builder.append(String.format("\\u%04x", (int) c));
          } else {
            builder.append(c);
          }
      }
    }
    builder.append('"');
  }

  private Object readValue() {
    skipSpaces();
    if (position >= text.length()) {
      throw error("a value is missing");
    }
    char c = text.charAt(position);
    if (c == '{') {
      return readObject();
    }
    if (c == '[') {
      return readArray();
    }
    if (c == '"') {
      return readString();
    }
    if (text.startsWith("true", position)) {
      position += 4;
      return Boolean.TRUE;
    }
    if (text.startsWith("false", position)) {
      position += 5;
      return Boolean.FALSE;
    }
    if (text.startsWith("null", position)) {
      position += 4;
      return null;
    }
    return readNumber();
  }

  private Map<String, Object> readObject() {
    Map<String, Object> object = new LinkedHashMap<>();
    position++;
    skipSpaces();
    if (next('}')) {
      return object;
    }
    do {
      skipSpaces();
      if (position >= text.length() || text.charAt(position) != '"') {
        throw error("a name in quotes is expected");
      }
      String name = readString();
      skipSpaces();
      if (!next(':')) {
        throw error("':' is expected");
      }
      // A name given twice keeps the value read last, because each put replaces the value before
      // it.
      object.put(name, readValue());
      skipSpaces();
    } while (next(','));
    if (!next('}')) {
      throw error("',' or '}' is expected");
    }
    return object;
  }

  private List<Object> readArray() {
    List<Object> array = new ArrayList<>();
    position++;
    skipSpaces();
    if (next(']')) {
      return array;
    }
    do {
      array.add(readValue());
      skipSpaces();
    } while (next(','));
    if (!next(']')) {
      throw error("',' or ']' is expected");
    }
    return array;
  }

  private String readString() {
    StringBuilder builder = new StringBuilder();
    position++;
    while (position < text.length()) {
      char c = text.charAt(position++);
      if (c == '"') {
        return builder.toString();
      }
      // Raw control characters inside the quotes, such as a tab or a newline, are kept as they
      // are, whereas strict JSON rejects them.
      if (c != '\\') {
        builder.append(c);
        continue;
      }
      if (position >= text.length()) {
        break;
      }
      char escaped = text.charAt(position++);
      switch (escaped) {
        case '"': case '\\': case '/': builder.append(escaped); break;
        case 'b': builder.append('\b'); break;
        case 'f': builder.append('\f'); break;
        case 'n': builder.append('\n'); break;
        case 'r': builder.append('\r'); break;
        case 't': builder.append('\t'); break;
        case 'u':
          if (position + 4 > text.length()) {
            throw error("a \\u escape is cut short");
          }
          try {
            builder.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
          } catch (NumberFormatException e) {
            throw error("a \\u escape has no four hex digits");
          }
          position += 4;
          break;
        default:
          throw error("unknown escape \\" + escaped);
      }
    }
    throw error("a string is not closed");
  }

  private Number readNumber() {
    int start = position;
    while (position < text.length() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
      position++;
    }
    String number = text.substring(start, position);
    try {
      if (number.matches("-?(0|[1-9][0-9]*)")) {
        return Long.parseLong(number);
      }
      if (number.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
        return Double.parseDouble(number);
      }
    } catch (NumberFormatException e) {
      // A whole number too long for a long is read as a double below.
      return Double.parseDouble(number);
    }
    position = start;
    throw error("unexpected text");
  }

  private boolean next(char c) {
    if (position < text.length() && text.charAt(position) == c) {
      position++;
      return true;
    }
    return false;
  }

  private void skipSpaces() {
    while (position < text.length() && " \t\r\n".indexOf(text.charAt(position)) >= 0) {
      position++;
    }
  }

  private IllegalArgumentException error(String what) {
    return new IllegalArgumentException("bad JSON at " + position + ": " + what);
  }
}
