/*
 * Runs one image record through add, lookups by reseller, status and machine, a status update and
 * a delete against the accounts database. A random nine-digit reseller id keeps this test's rows
 * apart. The After hook deletes every row with that id even when an assertion fails midway.
 */
package com.allavan.b2c.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.b2c.data.ImageFileManager.ImageFileData;

import java.sql.Connection;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class ImageFileManagerTest {

	/**
	 * 100000000 plus 0 to 899999999 gives an id from 100000000 to 999999999: always nine digits
	 * and within int range.
	 */
	private final int reseller = 100000000 + new Random().nextInt(900000000);
	/**
	 * The machine name embeds the reseller id, so the lookup by machine and status finds only this
	 * test's record.
	 */
	private final String machine = "test-machine-" + reseller;

	@After
	public void deleteRows() throws Exception {
		try (Connection conn = AccountsDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from image_file_data where reseller_id = " + reseller);
		}
	}

	@Test
	public void addFindUpdateAndDeleteAnImageRecord() throws Exception {
		ImageFileManager.addImageRecord(null, new ImageFileData(reseller, "/img/" + reseller, "logo.png"), machine);

		List<ImageFileData> images = ImageFileManager.getAllImagesByReseller(reseller);
		assertEquals(1, images.size());
		ImageFileData image = images.get(0);
		assertEquals("logo.png", image.m_imageName);
		assertEquals(ImageFileManager.STATUS_NEW, image.m_status);
		assertTrue(ImageFileManager.getAllImagesByStatus(ImageFileManager.STATUS_NEW).stream().anyMatch(i -> i.m_id == image.m_id));
		assertEquals(1, ImageFileManager.getAllImagesOnCurrentMachine(machine, ImageFileManager.STATUS_NEW).size());

		// After the update the record has to leave the NEW listing and show up under APPROVAL with
		// the same id.
		ImageFileManager.updateImageRecord(null, image.m_id, ImageFileManager.STATUS_APPROVAL);
		assertEquals(0, ImageFileManager.getAllImagesByResellerWithStatus(reseller, ImageFileManager.STATUS_NEW).size());
		assertEquals(image.m_id, ImageFileManager.getAllImagesByResellerWithStatus(reseller, ImageFileManager.STATUS_APPROVAL).get(0).m_id);

		// Deleting takes the whole record object, while the update above takes only its id.
		ImageFileManager.deleteImageRecord(null, image);
		assertTrue(ImageFileManager.getAllImagesByReseller(reseller).isEmpty());
	}
}
