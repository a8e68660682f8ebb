/*
 * Parses an APK file through the platform's hidden android.content.pm.PackageParser by reflection
 * and turns the result into a ParsedPackage. parsePackage picks the constructor and the
 * parsePackage overload by SDK level. It then reads metadata, package name, application info and
 * component lists off the parsed object and passes each list to ComponentParser with one shared
 * Bundle. collectSignatures is a separate entry point: it runs the parser's certificate collection
 * on an already parsed package object and reads the signatures back, with the field layout chosen
 * by SDK level. Any failure in parsePackage is printed and yields null.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.iot.sdk.holders.app.ReflectUtils2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageParseUtil {
    /**
     * Needs the parser instance, the package object it returned and the parser class. From Android
     * P it calls collectCertificates(pkg, boolean) and reads mSigningDetails.signatures; before P
     * it calls collectCertificates(pkg, int) with GET_SIGNATURES and reads mSignatures. Reflection
     * exceptions propagate to the caller.
     */
    public static Signature[] collectSignatures(Object  packageParser,
                                                Object  pkg, Class<?> packageParserClazz) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Signature[] retOld = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getDeclaredMethod matches parameter types exactly, so pkg's runtime class must be
            // the declared parameter type, not a subclass.
            Method collectCertificatesMtd = packageParserClazz.getDeclaredMethod("collectCertificates", pkg.getClass(), boolean.class);
            collectCertificatesMtd.setAccessible(true);
            collectCertificatesMtd.invoke(packageParser, pkg, true);
            Field mCertificatesField = pkg.getClass().getDeclaredField("mSigningDetails");
            Object mSigningDetailsObj = mCertificatesField.get(pkg);
            Field signaturesField = mSigningDetailsObj.getClass().getDeclaredField("signatures");
            Signature[] ret = (Signature[])signaturesField.get(mSigningDetailsObj);
            retOld = ret;
        } else {
            Method collectCertificatesMtd = packageParserClazz.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
            collectCertificatesMtd.setAccessible(true);
            collectCertificatesMtd.invoke(packageParser, pkg, PackageManager.GET_SIGNATURES);
            Field mSignaturesField = pkg.getClass().getDeclaredField("mSignatures");
            Signature[] ret = (Signature[])mSignaturesField.get(pkg);
            retOld = ret;
        }
        return retOld;
    }

    /**
     * 解析apk文件的组件信息，失败时返回null
     */
    public static ParsedPackage parsePackage(String packageFileName) {
        ParsedPackage parsedPackage = new ParsedPackage();
        Bundle output = new Bundle();
        // The default metrics are used only by the pre-Lollipop parsePackage overload below.
        DisplayMetrics d = new DisplayMetrics();
        d.setToDefaults();
        // 获取packageParser类
        String packageParserClassName = "android.content.pm.PackageParser";
        try {
            Class<?> packageParserClazz = Class.forName(packageParserClassName);
            // 获取packageParser实例对象
            Object packageParser = null;
            // SDK_INT above 20 means API 21 (Lollipop) and later, where the parser has a
            // no-argument constructor; older levels pass the archive path to the constructor.
            if (android.os.Build.VERSION.SDK_INT > 20) {
                Constructor<?> constructor5 = packageParserClazz.getDeclaredConstructor();
                packageParser = constructor5.newInstance();
                //设置构造函数私有变量可访问
                constructor5.setAccessible(true);

            } else {
                Class<?>[] paramTypes = new Class<?>[]{String.class};
                Constructor<?> constructor4 = packageParserClazz.getDeclaredConstructor(paramTypes);
                packageParser = constructor4.newInstance(packageFileName);
                //设置构造函数私有变量可访问
                constructor4.setAccessible(true);
            }
            Object pkg = null;
            if (Build.VERSION.SDK_INT > 20) {// 5.x以上
                Method parsePackageMtd = packageParserClazz.getDeclaredMethod("parsePackage", File.class, int.class);
                parsePackageMtd.setAccessible(true);
                // GET_SIGNATURES is passed as the parse flags on both branches.
                pkg = parsePackageMtd.invoke(packageParser, new File(packageFileName), PackageManager.GET_SIGNATURES);
            } else {// 5.x以下
                Method parsePackageMtd = packageParserClazz.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
                parsePackageMtd.setAccessible(true);
                pkg = parsePackageMtd.invoke(packageParser, new File(packageFileName), packageFileName, d, PackageManager.GET_SIGNATURES);
            }
            int versionCode = ((Integer) pkg.getClass().getDeclaredField("mVersionCode").get(pkg)).intValue();
            String versionName = (String) pkg.getClass().getDeclaredField("mVersionName").get(pkg);

            // This app-level meta-data Bundle is attached to applicationInfo below, so callers
            // reach it through getApplicationInfo.
            Bundle metaData = (Bundle) pkg.getClass().getDeclaredField("mAppMetaData").get(pkg);

            String packageName = (String) ReflectUtils2.getField(pkg, "packageName");

            // parse
            Object activities = ReflectUtils2.getField(pkg, "activities");

            Object receivers = ReflectUtils2.getField(pkg, "receivers");

            Object providers = ReflectUtils2.getField(pkg, "providers");

            Object services = ReflectUtils2.getField(pkg, "services");

            Object permissions = ReflectUtils2.getField(pkg, "permissions");
            Object permissionGroups = ReflectUtils2.getField(pkg, "permissionGroups");
            ApplicationInfo applicationInfo = (ApplicationInfo) ReflectUtils2.getField(pkg, "applicationInfo");

            applicationInfo.metaData = metaData;

            // All component parsers write into this one Bundle, package name first. The Bundle is
            // not returned; only the bean lists, application info and package name reach
            // ParsedPackage.
            ComponentParser.putPackageName(output, packageName);
            parsedPackage.setActivities(ComponentParser.parseActivities(activities, output));
            parsedPackage.setServices(ComponentParser.parseServices(services, output));
            parsedPackage.setReceivers(ComponentParser.parseReceivers(receivers, output));
            // Providers only fill the Bundle, so this path leaves ParsedPackage's provider list
            // unset.
            ComponentParser.parseProviders(providers, output);

            parsedPackage.setApplicationInfo(applicationInfo);
            parsedPackage.setPackageName(packageName);
            return parsedPackage;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
