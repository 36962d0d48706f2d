package unnamed;

public final class BuildConfig {
    public static final int BUILD_NUMBER = 9811;
    public static final String VERSION_NAME = "11.0.0.9811";
    public static final int VERSION_CODE = 1109811000;
    public static final int VERSION_MAJOR = 11;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ru.com.fendania.zulumobile";
    public static final String BUILD_TYPE = "release";
}
