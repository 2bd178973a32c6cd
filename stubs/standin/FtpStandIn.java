/*
 * STAND-IN, not product code: the FTP host the nightly image copy uploads to, played on this machine by
 * Apache FtpServer. It accepts the anonymous user (any password) with write access under a root folder.
 */
package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {

	/** The port ImageCopyScheduler was written for. */
	public static final int PORT = 14147;

	/** Starts the server on 127.0.0.1; port 0 takes a free port (getListener("default").getPort()). */
	public static DefaultFtpServer start(int port, File root) throws Exception {
		root.mkdirs();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		DefaultFtpServer server = (DefaultFtpServer) factory.createServer();
		server.start();
		return server;
	}
}
