/*
 * Keeps a per-device record of patch state in a properties file under the patch directory and
 * mirrors it in fields: app version, patch version and md5, ABI, gray value, uuid, crash and retry
 * counters, and apply and patch flags. The constructor reads the file, then writes a fresh record
 * or resets the patch data when the app version changed. init keeps the object as the shared
 * instance that getInstance returns. Every change goes through writeVersionInfo, which rewrites
 * the whole file and then the fields, so each mutator passes the current values through the
 * getters and replaces only what it changes.
 */
package com.tordavex.sdk.version;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tordavex.sdk.server.utils.ServerUtils;
import com.tordavex.sdk.tinker.util.AbiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

/**
 * The version info for manager patch version
 */
public class VersionInfo {
    private static final String TAG = "Tinker.VersionInfo";

    /**
     * Set only by init. A later init replaces it, and getInstance throws until the first init has
     * run.
     */
    private static  VersionInfo instance = null;

    /**
     * Named after the device id, so each device id has its own record file, while lockFile is
     * shared by all of them.
     */
    private final File versionFile;
    /**
     * Held around each read and write of versionFile, so they don't overlap with another holder of
     * the same lock.
     */
    private final File lockFile;

    private String appVersion;
    private Integer patchVersion;
    private String abi;
    /**
     * Random bucket from 1 to 10, compared against a server threshold in checkGrayGroup.
     */
    private Integer grayValue;
    private String uuid;
    private String patchMd5;
    private Integer crashTimes;
    private Integer retryTimes;
    private Integer applySuccess;
    private Integer patchSuccess;

    public VersionInfo(final Context context, String device, String app) {
        versionFile = new File(ServerUtils.getPatchDirectory(context), device + "_version.info");
        lockFile = new File(ServerUtils.getPatchDirectory(context), "version.lock");
        readVersionInfo();
        // A missing file, or a missing uuid, gray value or patch version, counts as no usable
        // record. Only the apply and patch flags survive into the new record.
        if (!versionFile.exists()  || uuid == null || app == null || grayValue == null || patchVersion == null) {
            int recordApplySuccess = applySuccess == null ? 0 : applySuccess;
            int recordPatchSuccess = patchSuccess == null ? 0 : patchSuccess;
            // Starts a new record: a new uuid, the current ABI, patch version 0, empty md5, a
            // random gray value from 1 to 10, and zero counters.
            writeVersionInfo(app, UUID.randomUUID().toString(),
                    AbiUtils.getCurrentAbi(context), 0, "", randomInt(1, 10), 0, 0, recordApplySuccess, recordPatchSuccess);
        } else if (!app.equals(appVersion)) {
            // The app version changed, so the patch data is dropped. The uuid and gray bucket are
            // kept so the device stays in the same gray group.
            writeVersionInfo(app, uuid, AbiUtils.getCurrentAbi(context), 0, "", grayValue, 0, 0, 0, 0);
        }
    }

    private int randomInt(int from, int to) {
        int result = 0;
        Random rand = new Random();
        // Both bounds are inclusive. For from=1 and to=10, nextInt(10) gives 0..9, and adding 1
        // gives 1..10.
        result = rand.nextInt(to - from + 1) + from;
        return result;
    }

