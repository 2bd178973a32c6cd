/*
 * Base for generators that turn input of type T into a finished message of type V, with subclasses
 * supplying the header, body, footer and final assembly. The shared helpers fill a template by
 * swapping each __key__ placeholder for its JSON value, and they reflow finished markup with line
 * breaks. The container template is read from the email bundle.
 */
package com.allavan.b2c.email.generators;

import com.allavan.language.util.EmailBundle;

import java.util.Iterator;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCommunicationGenerator<T, V> {

  public final String EMPTY_STRING = "";
  public StringBuffer finalMail = new StringBuffer();

  private final String DOUBLE_UNDERSCORE_DELIM = "__";

  public abstract String getHeader(JSONObject jsonObject) throws Exception;

  public abstract String getBody(JSONObject jsonObject) throws Exception;

  public abstract String getFooter(JSONObject jsonObject) throws Exception;

  public abstract V getCompleteMail(T data) throws Exception;

  public String getQualifiedTemplate(String template, JSONObject jData) {
    Iterator<?> keys = jData.keys();
    // Replacing keys like __AGENT_NAME__ with values like Agent.
    while (keys.hasNext()) {
      String key = (String) keys.next();
      // The key is used as a regex without escaping, while quoteReplacement keeps any $ or \ in
      // the value literal; a key with no value gives an empty string.
      template = template.replaceAll(getQualifiedKey(key),
          Matcher.quoteReplacement(jData.optString(key, EMPTY_STRING)));
    }
    return template;
  }

  private String getQualifiedKey(String key) {
    return DOUBLE_UNDERSCORE_DELIM + key + DOUBLE_UNDERSCORE_DELIM;
  }

  public JSONObject createJsonObjWithKeyValue(String key, String value) throws JSONException {
    return new JSONObject().put(key, value);
  }

  private String insertPeriodically(String text, String insert, int period) {
    StringBuilder builder = new StringBuilder(text.length() + insert.length()
        * (text.length() / period) + 1);

    int index = 0;

    int fromIndex = index;
    while (fromIndex < text.length()) {
      index = text.indexOf(">" + "<", fromIndex);
      // A "><" boundary more than period characters ahead gets a break after its '>'. A nearer or
      // missing one (index -1) falls through to a plain period-length copy, so with period 50 a
      // boundary 30 characters ahead is passed over with no break.
      if (index - fromIndex > period) {
        builder.append(text.substring(fromIndex, index + 1)).append(insert);
        fromIndex = index + 1;
      } else {
        builder.append(text.substring(fromIndex, Math.min(fromIndex + period, text.length())));
        fromIndex += period;
      }
    }

    return builder.toString();
  }

  public String getCleanMail(String mail) {

    // Unescapes \' first, then breaks the text every 50 characters or at farther tag boundaries.
    return insertPeriodically(mail.replace("\\'", "\'"), "\n", 50);
  }



  public String getContainer() {
    return EmailBundle.getValue("bookingConfirmation.container");
  }

}
