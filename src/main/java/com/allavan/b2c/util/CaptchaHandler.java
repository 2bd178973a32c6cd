/*
 * Checks a user's captcha answer and writes the verdict as the response body: the encrypted answer
 * on success, the text "false" otherwise. The "image" parameter selects which validator checks the
 * "jcaptcha" answer.
 */
package com.allavan.b2c.util;

import com.allavan.gds.util.StringUtility;

import com.allavan.b2c.ui.request.AbstractRequest;
import com.allavan.b2c.ui.request.AbstractRequestInputState;
import com.allavan.b2c.ui.request.AbstractRequestOutputState;
import com.allavan.b2c.ui.util.EncryptionHelper;
import com.allavan.b2c.ui.util.NumeralCaptchaManager;
import com.octo.captcha.module.servlet.image.SimpleImageCaptchaServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CaptchaHandler extends AbstractRequest {

  @Override
  public void runLogic(Object input, Object output) throws Exception {
    AbstractRequestInputState inputState = (AbstractRequestInputState) input;
    AbstractRequestOutputState outputState = (AbstractRequestOutputState) output;
    HttpServletRequest request = inputState.getRequest();
    HttpServletResponse response = outputState.getResponse();
    response.setContentType("text");
    // Keeps the browser from reusing an earlier verdict.
    response.setHeader("Cache-Control", "no-cache");
    final String userCaptchaResponse = request.getParameter("jcaptcha");
    // Defaults to "jcaptcha", so any value other than "jnumcaptcha", including a missing
    // parameter, goes to the image captcha validator.
    String captchaImage = RequestUtil.getStringRequestParameter(request, "image", "jcaptcha");
    boolean captchaPassed = false;
    if ("jnumcaptcha".equals(captchaImage)) {
      captchaPassed = NumeralCaptchaManager.validateResponse(request, userCaptchaResponse);
    } else {
      captchaPassed = SimpleImageCaptchaServlet.validateResponse(request, userCaptchaResponse);
    }
    // An empty or missing answer fails even if the validator accepted it.
    if (captchaPassed && !StringUtility.isNullOrEmpty(userCaptchaResponse)) {
      response.getWriter().print(EncryptionHelper.encrypt(userCaptchaResponse));
    } else {
      response.getWriter().print("false");
    }
    outputState.setJspForwarding(true);
  }
}
