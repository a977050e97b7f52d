package com.torvotra.netplay;

import com.torvotra.netplay.database.AppDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets a new
 * data folder: closes and forgets the cached databases so the next test opens fresh ones.
 */
public final class TestDatabases {
    private TestDatabases() {
    }

    /** Room refuses the main thread, as the app's own callers know: runs the work on another one. */
    public static <T> T offMain(Callable<T> work) {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            worker.shutdown();
        }
    }

    public static void offMain(Runnable work) {
        offMain(() -> {
            work.run();
            return null;
        });
    }

    public static void reset() {
        for (String name : new String[]{"instance", "favInstance"}) {
            try {
                Field field = AppDatabase.class.getDeclaredField(name);
                field.setAccessible(true);
                AppDatabase db = (AppDatabase) field.get(null);
                if (db != null) {
                    db.close();
                }
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
