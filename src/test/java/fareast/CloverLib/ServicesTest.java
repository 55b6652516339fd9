/*
 * Robolectric tests of the platform services the app offers the engine: billing, picking or
 * shooting images, resolving document URIs to file paths, sharing an image, Shift_JIS conversion,
 * boot news, toasts, vibration and exit. Each test starts the app, calls an mStab entry point and
 * runs the main looper with idle() where the work is posted. It then checks the started intents,
 * the shadows or the recorded engine calls.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import fareast.CloverMemoLite.R;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTestBase {
	@Test
	public void billingAnswersUnpaid() {
		start();
		mStab.requestPurchaseManagedItem("fareast.CloverMemoLite.full");
		// The purchase flow fails, so the engine is told BILLING_UNAVAILABLE with the other fields
		// empty or zero.
		assertEquals("onPurchaseFinished(BILLING_UNAVAILABLE, , , 0, )", last("onPurchaseFinished"));
		mStab.restoreTransactions();
		int size = engine().size();
		assertEquals("onBeginPurchaseStateChange(OK)", engine().get(size - 2));
		assertEquals("onEndPurchaseStateChange(OK)", engine().get(size - 1));
		// With no owned purchase, the restore brings begin and end back to back, and no state
		// change is reported at all.
		assertNull(last("onPurchaseStateChange"));
		mCore.dispatchOnActivityResult(IntentCall.INTENT_BILLING, Activity.RESULT_OK, new Intent());
		// A billing activity result adds no engine call, so the count taken before stays the same.
		assertEquals(size, engine().size());
	}

	@Test
	public void pickedImagesAndPhotosReachTheEngineAsPaths() {
		start();
		ShadowActivity activity = shadowOf(mController.get());
		mStab.intentImage();
		idle();
		ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
		assertEquals(IntentCall.INTENT_IMAGE, pick.requestCode);
		// The pick intent is wrapped in a chooser, so its action is read from the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.png"))));
		// A picked file arrives as its path with 2, a canceled pick as null with 0, and a camera
		// photo below with 1.
		assertEquals("onIntentImage(/sdcard/a.png, 2)", last("onIntentImage"));

		mStab.intentImagePSD();
		idle();
		pick = activity.getNextStartedActivityForResult();
		assertEquals(IntentCall.INTENT_IMAGE_PSD, pick.requestCode);
		activity.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("onIntentImage(null, 0)", last("onIntentImage"));

		mStab.intentCamera();
		idle();
		ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The activity may be recreated while the camera runs; the photo still comes back.
		mController.recreate();
		attach();
		activity = shadowOf(mController.get());
		activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
		String photo = last("onIntentImage");
		// The app chooses the photo path, so only its shape is checked: a .jpg under a Pictures
		// directory.
		assertTrue(photo, photo.matches("onIntentImage\\(/.*/Pictures/.*\\.jpg, 1\\)"));
		mStab.intentCamera();
		idle();
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("onIntentImage(null, 0)", last("onIntentImage"));
	}

	@Test
	public void documentUrisGiveTheirFilePaths() {
		start();
		for (String authority : new String[] {"com.android.externalstorage.documents", "com.android.providers.downloads.documents",
				"com.google.android.apps.docs.storage"}) {
			ResolveInfo provider = new ResolveInfo();
			provider.providerInfo = new ProviderInfo();
			provider.providerInfo.authority = authority;
			// Registering a documents provider for each authority lets the platform recognize the
			// URIs built below as document URIs.
			shadowOf(mCore.mActivity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		}
		IntentCall intents = mCore.mIntent;
		// A "primary" volume maps to the external storage directory, and any other volume id maps
		// under /storage, with that id as its folder.
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg",
				intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/a.jpg")));
		assertEquals("/storage/1A2B-3C4D/DCIM/a.jpg",
				intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:DCIM/a.jpg")));
		// Download documents resolve only when the id carries a raw: path. msf: ids, plain ids and
		// the third authority give null.
		assertEquals("/sdcard/Download/b.png",
				intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/sdcard/Download/b.png")));
		assertNull(intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12")));
		assertNull(intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "abc")));
		assertNull(intents.getUriFilePath(DocumentsContract.buildDocumentUri("com.google.android.apps.docs.storage", "doc=1")));
		// A file URI gives its path directly. An http URI has no local file and yields null.
		assertEquals("/sdcard/c.png", intents.getUriFilePath(Uri.parse("file:///sdcard/c.png")));
		assertNull(intents.getUriFilePath(Uri.parse("http://example.com/c.png")));
	}

	@Test
	public void imagesAreSentOnlyWhenTheyExist() throws Exception {
		start();
		mStab.intentSendImage("/no/such.png", "image/png");
		idle();
		// A missing file is refused with a toast and nothing is started, otherwise the next
		// started activity below would be the wrong one.
		assertEquals("image not found", ShadowToast.getTextOfLatestToast());
		File image = new File(mCore.mActivity.getCacheDir(), "send.png");
		image.createNewFile();
		mStab.intentSendImage(image.getPath(), "image/png");
		idle();
		Intent chooser = shadowOf(mController.get()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The file is shared as a file URI in an ACTION_SEND intent wrapped in a chooser.
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void textConvertsBetweenShiftJisAndUtf8() {
		start();
		ByteBuffer sjis = mStab.convUTF8toSJIS("あA漢");
		// Kana and kanji take two bytes each in Shift_JIS and ASCII takes one, so the three
		// characters make 5 bytes. The position is left after the last byte.
		assertEquals(5, sjis.position());
		sjis.flip();
		byte[] bytes = new byte[5];
		// Reading through a duplicate leaves sjis itself at position 0 and limit 5, so the
		// conversion back sees all five bytes.
		sjis.duplicate().get(bytes);
		assertArrayEquals(new byte[] {(byte) 0x82, (byte) 0xA0, 'A', (byte) 0x8A, (byte) 0xBF}, bytes);
		assertEquals("あA漢", mStab.convSJIStoUTF8(sjis));
	}

	@Test
	public void bootNewsShowsTheMessagesNewerThanTheLastRun() {
		start();
		// With 12550, each message from 1.25.51 on is listed, one line each in version order.
		mStab.dispBootMessage(12550);
		AlertDialog news = dialog();
		assertEquals("Version 1.25.51: what is new in this release.\nVersion 1.25.60: what is new in this release.\n"
				+ "Version 1.25.61: what is new in this release.\nVersion 1.25.62: what is new in this release.\n",
				field(news, R.id.dispBootMsg).getText().toString());
		news.dismiss();
		// With 0, only the newest message is shown, not all of them.
		mStab.dispBootMessage(0);
		assertEquals("Version 1.25.62: what is new in this release.\n", field(dialog(), R.id.dispBootMsg).getText().toString());
		// Clearing the recorded dialogs makes the null below mean that 12562, the newest version,
		// opens no dialog.
		ShadowDialog.reset();
		mStab.dispBootMessage(12562);
		assertNull(dialog());
	}

	@Test
	public void toastsVibrationAndExit() {
		start();
		mStab.dispToast("Saved", true);
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Passing true asks for the long duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		mStab.requestVibrate(30);
		assertEquals(30, shadowOf((Vibrator) mCore.mActivity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(mController.get().isFinishing());
		mStab.requestAppExit();
		assertTrue(mController.get().isFinishing());
	}
}