    public static VersionInfo getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please invoke init VersionInfo first");
        }
        return instance;
    }

    /**
     * Each call builds a new object from the device id and app version, which reads or creates the
     * file, and replaces the shared instance.
     */
    public static VersionInfo init(final Context context) {
        VersionInfo versionInfo = new VersionInfo(
                context, ServerUtils.getDeviceId(context), ServerUtils.getAppVersion(context)
        );
        instance = versionInfo;
        return versionInfo;
    }

    private void readVersionInfo() {
        // An absent or empty file leaves every field null, which makes the constructor write a
        // fresh record.
        if (versionFile == null || !versionFile.exists() || versionFile.length() == 0) {
            return;
        }

        ShareFileLockHelper fileLock = null;
        FileInputStream fis = null;
        try {
            fileLock = ShareFileLockHelper.getFileLock(lockFile);
            Properties properties = new Properties();
            fis = new FileInputStream(this.versionFile);
            properties.load(fis);
            uuid = properties.getProperty("uuid");
            appVersion = properties.getProperty("app");
            abi = properties.getProperty("abi");
            // Numeric keys go through ServerUtils.parseInteger, so these fields are Integer and
            // the getters below supply defaults when they are null.
            grayValue = ServerUtils.parseInteger(properties.getProperty("gray"));
            patchVersion = ServerUtils.parseInteger(properties.getProperty("version"));
            patchMd5 = properties.getProperty("md5");
            crashTimes = ServerUtils.parseInteger(properties.getProperty("crash"));
            retryTimes = ServerUtils.parseInteger(properties.getProperty("retry"));
            applySuccess = ServerUtils.parseInteger(properties.getProperty("apply"));
            patchSuccess = ServerUtils.parseInteger(properties.getProperty("patch"));
            com.tencent.tinker.lib.f.a.c(TAG, "readVersionInfo file path:" + this.versionFile.getAbsolutePath() + ", appVersion: " + appVersion + ", uuid:" + uuid + ", abi:" + abi + ", patchVersion:" + patchVersion + ", patchMd5:" + patchMd5 + ", grayValue:" + grayValue + ", crashTimes:" + crashTimes + ", retryTimes:" + retryTimes + ", applySuccess:" + applySuccess + ", patchSuccess:" + patchSuccess);
        } catch (Throwable t) {
            // Any failure while loading leaves the fields read so far set and the rest null, and
            // the constructor then decides what to rewrite.
            com.tencent.tinker.lib.f.a.a(TAG, t, "readVersionInfo fail:");
        } finally {
            SharePatchFileUtil.closeQuietly(fis);
            if (null != fileLock) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    com.tencent.tinker.lib.f.a.a(TAG, e, "releaseInfoLock error");
                }
            }
        }
    }

    public void increaseRetryTimes(String md5) {
        // Counters change only for the patch currently recorded. With no md5 stored, getPatchMd5
        // returns "", so a real md5 never matches and nothing is written.
        if (!getPatchMd5().equals(md5)) {
            com.tencent.tinker.lib.f.a.b(TAG, "increaseRetryTimes fail, current PatchMd5: %s, try increase md5: %s", getPatchMd5(), md5);
            return;
        }
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), md5, getGrayValue(), getCrashTimes(), getRetryTimes() + 1, getApplySuccess(), getPatchSuccess());
    }

    public void increaseCrashTimes(String md5) {
        if (!getPatchMd5().equals(md5)) {
            com.tencent.tinker.lib.f.a.b(TAG, "increaseCrashTimes fail, current PatchMd5: %s, try increase md5: %s", getPatchMd5(), md5);
            return;
        }
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), md5, getGrayValue(), getCrashTimes() + 1, getRetryTimes(), getApplySuccess(), getPatchSuccess());
    }

    public void setApplySuccess(String md5) {
        if (!getPatchMd5().equals(md5)) {
            com.tencent.tinker.lib.f.a.b(TAG, "updateApplySuccess fail, current PatchMd5: %s, try increase md5: %s", getPatchMd5(), md5);
            return;
        }
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), md5, getGrayValue(), getCrashTimes(), getRetryTimes(), 1, getPatchSuccess());
    }

    /**
     * Unlike the md5-guarded mutators, this sets the patch flag for whatever patch is recorded.
     */
    public void markPatchSuccess() {
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), getPatchMd5(), getGrayValue(), getCrashTimes(), getRetryTimes(), getApplySuccess(), 1);
    }

    public boolean checkGrayGroup(Integer gray) {
        boolean result = true;
        // A null threshold lets every device in. Otherwise a device is in when the server value is
        // at least its own bucket. With a bucket of 4, a threshold of 6 passes and 3 does not, and
        // 10 lets all buckets through.
        if (null != gray) {
            result = gray >= grayValue;
        }
        com.tencent.tinker.lib.f.a.c(TAG, "GrayGroupCheck: %b, gray value:%d and my gray value is %d", result, gray, grayValue);
        return result;
    }

    public boolean checkVersion(Integer targetVersion, String appVersion) {
        // Any change of app version accepts the target, whatever its patch number, because the
        // recorded patch belongs to the old app version.
        if (!appVersion.equals(this.appVersion)) {
            com.tencent.tinker.lib.f.a.c(TAG, "VersionCheck: appVersion from %s to %s", this.appVersion, appVersion);
            return true;
        }
        Integer currentVersion = getPatchVersion();
        // Only a strictly higher number is newer. A target of 3 over a recorded 3 is refused, and
        // an unset patch version counts as 0.
        if (targetVersion > currentVersion) {
            com.tencent.tinker.lib.f.a.c(TAG, "VersionCheck: patchVersion from %s to %s", currentVersion, targetVersion);
            return true;
        }
        com.tencent.tinker.lib.f.a.c(TAG, "VersionCheck: target version %d is not latest. current version is %d", targetVersion, currentVersion);
        return false;
    }

    public void updatePatchVersion(Integer version, String md5) {
        int crashTimes = 0;
        int retryTimes = 0;
        // The crash and retry counters carry over only when the same md5 is stored again. A
        // different patch starts both at 0, and the apply and patch flags are kept either way.
        if (getPatchMd5().equals(md5)) {
            crashTimes = getCrashTimes();
            retryTimes = getRetryTimes();
        }
        writeVersionInfo(
                getAppVersion(),
                getUuid(),
                getAbi(),
                version,
                md5,
                getGrayValue(),
                crashTimes,
                retryTimes,
                getApplySuccess(),
                getPatchSuccess()
        );
    }

    /**
     * Returns 0 when no version was read or written.
     */
    public Integer getPatchVersion() {
        return patchVersion == null ? 0 : patchVersion;
    }

    public String getAbi() {
        return abi == null ? "unknown" : abi;
    }

    /**
     * Clears only the apply and patch flags and keeps the crash and retry counters.
     */
    public void resetStatus() {
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), getPatchMd5(), getGrayValue(), getCrashTimes(), getRetryTimes(), 0, 0);
    }

    public void resetCrashTimes() {
        writeVersionInfo(getAppVersion(), getUuid(), getAbi(), getPatchVersion(), getPatchMd5(), getGrayValue(), 0, getRetryTimes(), getApplySuccess(), getPatchSuccess());
    }

    /**
     * Every mutator funnels through here with the full set of values. If the directory can't be
     * made, or the lock or a property can't be set, neither the file nor the fields change.
     */
    public void writeVersionInfo(String app, String uuid, String abi, int patchVersion, String patchMd5, int gray, int crash, int retry, int applySuccess, int patchSuccess) {
        com.tencent.tinker.lib.f.a.c(TAG, "updateVersionInfo file path:" + this.versionFile.getAbsolutePath() + ", appVersion: " + app + ", uuid:" + uuid + ", abi:" + abi + ", patchVersion:" + patchVersion + ", patchMd5:" + patchMd5 + ", grayValue:" + gray + ", crashTimes:" + crash + ", retryTimes:" + retry + ", applySuccess:" + applySuccess + ", patchSuccess:" + patchSuccess);
        File directory = this.versionFile.getParentFile();
        // A failed mkdirs returns before locking, leaving both file and fields as they were.
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                com.tencent.tinker.lib.f.a.a(TAG, "make mkdirs error: " + directory.getAbsolutePath());
                return;
            }
        }

        FileOutputStream fos = null;
        ShareFileLockHelper fileLock = null;
        try {
            fileLock = ShareFileLockHelper.getFileLock(lockFile);
            Properties newProperties = new Properties();

            // Properties.put rejects a null value, so a null md5, abi, app or uuid throws here,
            // and the outer catch leaves the fields untouched.
            newProperties.put("version", String.valueOf(patchVersion));
            newProperties.put("md5", patchMd5);
            newProperties.put("abi", abi);
            newProperties.put("gray", String.valueOf(gray));
            newProperties.put("app", app);
            newProperties.put("uuid", uuid);
            newProperties.put("crash", String.valueOf(crash));
            newProperties.put("retry", String.valueOf(retry));
            newProperties.put("apply", String.valueOf(applySuccess));
            newProperties.put("patch", String.valueOf(patchSuccess));
            // a failed write is only logged; the in-memory values are still updated
            try {
                fos = new FileOutputStream(this.versionFile, false);
                // getPatchVersion still returns the old field here because the fields are assigned
                // only afterwards. Going from 2 to 3, the header reads "from old version:2 to new
                // version:3".
                newProperties.store(fos, "from old version:" + getPatchVersion() + " to new version:" + patchVersion);
            } catch (Exception e) {
                com.tencent.tinker.lib.f.a.a(TAG, "updateVersionInfo exception: %s", e.getMessage());
            } finally {
                SharePatchFileUtil.closeQuietly(fos);
            }
            // Runs only once the lock is held and all properties are set, so the fields follow
            // each attempted write even if storing to disk failed.
            this.appVersion = app;
            this.patchVersion = patchVersion;
            this.abi = abi;
            this.grayValue = gray;
            this.uuid = uuid;
            this.patchMd5 = patchMd5;
            this.crashTimes = crash;
            this.retryTimes = retry;
            this.applySuccess = applySuccess;
            this.patchSuccess = patchSuccess;
        } catch (Exception e) {
            com.tencent.tinker.lib.f.a.a(TAG, "updateVersionInfo fail %s", e.getMessage());
        } finally {
            // Releases the lock on every path, including after a failure partway through.
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    com.tencent.tinker.lib.f.a.a(TAG, e, "releaseInfoLock error");
                }
            }
        }
    }

    /**
     * Returns "" when no app version is recorded.
     */
    public String getAppVersion() {
        return this.appVersion == null ? "" : this.appVersion;
    }

    /**
     * Returns the raw field and may be null, unlike the defaulted getters.
     */
    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns the raw field, which may be null when the file held no usable gray value.
     */
    public Integer getGrayValue() {
        return this.grayValue;
    }

    /**
     * Returns "" when no patch is recorded, which the md5 guards above compare against.
     */
    public String getPatchMd5() {
        return patchMd5 == null ? "" : patchMd5;
    }

    /**
     * The counter and flag getters return 0 when the value is unset, so callers can add to them
     * directly.
     */
    public Integer getCrashTimes() {
        return null == crashTimes ? 0 : crashTimes;
    }

    public Integer getRetryTimes() {
        return null == retryTimes ? 0 : retryTimes;
    }

    public Integer getPatchSuccess() {
        return null == patchSuccess ? 0 : patchSuccess;
    }

    public Integer getApplySuccess() {
        return null == applySuccess ? 0 : applySuccess;
    }

}
