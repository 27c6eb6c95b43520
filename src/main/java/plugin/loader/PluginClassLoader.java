/*
 * Loads a plugin's classes with the plugin searched first: names whose package starts with an
 * entry of whitePackages take the standard parent-first path, and all other names are looked up in
 * this loader's own dex path before parentLoader. createInstance loads a class through that same
 * logic and builds it with its no-argument constructor. findLibrary applies the same
 * own-then-parent order to native libraries, calling the parent directly when it is a
 * BaseDexClassLoader and otherwise through a reflected ClassLoader.findLibrary cached in
 * findLibraryMethod.
 */
package plugin.loader;

import android.os.Build;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import app.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>{@code ClassLoader}用来加载插件APK内的类，对{@link DexClassLoader}进行了扩展。</p>
 * <p>这里扩展的地方包括方便被构建的 {@code createInstance}，支持全局白名单，以及在 {@code findLibrary()} 中
 * 自身找不到 {@code So} 库时交给父加载器查找。</p>
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "all"})
public class PluginClassLoader extends DexClassLoader {

    /**
     * 懒加载加载库的方法。{@link ClassLoader#findLibrary(String)}
     */
    public Method findLibraryMethod;

    /**
     * 父类加载器，插件自身找不到的类和库交给它加载。
     */
    public ClassLoader parentLoader;

    /**
     * 白名单包名的集合，这些包下的类按默认的父加载器优先方式加载。
     */
    public final String[] whitePackages;

    /**
     * Create a new {@link PluginClassLoader}.
     *
     * @param dexPath            the list of jar/apk files containing classes and resources
     * @param optimizedDirectory the directory for optimized dex files
     * @param librarySearchPath  the list of directories containing native libraries, delimited
     *                           by {@code File.pathSeparator}; may be {@code null}
     * @param parent             the parent class loader
     * @param whitePackages      package name prefixes loaded parent-first
     */
    public PluginClassLoader(String dexPath,
                             String optimizedDirectory,
                             String librarySearchPath,
                             ClassLoader parent,
                             String[] whitePackages) {
        // The same parent is handed to super for the whitelist path and kept in parentLoader for
        // the plugin-first fallbacks.
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.parentLoader = parent;
        this.whitePackages = whitePackages;
    }

    /**
     * 白名单内的类按默认方式加载；其余类先在插件内查找，找不到再交给父加载器。
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // For example, "com.example.Foo" yields "com.example", and a name without a dot yields "",
        // which only an empty prefix matches.
        int lastDotIndex = name.lastIndexOf('.');
        String packageName;
        if (lastDotIndex != -1) {
            packageName = name.substring(0, lastDotIndex);
        } else {
            packageName = "";
        }
        boolean isWhiteInterface = false;
        // whitePackages must be non-null; matching is a plain string prefix, so an entry "com.ex"
        // also covers "com.example".
        for (String whiteInterface : whitePackages) {
            if (packageName.startsWith(whiteInterface)) {
                // 优先级最高，白名单内的接口
                isWhiteInterface = true;
                break;
            }
        }
        if (isWhiteInterface) {
            Logger.info("PluginSDK", "loadClass isWhiteInterface:" + name);
            return super.loadClass(name, resolve);
        }
        else {
            // A class this loader has already defined is returned as-is instead of being searched
            // for again.
            Class<?> clazz = findLoadedClass(name);
            if (clazz == null) {
                ClassNotFoundException suppressed = null;
                try {
                    // findClass searches only this loader's dex path; its exception is kept so it
                    // can be attached to a later parent failure.
                    clazz = findClass(name);
                } catch (ClassNotFoundException e) {
                    suppressed = e;
                }

                if (clazz == null) {
                    try {
                        clazz = parentLoader.loadClass(name);
                    } catch (ClassNotFoundException cnfe) {
                        // The plugin's exception is attached as suppressed only from API 19, where
                        // Throwable.addSuppressed is available; the parent's exception is rethrown
                        // in every case.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            ThrowableSuppressor.addSuppressedSafely(cnfe, suppressed);
                        }
                        throw cnfe;
                    }
                }

            }
            return clazz;
        }
    }

    /**
     * 加载指定类名的实现类，用无参构造创建实例并转换为给定类型。
     *
     * @param interfaceCls   目标类型，可以是接口
     * @param implementName  实现类的全名
     * @param <T>            目标类型
     * @return 实现类的实例
     */
    public <T> T createInstance(Class<T> interfaceCls, String implementName) throws Exception {
        try {
            // The single-argument loadClass goes through the override above, so whitelist and
            // plugin-first rules apply to implementation classes too.
            Class<?> implementClass = loadClass(implementName);
            Object instance = implementClass.newInstance();
            return interfaceCls.cast(instance);
        } catch (ClassNotFoundException | InstantiationException | ClassCastException
                | IllegalAccessException e) {
            // The listed failures are wrapped in a plain Exception whose cause is the original
            // one.
            throw new Exception(e);
        }
    }

    /**
     * 重写了寻找库的方法，自身找不到时交给父加载器查找。
     *
     * <ul>
     * <li>系统的 {@code BaseDexClassLoader} 直接调用</li>
     * <li>否则反射查询，懒加载方法</li>
     * </ul>
     */
    @Override
    public String findLibrary(String name) {
        // The library path of this loader is tried first; null means the library is not found
        // here.
        String path = super.findLibrary(name);
        if (path != null) {
            return path;
        }
        if (parentLoader instanceof BaseDexClassLoader) {
            return ((BaseDexClassLoader) parentLoader).findLibrary(name);
        } else {
            try {
                // The reflected method is looked up once and reused on later calls.
                if (findLibraryMethod == null) {
                    findLibraryMethod =
                            ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                    findLibraryMethod.setAccessible(true);
                }
                return (String) findLibraryMethod.invoke(parentLoader, name);
            } catch (NoSuchMethodException
                    | InvocationTargetException
                    | IllegalAccessException e) {
                // Reflection failures are printed and reported as null, the same result as a
                // library that does not exist.
                e.printStackTrace();
                return null;
            }
        }
    }
}
