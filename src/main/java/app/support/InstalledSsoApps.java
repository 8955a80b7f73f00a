/*
 * Lists the SSO-capable packages, other than this app, that are installed on the device. The
 * candidate list is fixed at construction: it comes from AuthManager when that returns one, and
 * otherwise from a string-array resource. getInstalledNormenoApps then checks each candidate
 * against the PackageManager.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.normeno.account.ArrayIds;
import com.normeno.account.AuthManager;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class InstalledSsoApps {

    Context context;
    List<String> ssoApps;
    String ownPackage;

    public InstalledSsoApps(Context context) {

        this.context = context;
        ssoApps = AuthManager.getInstance(context.getApplicationContext()).getSSOAppList();
        if (ssoApps == null) {
            ssoApps = Arrays.asList(context.getResources().getStringArray(ArrayIds.sso_app_packages));

        }
        ownPackage = context.getPackageName();
    }

    public List<String> getInstalledNormenoApps() {
        // Results keep the order of ssoApps; a package listed twice appears twice.
        List<String> installedApps = new Vector<>();
        for (String app : ssoApps) {
            // This app is left out even when it is named in the list.
            if (app.equals(ownPackage)) //own package
                continue;
            if (isPackageInstalled(app))
                installedApps.add(app);
        }
        return installedApps;
    }

    public boolean isPackageInstalled(String packagename) {
        try {
            if (context.getPackageManager().getPackageInfo(packagename, 0) == null)
                return false;
            else
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
