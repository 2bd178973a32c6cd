/*
 * STAND-IN, not product code: the SMTP host the alert mails go to, played on this machine by
 * GreenMail; it keeps every received mail (getReceivedMessages()).
 */
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SmtpSink {

	public static final int PORT = 2525;

	/** Starts the sink on 127.0.0.1; port 0 takes a free port (getSmtp().getPort()). */
	public static GreenMail start(int port) {
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		return mail;
	}
}
