package sdk;

/**
 * Static holders for the build number and source revision, set by MainActivity.initSdk.
 */
public class SdkInitializer {
    public static int buildNumber;
    public static String revision;

    public static void setBuildNumber(int buildNumber) {
        SdkInitializer.buildNumber = buildNumber;
    }

    public static void setRevision(String revision) {
        SdkInitializer.revision = revision;
    }
}
