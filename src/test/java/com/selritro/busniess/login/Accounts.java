package com.selritro.busniess.login;

import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.account.storage.AccountStorage;

import java.lang.reflect.Field;

/** Test helper: the account singletons live across tests in one JVM. */
public class Accounts {

    /** Forgets the account held in memory, as a new start of the app does; the next use reads it from storage. */
    public static void restart() throws Exception {
        clear(AccountManager.class, "instance");
        clear(AccountStorage.class, "prefs");
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
