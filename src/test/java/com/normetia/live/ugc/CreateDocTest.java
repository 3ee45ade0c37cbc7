/*
 * A Robolectric test creates a UGC document on a programme page's clips tab and uploads it after a
 * login. MediaStoreProvider stands in for the media store: registered under the media authority,
 * it answers each picked row with a file under DCIM, and pick() feeds those rows back to
 * CreateDocActivity as gallery results. The test checks that an empty title is refused, sends the
 * user through LoginActivity, then reads the zip the server received and the saved row in ugc_doc.
 * tearDown clears the ContextData and FtpClientUtils singletons so later tests start without this
 * login or FTP client.
 */
package com.normetia.live.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.barcode.BarcodeTest;
import com.normetia.live.cache.ContextData;
import com.normetia.live.ugc.services.UGCBusinnessServices;
import com.normetia.live.ugc.utils.FtpClientUtils;
import com.normetia.live.ugc.view.CreateDocActivity;

import guideserver.GuideServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateDocTest {

	/** The phone's media store: rows 1 photo, 2 video, 3 sound, each a file under DCIM (paths in DATA, as for this targetSdk). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Index id - 1 names the file for media row id, so rows 1 to 3 map to these three names.
		 */
		static final String[] FILES = { "pic1.png", "clip.mp4", "voice.amr" };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The row id is the URI's last path segment; a non-numeric segment throws
			// NumberFormatException.
			int id = Integer.parseInt(uri.getLastPathSegment());
			File file = file(id);
			// The cursor has exactly the columns asked for, in the same order, and always a single
			// row.
			MatrixCursor cursor = new MatrixCursor(projection);
			List<Object> row = new ArrayList<Object>();
			// DATA gets the file path, SIZE its length, DURATION a fixed 65000, DISPLAY_NAME the
			// file name, and any other column the row id.
			for (String column : projection)
				row.add(column.equals(MediaStore.MediaColumns.DATA) ? file.getPath()
						: column.equals(MediaStore.MediaColumns.SIZE) ? file.length()
						: column.equals(MediaStore.Video.Media.DURATION) ? 65000
						: column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? file.getName() : id);
			cursor.addRow(row);
			return cursor;
		}

		static File file(int id) {
			// Only ids 1 to 3 are valid; 0 or 4 throws ArrayIndexOutOfBoundsException.
			return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FILES[id - 1]);
		}

		/**
		 * The write methods ignore their input, since the test only queries.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(ContextData.class, "instance", null);
		ReflectionHelpers.setStaticField(FtpClientUtils.class, "instance", null);
	}

	/** Taps the button, and the gallery returns the media store row. */
	static void pick(CreateDocActivity doc, int button, Uri row) {
		// The button must start an ACTION_PICK for result; the gallery's answer is then delivered
		// with RESULT_OK and the row URI as data.
		doc.findViewById(button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(doc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		shadowOf(doc).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(row));
	}

	// Job: on the programme page's My clips tab, pick a photo, a video and a sound, save the document and
	// upload it after logging in; the server receives the package and the document shows as uploaded
	@Test
	public void documentUploadsAfterLogin() throws Exception {
		GuideServer server = Env.server(RuntimeEnvironment.getApplication());
		// Registered under the media authority, so the image, video and audio content URIs below
		// all reach this provider.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		MediaStoreProvider.file(1).getParentFile().mkdirs();
		// Row 1 is a real PNG copied from the server stubs; rows 2 and 3 are zero-filled files of
		// 4096 and 2048 bytes, which the file list shows as 4KB and 2KB.
		Files.copy(new File("stubs/server/data/img/pic1.png").toPath(), MediaStoreProvider.file(1).toPath());
		Files.write(MediaStoreProvider.file(2).toPath(), new byte[4096]);
		Files.write(MediaStoreProvider.file(3).toPath(), new byte[2048]);

		CreateDocActivity doc = (CreateDocActivity) BarcodeTest.programmePage("program_ugc").getLocalActivityManager()
				.getActivity("program_ugc");
		assertEquals(View.GONE, doc.findViewById(R.id.single_top).getVisibility());
		pick(doc, R.id.doc_add_picture, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
		pick(doc, R.id.doc_add_video, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2"));
		pick(doc, R.id.doc_add_audio, Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "3"));
		String files = ((TextView) doc.findViewById(R.id.doc_files)).getText().toString();
		assertTrue(files, files.contains("Video") && files.contains("4KB") && files.contains("Sound") && files.contains("2KB"));
		// an empty title is refused before anything else happens
		doc.findViewById(R.id.doc_upload).performClick();
		assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
		// No login screen was started for an upload without a title.
		assertNull(shadowOf(doc).getNextStartedActivityForResult());
		((EditText) doc.findViewById(R.id.doc_title)).setText("Street festival");

		doc.findViewById(R.id.doc_upload).performClick();
		// With a title but no login, the upload first starts LoginActivity for a result.
		ShadowActivity.IntentForResult login = shadowOf(doc).getNextStartedActivityForResult();
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		BarcodeTest.login(loginActivity);
		// The login screen's own result code and intent are handed back to the document screen, as
		// the system would.
		shadowOf(doc).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
		TextView status = (TextView) doc.findViewById(R.id.doc_status);
		// The status line's success text appears once the background upload has finished.
		Env.waitFor(() -> "上传成功".equals(status.getText().toString()));

		Map<String, byte[]> uploads = server.ugcUploads("demo");
		// Exactly one package arrived for the user demo; its key is the zip's file name.
		assertEquals(1, uploads.size());
		String zip = uploads.keySet().iterator().next();
		List<String> entries = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(uploads.get(zip)));
		for (ZipEntry e; (e = in.getNextEntry()) != null;)
			entries.add(e.getName());
		// The package holds four entries, one of them an XML named after the zip.
		assertEquals(entries.toString(), 4, entries.size());
		assertTrue(entries.contains(zip.replace(".zip", ".xml")));
		Cursor row = new UGCBusinnessServices(doc).getDbServices().getDataBase()
				.rawQuery("SELECT title, status, cache_zip FROM ugc_doc", null);
		assertTrue(row.moveToFirst());
		assertEquals("Street festival", row.getString(0));
		// After upload the row has status 1 and cache_zip names the same zip the server received.
		assertEquals(1, row.getInt(1));
		assertEquals(zip, row.getString(2));
		row.close();
	}
}
