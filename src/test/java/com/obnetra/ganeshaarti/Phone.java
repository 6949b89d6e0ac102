package com.obnetra.ganeshaarti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.vending.billing.StoreBillingService;
import com.obnetra.ganeshaarti.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import libcore.content.type.MimeMap;
import musicapp.MusicAppServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part for runs and tests: the stand-in server on this machine with the app pointed
 * at it, the store stand-in in the billing service's place, media info for what the server
 * serves, the MIME types the phone knows, URL content as the phone gives it, the download
 * manager's downloads, a lost network, and time passing as on a phone.
 */
public final class Phone {

    public static final int SONG_MILLIS = 180000;
    private static MusicAppServer server;
    public static StoreBillingService store;

    private Phone() {
    }

    /** Call first in each run or test, before any of the app's classes is used. */
    public static synchronized void boot() throws Exception {
        if (server == null) {
            server = new MusicAppServer().start(0);
            System.setProperty("musicapp.service.url", server.serviceUrl());
            giveContentAsStream();
        }
        install(new StoreBillingService());
        final MimeMap mimeTypes = MimeMap.getDefault().buildUpon().addMimeMapping("audio/wav", "wav").build();
        MimeMap.setDefaultSupplier(() -> mimeTypes);
        Robolectric.setupContentProvider(MediaStoreOfTheAppsTime.class, MediaStore.AUTHORITY);
        final String files = server.serviceUrl().replaceAll("/MCMS2/.*", "/files/");
        ShadowMediaPlayer.setMediaInfoProvider(source -> location(source).startsWith(files)
                ? new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0) : null);
    }

    /**
     * On a phone, URL.getContent() hands back the response's stream; the JDK's handler for images
     * gives an image producer instead. The factory can be set once per JVM: a later sandbox finds
     * it in place.
     */
    private static void giveContentAsStream() {
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }

    /** Puts a store in the place of the store's billing service. */
    public static void install(StoreBillingService billing) {
        store = billing;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(StoreBillingService.BIND_ACTION).setPackage(StoreBillingService.PACKAGE),
                new ComponentName(StoreBillingService.PACKAGE, StoreBillingService.class.getName()), store);
    }

    /** The calls the stand-in server answered so far, as "method {parameters}". */
    public static java.util.List<String> calls() {
        return server.calls();
    }

    /** Where a media player's data comes from. */
    public static String location(DataSource source) {
        try {
            java.lang.reflect.Field location = DataSource.class.getDeclaredField("dataSource");
            location.setAccessible(true);
            return String.valueOf(location.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until it and the background tasks have been quiet for a while. */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 8 && i < 1000; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || tasksBusy();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Waits until the background tasks have been quiet for a while; the main looper waits too. */
    public static void awaitTasks() throws InterruptedException {
        for (int quiet = 0; quiet < 8; ) {
            Thread.sleep(15);
            quiet = tasksBusy() ? 0 : quiet + 1;
        }
    }

    /** Whether a background task runs or waits its turn. */
    private static boolean tasksBusy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
    }

    /** Runs the steps with the service out of reach, as on a phone that has lost its network. */
    public static void offline(Runnable steps) throws Exception {
        Field url = webservice.class.getDeclaredField("URL");
        url.setAccessible(true);
        Object reachable = url.get(null);
        try (ServerSocket closed = new ServerSocket(0)) {
            url.set(null, reachable.toString().replaceAll(":\\d+/", ":" + closed.getLocalPort() + "/"));
        }
        try {
            steps.run();
        } finally {
            url.set(null, reachable);
        }
    }

    /** The download manager's part: fetches each queued file to its place, then says it is complete. */
    public static void finishDownloads(Context context) throws IOException {
        ShadowDownloadManager downloads = shadowOf(context.getSystemService(DownloadManager.class));
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            Path file = Paths.get(request.getDestination().getPath());
            Files.createDirectories(file.getParent());
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            }
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        settle();
    }

    /** Lets phone time pass on the main looper, with background work settled along the way. */
    public static void pass(Duration time) {
        for (long left = time.toMillis(); left > 0; left -= 500) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, left)));
        }
        settle();
    }

    /** The activity the given one started last, created and shown. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Starts from the launcher as a user does: the splash, its 5 s, then the home screen. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        pass(Duration.ofSeconds(6));
        ActivityController<MainActivity> main = follow(splash.get(), MainActivity.class);
        settle();
        return main;
    }

    /**
     * The media store as the phones of the app's target level keep it: an app with storage
     * permission may insert a row naming its file (_data). Rows are kept in memory.
     */
    public static class MediaStoreOfTheAppsTime extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
