/*
 * A single enum instance holds the preference file names and keys, and the backend base URL that
 * every request is built on. baseUrl is the only mutable member: assigning it redirects later
 * requests, because UtilMethods.api() compares it with the URL its cached client was built for.
 */
package com.melvevia.firstchoicemultirecharge.Util;

/**
 * Shared preference file names and keys, and the backend's address. The address is a setting:
 * the system property "backend.url" (the start and the tests point it at this machine).
 */
public enum ApplicationConstant {
    INSTANCE;

    /**
     * Read once when the enum initialises; the fallback applies only when the property is unset,
     * and it ends with the slash Retrofit needs.
     */
    public String baseUrl = System.getProperty("backend.url", "http://127.0.0.1:8080/");

    /**
     * Two preference files exist. This one caches answers (balance, operators, slabs, bank
     * detail), while prefNameLoginPref holds the session keys RoleId, KeyId, Name, Mobile and
     * regKeyPref.
     */
    public final String prefNamePref = "prefName";
    public final String prefNameLoginPref = "prefNameLogin";
    public final String balancePref = "balancePref";
    public final String operatorListPref = "operatorListPref";
    public final String slabListPref = "slabListPref";
    public final String bankDetailPref = "bankDetailPref";
    public final String RoleIdPref = "RoleId";
    public final String KeyIdPref = "KeyId";
    public final String NamePref = "Name";
    public final String MobilePref = "Mobile";
    public final String regKeyPref = "regKeyPref";
    public final String PinPasscodeFlag = "PinPasscodeFlag";
}
