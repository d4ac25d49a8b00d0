/*
 * Reacts to a finished download by trying to install it as an APK, then reports the outcome off
 * the calling thread. tryAutoInstall decides synchronously whether to call installApk and keeps
 * its result, or 2 when no install is attempted. A background Runnable then reads the downloaded
 * file's PackageInfo to choose a package name. It passes that name to the registered
 * InstallCallback and to the task's downloader entry. onTaskCompleted only forwards to
 * tryAutoInstall.
 */
package download.install;

import download.util.SdkHolder;

import download.callback.InstallCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.vl;
import com.ss.android.socialbase.downloader.ae.cw;
import com.ss.android.socialbase.downloader.downloader.ae;
import com.ss.android.socialbase.downloader.jy.j_2;
import com.ss.android.socialbase.downloader.r.h_2;

import java.io.File;

public abstract class InstallHelper {

    public static void onTaskCompleted(final cw task) {
        tryAutoInstall(task);
    }

    public static void tryAutoInstall(final cw task) {
        final Context finalContext = com.ss.android.socialbase.downloader.downloader.cw.nd();
        int installSilent;
        // 安装包符合条件，或设置了恢复时自动安装，才进行安装；否则结果记为2
        if ((!task.tj() || task.f()) && !download.util.InstallUtils.isInstallBlocked(task.h()) && !TextUtils.isEmpty(task.xw()) && task.xw().equals("application/vnd.android.package-archive")) {
            installSilent = download.util.InstallUtils.installApk(finalContext, task.ae(), false);
        } else {
            final j_2 ttBdAdDownloader = j_2.j(task.ae());
            // Any stored value other than 1 leaves installSilent at 2 without installing.
            installSilent = ttBdAdDownloader.j("auto_install_when_resume", 0) == 1 ? download.util.InstallUtils.installApk(finalContext, task.ae(), false) : 2;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final int finalInstallSilent = installSilent;
        com.ss.android.socialbase.downloader.downloader.cw.qv().execute(new Runnable() {
            @Override
            public void run() {
                final InstallCallback mInstallCallback = SdkHolder.getInstance().getInstallCallback();
                ae downloaderService = ae.xt(finalContext);
                h_2 taskInfo = downloaderService.g(task.ae());
                // Nothing is reported unless at least one receiver exists, and each is checked
                // again below because either may be null.
                if (mInstallCallback != null || taskInfo != null) {
                    File file = new File(task.qv(), task.tl());
                    if (file.exists()) {
                        try {
                            PackageInfo packageInfo = download.util.InstallUtils.getPackageInfo(task, file);
                            if (packageInfo != null) {
                                String packageName;
                                // When installApk did not return 1, a non-empty la() wins over the
                                // name read from the file. For example, a result of 2 with la()
                                // set reports la().
                                if (finalInstallSilent != 1 && !TextUtils.isEmpty(task.la())) {
                                    packageName = task.la();
                                } else {
                                    packageName = packageInfo.packageName;
                                }

                                if (mInstallCallback != null) {
                                    mInstallCallback.onInstallEvent(task.ae(), 1, packageName, -3, task.hu());
                                }
                                if (taskInfo != null) {
                                    taskInfo.j(1, task, packageName, "");
                                }
                            }
                        } catch (Exception e) {
                          vl.j(e);
                        }
                    }
                }
            }
        });
    }
}
