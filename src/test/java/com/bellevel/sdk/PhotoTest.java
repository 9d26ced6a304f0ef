/*
 * Robolectric tests of how the app handles a gallery pick. pick sends the picked photo URI to the
 * activity as a successful result for request code 101030. It then returns the next activity the
 * app started for a result, which the tests read as the crop request. The crop's input must name
 * the picked file, and its output must be a different URI. This also holds for a
 * downloads-provider document whose ID is a raw: file path.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The page's picture: a photo the user picks is cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
    }

    /**
     * The gallery answers with the picked photo; returns the crop request the app makes.
     */
    private static Intent pick(Uri photo) {
        Host.activity.onActivityResult(101030, Activity.RESULT_OK, new Intent().setData(photo));
        // Consumes the started intent, so each pick must be followed by exactly one such read.
        return shadowOf(Host.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theCropIsWrittenToAFileOfTheAppsNotOverThePickedPhoto() {
        Intent crop = pick(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg")));

        assertEquals("photo.jpg", crop.getData().getLastPathSegment());
        assertNotEquals(crop.getData(), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void aDownloadWhoseIdIsItsPathIsCropped() {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a provider under the downloads documents authority with the shadow package
        // manager, so a query for document providers finds it.
        shadowOf(Host.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        File photo = new File(Environment.getExternalStorageDirectory(), "Download/photo.jpg");

        // The document ID is raw: followed by the file path, and the crop must still resolve it to
        // a file named photo.jpg.
        Intent crop = pick(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + photo.getPath()));

        assertEquals("photo.jpg", crop.getData().getLastPathSegment());
    }
}
