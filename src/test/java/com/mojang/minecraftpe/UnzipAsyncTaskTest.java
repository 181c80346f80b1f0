/*
 * Runs UnzipAsyncTask on small zips built in memory, writing under the folder "pkg" in external
 * storage, and checks which files reach disk and that the finish callback still fires.
 */
package com.mojang.minecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnzipAsyncTaskTest {
	/**
	 * Each entry's content is its own name, and no directory entries are written, so the task must
	 * create parent folders itself.
	 */
	private static ByteArrayInputStream zip(String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
				out.closeEntry();
			}
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	private static boolean[] unzip(ByteArrayInputStream zip) throws Exception {
		// A one-element array, because the anonymous listener cannot assign a local variable.
		boolean[] finished = { false };
		UnzipAsyncTask task = new UnzipAsyncTask(zip, "pkg");
		task.setListener(new UnzipAsyncTask.UnzipListener() {
			@Override
			public void onUnzipStarted() {
			}

			@Override
			public void onUnzipFinished() {
				finished[0] = true;
			}
		});
		task.execute().get();
		// get waits for the background work only; idling the main looper then delivers
		// onUnzipFinished.
		shadowOf(Looper.getMainLooper()).idle();
		return finished;
	}

	@Test
	public void nestedFilesComeOutWithoutDirectoryEntries() throws Exception {
		assertTrue(unzip(zip("a/b/c.txt"))[0]);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pkg/a/b/c.txt").isFile());
	}

	@Test
	public void entryClimbingOutStopsExtractionAndStillFinishes() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// Entries are read in order, so the test can check the one before "../outside.txt" was
		// extracted and the one after was not.
		assertTrue(unzip(zip("first.txt", "../outside.txt", "last.txt"))[0]);
		assertTrue(new File(root, "pkg/first.txt").isFile());
		assertFalse(new File(root, "outside.txt").exists());
		assertFalse(new File(root, "pkg/last.txt").exists());
		// Only "pkg" may exist in external storage, so nothing at all was written outside it.
		assertEquals(1, root.list().length);
	}
}
