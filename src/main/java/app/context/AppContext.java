/*
 * Keeps process-wide static references to a Context, the Application and the process name, with
 * plain setters and getters; each field stays null until its setter has run. The static block runs
 * once, when the class loads.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import javax.security.auth.x500.X500Principal;

public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }
    public static Application application;

    public static void setProcessName(String processName){
        AppContext.processName = processName;
    }

    public static String getProcessName(){
        return processName;
    }

    public static String processName;

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    // Debug certificate principal; the instance is not kept
    static {
        new X500Principal("CN=Android Debug,O=Android,C=US");
    }
}
