/*
 * Runs ImageCopyScheduler once against a local FTP server and checks that an image row for this
 * machine is uploaded unchanged. The test writes an image file, registers it in image_file_data
 * with its server column set to a machine name, points IMAGE_FTP_PORT and IMAGE_FTP_DIR at the
 * server and sets the system.machine.name property so the scheduler picks that row. Cleanup clears
 * the property, deletes the row and stops the server if it was started.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertArrayEquals;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.b2c.data.Resources;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Random;

import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.After;
import org.junit.Test;

import standin.FtpStandIn;

public class ImageCopySchedulerTest {

	/**
	 * Draws a nine-digit reseller id from 100000000 to 999999999, so the row and the uploaded file
	 * name belong to this run.
	 */
	private final int reseller = 100000000 + new Random().nextInt(900000000);
	private DefaultFtpServer ftp;

	@After
	public void cleanUp() throws Exception {
		System.clearProperty("system.machine.name");
		try (Connection conn = AccountsDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from image_file_data where reseller_id = " + reseller);
		}
		if (ftp != null) {
			ftp.stop();
		}
	}

	@Test
	public void copiesThisMachinesApprovalImagesByteForByte() throws Exception {
		File dir = Files.createTempDirectory("images").toFile();
		byte[] image = new byte[512];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (i % 2 == 0 ? '\n' : i); // line ends are what an ASCII transfer rewrites
		}
		File local = new File(dir, "logo.png");
		Files.write(local.toPath(), image);
		String machine = "test-machine-" + reseller;
		try (Connection conn = AccountsDatabaseManager.getConnection();
				PreparedStatement insert = conn.prepareStatement(
						"insert into image_file_data (reseller_id, image_name, image_path, server, status) values (?, ?, ?, ?, ?)")) {
			insert.setInt(1, reseller);
			insert.setString(2, "logo-" + reseller + ".png");
			insert.setString(3, local.getPath());
			insert.setString(4, machine);
			// The row is stored with status "A"; the test expects a row with that status to be
			// copied.
			insert.setString(5, "A");
			insert.executeUpdate();
		}
		File root = new File(dir, "ftp");
		// The upload directory must exist under the FTP root before the run, matching
		// IMAGE_FTP_DIR set below.
		new File(root, "uploaded").mkdirs();
		// Port 0 lets the system pick a free port; the real port is read back from the "default"
		// listener.
		ftp = FtpStandIn.start(0, root);
		Resources.updateResource("IMAGE_FTP_PORT", String.valueOf(ftp.getListener("default").getPort()), "test FTP");
		Resources.updateResource("IMAGE_FTP_DIR", "uploaded", "test FTP");
		System.setProperty("system.machine.name", machine);

		new ImageCopyScheduler().run();

		// The uploaded file takes its name from image_name, not from the local file, and must
		// match the source byte for byte.
		assertArrayEquals(image, Files.readAllBytes(new File(root, "uploaded/logo-" + reseller + ".png").toPath()));
	}
}
