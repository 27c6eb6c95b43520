/*
 * Loads a plugin APK into the host application and gets the SDK entry object out of it. loadPlugin
 * stores the Application, initialises ConfigManager, then preloadPlugin picks an APK from one of
 * three sources. The first is a downloaded APK in files/plugin_d, checked against the saved MD5
 * and copied over plugin_loaded.apk. The second is the existing plugin_loaded.apk in the private
 * "plugin" directory, if its version code is not lower than the bundled asset's. The third is a
 * fresh copy of the bundled asset. Every branch ends in reloadPlugin, which fills the shared
 * plugin field; initSdkInstance must run after that. pluginReport, when set, gets a callback at
 * each stage.
 */
package com.sq.plugin.core.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.resources.MixResources;

import app.util.LibExtractor;
import app.util.FileCopier;
import app.util.PluginApkHelper;
import app.util.Logger;
import app.util.PluginPrefs;

import plugin.loader.PluginClassLoader;
import plugin.resources.PluginAssets;
import plugin.manifest.ManifestInfo;
import plugin.manifest.ManifestParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class PluginManager {
    public static final String TAG = PluginManager.class.getSimpleName();

    public Application mApplication;

    /**
     * Single shared instance, created lazily by getInstance with double-checked locking on the
     * class object.
     */
    public static PluginManager sInstance;
    /**
     * Replaced by a new Plugin on every loadPluginFromPath call; null until the first load.
     */
    public Plugin plugin;
    public IPluginReport pluginReport;

    public ISdkFullFunction sdkFunction;

    /**
     * Path of the APK chosen for loading; the preload branches overwrite it before reloadPlugin
     * reads it.
     */
    public String pluginPath;

    public static PluginManager getInstance() {
        if (null == sInstance) {
            synchronized (PluginManager.class) {
                if (null == sInstance) {
                    sInstance = new PluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置插件加载过程的上报接口
     */
    public void setPluginReport(IPluginReport pluginReport) {
        this.pluginReport = pluginReport;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * 交给 IPluginHandler 的实现类处理插件，返回其处理结果
     */
    public String networkPlugin(IPluginHandler pluginHandler) {
        // A null handler yields an empty string instead of a call.
        if (pluginHandler == null) {
            return "";
        }
        return pluginHandler.handlePlugin();
    }

    // region 加载插件的流程

    /**
     * 保存插件MD5
     */
    public void savePluginMD5(String pluginMD5) {
        Logger.info(TAG, "插件下载与缓存，保存插件 MD5： " + pluginMD5);
        // Stored under the same key that preloadPlugin reads back to verify the downloaded APK.
        PluginPrefs.save(mApplication, "KEY_PLUGIN_APK_MD5", pluginMD5);
    }

    /**
     * 清除插件缓存，主要是 plugin_d 目录和 SP 中保存的插件MD5
     */
    public void cleanDownPlugin() {
        Logger.info(TAG, "插件加载预处理，删除 plugin_d 目录和 SP 中的插件 MD5 值");
        // Same directory that getDownloadedPluginPath scans, so after this call the next preload
        // finds no download.
        File downPath = new File(mApplication.getFilesDir(), "plugin_d");
        FileCopier.deleteRecursively(downPath);
        PluginPrefs.remove(mApplication, "KEY_PLUGIN_APK_MD5");
    }

    /**
     * 加载插件
     */
    public void loadPlugin(Application application) {
        Logger.info(TAG, "--loadPlugin--");
        mApplication = application;

        // Must come before preloading, because the asset name prefix and the SDK class name are
        // read from ConfigManager.
        ConfigManager.getInstance().init(mApplication);

        // Order matters: initSdkInstance reads the class loader of the plugin that this call
        // creates.
        preloadPlugin();
        initSdkInstance();
    }

    // endregion

    /**
     * 预加载插件，主要是选择将哪一个插件 Apk 插入
     */
    public final void preloadPlugin() {
        // 反馈开始插件预加载
        if (pluginReport != null) {
            pluginReport.preloadingStart();
        }
        // 首先判断 plugin_d 下是否有下载好的插件
        pluginPath = getDownloadedPluginPath();
        // getDownloadedPluginPath returns an empty string for a missing, non-directory or empty
        // plugin_d.
        if (TextUtils.isEmpty(pluginPath)) {
            Logger.info(TAG, "插件加载预处理，plugin_d 中不存在插件");
            checkPluginLoadedApk();
            return;
        }

        // 反馈开始校验插件 Apk
        if (pluginReport != null) {
            pluginReport.downloadVerifyStart();
        }
        // 获取下载的插件 Apk 的 MD5 值并验证
        String pluginMD5 = PluginPrefs.getString(mApplication, "KEY_PLUGIN_APK_MD5", "");
        Logger.info(TAG, "插件加载预处理，插件apk的MD5：" + pluginMD5);
        // Without a stored MD5 the download cannot be verified, so it is ignored and the installed
        // or bundled plugin is used.
        if (TextUtils.isEmpty(pluginMD5)) {
            if (pluginReport != null) {
                pluginReport.downloadVerifyFail("插件MD5为空");
            }
            checkPluginLoadedApk();
            return;
        }

        boolean result = PluginApkHelper.verifyMd5(this.pluginPath, pluginMD5);
        if (result) {
            Logger.info(TAG, "插件加载预处理，下载的插件校验成功，开始覆盖现有插件");
            // 下载的插件 Apk 验证 MD5 值成功，则覆盖掉原来 plugin_loaded.apk
            try {
                InputStream pluginInputStream = new FileInputStream(this.pluginPath);
                // The copy is verified again with the same MD5, so a partly written
                // plugin_loaded.apk is never loaded.
                boolean copyResult = FileCopier.copyStream(pluginInputStream, new File(getPluginLoadedApkPath()));
                if (copyResult && PluginApkHelper.verifyMd5(getPluginLoadedApkPath(), pluginMD5)) {
                    Logger.info(TAG, "插件加载预处理，现有插件覆盖成功且 MD5 校验通过");
                    if (null != pluginReport) {
                        pluginReport.downloadVerifySuccess();
                    }
                    // 验证通过，把现有插件路径换成 plugin_loaded.apk 的路径
                    this.pluginPath = getPluginLoadedApkPath();
                    reloadPlugin();
                } else {
                    Logger.info(TAG, "插件加载预处理，现有插件覆盖失败或 MD5 校验未通过");
                    if (null != pluginReport) {
                        pluginReport.downloadVerifyFail("插件覆盖失败或覆盖成功但MD5校验未通过，从assets中复制插件apk");
                    }
                    // A failed overwrite falls back to the bundled asset, not to the previous
                    // plugin_loaded.apk, which may now be partly overwritten.
                    copyAssetsPlugin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "插件加载预处理，现有插件覆盖失败：" + e.getMessage());
                if (null != pluginReport) {
                    pluginReport.downloadVerifyFail("插件覆盖异常，从assets中复制插件apk，异常信息：" + e.getMessage());
                }
                copyAssetsPlugin();
            }
        } else {
            Logger.error(TAG, "插件加载预处理，下载的插件校验失败，尝试加载 plugin_loaded.apk");
            if (pluginReport != null) {
                pluginReport.downloadVerifyFail("MD5不匹配，MD5=" + pluginMD5 + "，插件路径=" + this.pluginPath);
            }
            // A download with the wrong MD5 is skipped; reloadPlugin later deletes it with the
            // rest of plugin_d.
            checkPluginLoadedApk();
        }
    }

    /**
     * 清除下载缓存后，从当前插件路径加载插件
     */
    public final void reloadPlugin() {
        // Runs on every load path, so the download cache and the MD5 key are cleared whether or
        // not the download was used.
        cleanDownPlugin();

        // 打印插件加载耗时
        long start = System.currentTimeMillis();
        loadPluginFromPath(pluginPath);
        long end = System.currentTimeMillis();
        Logger.info("插件加载耗时：" + (end - start) + "ms");
    }

    /**
     * Keeps the installed plugin unless the bundled one is newer. For example, installed 5 and
     * asset 7 copies the asset, while installed 7 and asset 7 keeps plugin_loaded.apk.
     */
    public final void checkPluginLoadedApk() {
        if (hasPluginLoadedApk()) {
            int assetsCode = getAssetsPluginVersionCode();
            String loadedPluginPath = getPluginLoadedApkPath();
            int pluginLoadedCode = PluginApkHelper.getVersionCode(mApplication, loadedPluginPath);
            Logger.info(TAG, "插件加载预处理, 存在 plugin_loaded.apk, 版本号:" + pluginLoadedCode + ", assets 中插件的版本号:" + assetsCode);
            if (pluginLoadedCode < assetsCode) {
                copyAssetsPlugin();
            } else {
                if (pluginReport != null) {
                    pluginReport.loadPluginLoadedApk();
                }
                this.pluginPath = loadedPluginPath;
                reloadPlugin();
            }
        } else {
            copyAssetsPlugin();
        }
    }

    public final void copyAssetsPlugin() {
        if (null != pluginReport) {
            pluginReport.copyAssetsApk();
        }
        this.pluginPath = copyPluginFromAssets(mApplication, ConfigManager.getInstance().getPluginApkNamePrefix());
        reloadPlugin();
    }

    /**
     * When plugin_d holds several files, files[0] is used; File.list gives no ordering guarantee,
     * so any one of them may be picked.
     */
    public final String getDownloadedPluginPath() {
        File downPath = new File(mApplication.getFilesDir(), "plugin_d");
        Logger.info(TAG, "插件加载预处理，plugin_d 的路径：" + downPath.getAbsolutePath());
        if (!downPath.exists()) {
            Logger.error(TAG, "插件加载预处理，不存在 plugin_d 文件夹");
            return "";
        } else if (!downPath.isDirectory()) {
            Logger.error(TAG, "插件加载预处理，plugin_d 不是文件夹");
            return "";
        } else {
            String[] files = downPath.list();
            if (null != files && files.length >= 1) {
                String path = downPath.getAbsolutePath() + File.separator + files[0];
                Logger.info(TAG, "插件加载预处理，plugin_d 中存在插件，路径：" + path);
                return path;
            } else {
                Logger.error(TAG, "插件加载预处理，plugin_d 文件夹为空");
                return "";
            }
        }
    }

    /**
     * 检查是否存在 plugin_loaded.apk 文件
     */
    public final boolean hasPluginLoadedApk() {
        // Context.getDir creates the directory when missing, so the existence branches mostly
        // guard against a non-directory file of that name.
        File filesDir = new File(mApplication.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath());
        Logger.info(TAG, "插件加载预处理，私有目录中 plugin 的绝对路径：" + filesDir.getAbsolutePath());
        if (!filesDir.exists()) {
            Logger.info(TAG, "插件加载预处理，私有目录中 plugin 文件夹不存在，不存在 plugin_loaded.apk");
            return false;
        } else if (!filesDir.isDirectory()) {
            Logger.info(TAG, "插件加载预处理，私有目录中 plugin 不是文件夹，不存在 plugin_loaded.apk");
            return false;
        } else {
            String[] files = filesDir.list();
            if (null != files && files.length >= 1) {
                for (String file : files) {
                    if ("plugin_loaded.apk".equals(file)) {
                        Logger.info(TAG, "插件加载预处理，plugin 中存在 plugin_loaded.apk");
                        return true;
                    }
                }

                Logger.error(TAG, "插件加载预处理，plugin 中不存在 plugin_loaded.apk");
                return false;
            } else {
                Logger.error(TAG, "插件加载预处理，plugin 文件夹为空，不存在 plugin_loaded.apk");
                return false;
            }
        }
    }

    /**
     * Returns the path whether or not the file exists; only the parent directory is created here.
     */
    public final String getPluginLoadedApkPath() {
        File filesDir = new File(mApplication.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath());
        Logger.info(TAG, "插件加载预处理，私有目录中的 plugin 的路径：" + filesDir.getAbsolutePath());
        if (!filesDir.exists()) {
            Logger.info(TAG, "插件加载预处理，创建私有目录中的 plugin");
            filesDir.mkdirs();
        }

        String loadedApkPath = filesDir.getAbsolutePath() + File.separator + "plugin_loaded.apk";
        Logger.info(TAG, "插件加载预处理，私有目录中 plugin_loaded.apk 的路径：" + loadedApkPath);
        return loadedApkPath;
    }

    /**
     * The version is the text between the first and second underscores after the prefix. For
     * example, prefix "p" and file "p_7_a.apk" give verStr "_7_a.apk", split into ["", "7",
     * "a.apk"], so the result is 7.
     */
    public final int getAssetsPluginVersionCode() {
        String pluginApkName = ConfigManager.getInstance().getPluginApkNamePrefix();
        Logger.info(TAG, "插件加载预处理，获取 assets 中插件的版本号，插件名前缀：" + pluginApkName);
        int versionCode = 0;

        try {
            String[] fileNameList = mApplication.getAssets().list("");
            for (String filename : fileNameList) {
                Logger.info(TAG, "插件加载预处理，获取 assets 中插件的版本号，遍历 assets 目录，文件名：" + filename);
                // Only the first matching asset is examined; it returns at once.
                if (filename.startsWith(pluginApkName) && filename.endsWith(".apk")) {
                    String verStr = filename.substring(pluginApkName.length());
                    String[] texts = verStr.split("_");
                    if (texts.length > 1) {
                        // A non-numeric part throws, the catch below swallows it, and the result
                        // stays 0.
                        versionCode = Integer.parseInt(texts[1]);
                    }
                    // Negative values are clamped to 0, so the result is never below 0.
                    if (versionCode < 0) {
                        versionCode = 0;
                    }
                    return versionCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 初始化 SDK 的实例
     */
    public final void initSdkInstance() {
        try {
            // Before any plugin is loaded getPlugin() returns null; the NullPointerException is
            // caught and sdkFunction stays null.
            Class<?> clazz = getInstance().getPlugin().getClassLoader().loadClass(ConfigManager.getInstance().getSdkApiClassName());
            Method getInstanceMethod = clazz.getMethod("getInstance");
            // Invokes a public static no-argument getInstance on the plugin's SDK class; the
            // result must implement ISdkFullFunction or the cast throws and is caught.
            sdkFunction = (ISdkFullFunction) getInstanceMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        }
    }

    public ISdkFullFunction getSdkFunctionInstance() {
        return sdkFunction;
    }

    /**
     * Class loader creation runs outside the try block, so its exceptions reach the caller; only
     * resource and manifest failures are reported through pluginLoadFail.
     */
    public final void loadPluginFromPath(String pluginPath) {
        Logger.info(TAG, "真正开始插件加载，插件绝对路径：" + pluginPath);
        if (null != pluginReport) {
            pluginReport.pluginLoadStart();
        }

        plugin = new Plugin();
        plugin.setPath(pluginPath);

        File file = new File(pluginPath);
        // Version and hash are filled only for an existing file; the class loader is still built
        // for a missing path.
        if (file.exists()) {
            plugin.setVersionCode(PluginApkHelper.getVersionCode(mApplication, pluginPath));
            plugin.setVersionName(PluginApkHelper.getVersionName(mApplication, pluginPath));
            plugin.setHash(PluginApkHelper.getHash(file));
        }
        //插件 so 库的目录
        String libPath = new File(file.getParent(), "lib").getAbsolutePath();

        // 释放插件中的 so 库到特定目录下
        boolean releaseSoFileResult = LibExtractor.extractLibs(mApplication, file, libPath);
        // The so libraries go to a "lib" directory beside the APK; the extraction result is only
        // logged and does not stop loading.
        Logger.info(TAG, "releaseSoFileResult " + releaseSoFileResult);
        // 插件中的 dex 释放的目录
        File dexFile = mApplication.getDir("plugin_opti", Context.MODE_PRIVATE);
        // Package prefixes passed to PluginClassLoader as the parent-loader whitelist.
        // ISdkFullFunction's package is among them, and the cast in initSdkInstance needs host and
        // plugin to share one definition of that interface.
        String[] interfaceArray = new String[]{"com.sq.mobile.standard.component", "com.sq.mobile.standard.function", "com.sq.mobile.standard.listener", "com.bun.supplier"};

        PluginClassLoader dexClassLoader = new PluginClassLoader(//  宿主和插件的类加载器
                pluginPath,  //apk路径
                dexFile.getAbsolutePath(), //优化过的 dex 路径
                libPath,    // 插件所需 so 库的释放目录
                mApplication.getClassLoader(),  // 宿主对象中的类加载器
                interfaceArray);    // 父加载器白名单

        // Set before the resource step, so a resource or manifest failure still leaves a plugin
        // with a class loader.
        plugin.setClassLoader(dexClassLoader);

        try {
            PluginAssets pluginAssets = new PluginAssets(mApplication, pluginPath);
            // MixResources is built from the plugin's Resources, the host Application and the APK
            // path, and is stored as the plugin's resources.
            Resources mixResources = new MixResources(pluginAssets.getResources(), mApplication, pluginPath);
            plugin.setResources(mixResources);
            // Components from the plugin manifest are parsed and registered only when PluginAssets
            // returned an asset cookie.
            if (pluginAssets.getAssetCookie() != null) {
                ManifestInfo manifestInfo = ManifestParser.parseManifest(mApplication, pluginAssets.getAssetCookie());
                ManifestParser.registerComponents(mApplication, dexClassLoader, manifestInfo);
            }
            if (null != pluginReport) {
                pluginReport.pluginLoadSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != pluginReport) {
                pluginReport.pluginLoadFail(e.getMessage());
            }
        }
    }

    /**
     * Copies the first asset whose name starts with the prefix and ends in ".apk" over
     * plugin_loaded.apk, and returns that path whatever the copy outcome.
     */
    public final String copyPluginFromAssets(Context context, String pluginApkName) {
        Logger.info(TAG, "插件加载预处理，从 assets 中复制插件，pluginNamePrefix：" + pluginApkName);
        InputStream in = null;
        try {
            AssetManager assetManager = context.getAssets();
            String[] fileNameList = assetManager.list("");
            for (String filename : fileNameList) {
                if (filename.startsWith(pluginApkName) && filename.endsWith(".apk")) {
                    Logger.info(TAG, "插件加载预处理，从 assets 中复制插件，文件名：" + filename);
                    in = assetManager.open(filename);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Getting the path also creates the private plugin directory, so the copy has a parent to
        // write into.
        String apkPath = getPluginLoadedApkPath();
        FileCopier.copyStream(in, new File(apkPath));
        Logger.info(TAG, "插件加载预处理，从 assets 中复制插件完毕, 插件路径：" + apkPath);
        return apkPath;
    }
}
