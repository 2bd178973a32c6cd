/*
 * A timer task that uploads the image files recorded for this machine to an FTP server whose host,
 * port, credentials and directory come from Resources. Each run fetches the list and opens a
 * binary-mode session only when the list is non-empty. It stores each file under its recorded name
 * and then disconnects.
 */
package com.allavan.b2c.util;

import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.b2c.data.ImageFileManager;
import com.allavan.b2c.data.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageCopyScheduler extends TimerTask {
    private static Logger s_logger = LoggerFactory.getLogger(ImageCopyScheduler.class);
    /**
     * 1000 * 60 is 60000 milliseconds, one minute.
     */
    public static final long DELAY = 1000 * 60;


    public void run() {
        try {
            List<ImageFileManager.ImageFileData> images = ImageFileManager.getAllImagesOnCurrentMachine(SystemProperties.getSystemMachineName(), 'A');
            if (!images.isEmpty()) {
                FTPClient ftpClient = new FTPClient();
                ftpClient.connect(Resources.getCleanValue("IMAGE_FTP_HOST"), Resources.getInteger("IMAGE_FTP_PORT"));

                ftpClient.login(Resources.getCleanValue("IMAGE_FTP_USER"), Resources.getCleanValue("IMAGE_FTP_PASSWORD"));
                // Binary mode keeps the image bytes unaltered, whereas the ASCII transfer type may
                // rewrite line-ending bytes.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                ftpClient.changeWorkingDirectory(Resources.getCleanValue("IMAGE_FTP_DIR"));

                for (ImageFileManager.ImageFileData imageFileData : images) {
                    try (FileInputStream fileIn = new FileInputStream(new File(imageFileData.m_imagePath))) {
                        ftpClient.storeFile(imageFileData.m_imageName, fileIn);
                    }
                }

                ftpClient.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including one mid-upload, stops the rest of the batch and is only
            // printed. The finally block still closes the database connections.
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeAllConnections();
        }

    }

    // Today at 23:58:00.
    public static Date getStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 58);
        cal.set(Calendar.SECOND, 00);

        return cal.getTime();

    }
}
