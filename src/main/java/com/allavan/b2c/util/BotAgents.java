/*
 * Detects search-engine crawlers by a substring of the User-Agent header and flags the request
 * with two attributes; isBotRequest only reads that flag, so setBotAgent must run on the request
 * first.
 */
package com.allavan.b2c.util;

import com.allavan.b2c.ui.util.Attributes;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public enum BotAgents {
  GOOGLEBOT("googlebot"),
  MSNBOT("msnbot"),
  YAHOO_SLURP("slurp"),
  JEEVES("jeeves");

  private String agentName;

  BotAgents(String agentName) {
    this.agentName = agentName;
  }

  public String getAgentName() {
    return agentName;
  }

  public static boolean setBotAgent(HttpServletRequest request) {
    if (request == null) {
      return false;
    }
    String agentStr = request.getHeader("User-Agent");
    if (StringUtils.isNotBlank(agentStr)) {
      // Lowercasing lets the lowercase agent names match any capitalisation; constants are tried
      // in declaration order and the first match is the one stored.
      agentStr = agentStr.toLowerCase();
      for (BotAgents botAgent : BotAgents.values()) {
        if (agentStr.indexOf(botAgent.agentName) != -1) {
          request.setAttribute(Attributes.BOT_AGENT.toString(), botAgent);
          request.setAttribute(Attributes.IS_BOT_REQUEST.toString(), Boolean.TRUE);
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isBotRequest(HttpServletRequest request) {
    if (request == null) {
      return false;
    }
    Boolean isBotRequest = (Boolean) request.getAttribute(Attributes.IS_BOT_REQUEST.toString());
    return isBotRequest == null ? false : isBotRequest;
  }
}
