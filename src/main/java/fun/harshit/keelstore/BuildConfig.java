package fun.harshit.keelstore;

public final class BuildConfig {
    public static final String APPLICATION_ID = "fun.harshit.keelstore";
    public static final String BASE_URL = "https://keelstore.example";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "0.4.2";
}
