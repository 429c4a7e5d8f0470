/*
 * Prepares the Robolectric environment that the app expects from a device. It first registers a
 * primary, emulated, mounted storage volume on the shadow StorageManager, then creates four
 * content providers under their authorities, so that resolver calls made by the app and the tests
 * reach real provider instances. set_up is called before anything else by each test class's
 * @Before and by Start.Screen.show.
 */
package com.solberex.androidapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.externalstorage.ExternalStorageProvider;
import com.solberex.androidapp.frag_stickers.StickerContentProvider;
import com.whatsapp.StickerWhitelistProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * What a device supplies around the app, for a run under Robolectric: the manifest's providers
 * (Robolectric creates none), the primary storage volume with its documents provider, and
 * WhatsApp's whitelist provider (stubs/).
 */
public final class Device {

    public static void set_up() {
        Context context = RuntimeEnvironment.getApplication();
        // The volume is added before the providers are created, so the external storage provider
        // already finds a primary volume at the external storage directory; the tests' "primary:"
        // document ids name paths on this volume.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(), "Internal storage",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // Each provider is instantiated and attached under the given authority; a query to an
        // authority not set up here has no provider to reach.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.solberex.androidapp.lifecycle-process");
        Robolectric.setupContentProvider(StickerContentProvider.class, StickerContentProvider.AUTHORITY);
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        Robolectric.setupContentProvider(StickerWhitelistProvider.class, "com.whatsapp.provider.sticker_whitelist_check");
    }

    private Device() {
    }
}
