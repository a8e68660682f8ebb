/*
 * Parses an APK file through the hidden platform class android.content.pm.PackageParser, reached
 * entirely by reflection, and packs the result into an ApplicationBean. parseManifest picks the
 * constructor and the parsePackage signature by SDK level. It then reads the application info and
 * component lists from the parsed object and hands those lists to ComponentBeans, along with a
 * Bundle that collects their info arrays. collectCertificates separately runs the parser's
 * certificate collection and reads the resulting signatures, again choosing the method shape by
 * SDK level.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PackageParserHelper {

    /**
     * Invokes collectCertificates on packageParserInstance, passing the parsed package object
     * packageParser. The method is looked up on clazz, with the parsed object's runtime class as
     * its first parameter type. From Android P the second parameter is a boolean, and signatures
     * come from the package's mSigningDetails.signatures. Before P the method takes the
     * GET_SIGNATURES flag, and signatures are read from mSignatures. Any reflective failure is
     * thrown to the caller.
     */
    public static Signature[] collectCertificates(Object packageParserInstance, Object packageParser, Class<?> clazz) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Method collectCertificatesMethod = clazz.getDeclaredMethod("collectCertificates", packageParser.getClass(), boolean.class);
            collectCertificatesMethod.setAccessible(true);
            collectCertificatesMethod.invoke(packageParserInstance, packageParser, true);

            // Field lookups use getDeclaredField on the runtime class, so they find only fields
            // declared on that exact class, not inherited ones.
            Field mSigningDetailsField = packageParser.getClass().getDeclaredField("mSigningDetails");
            Object mSigningDetails = mSigningDetailsField.get(packageParser);

            Field signaturesField = mSigningDetails.getClass().getDeclaredField("signatures");
            signatures = (Signature[]) signaturesField.get(mSigningDetails);
        } else {
            Method collectCertificatesMethod = clazz.getDeclaredMethod("collectCertificates", packageParser.getClass(), int.class);
            collectCertificatesMethod.setAccessible(true);
            collectCertificatesMethod.invoke(packageParserInstance, packageParser, PackageManager.GET_SIGNATURES);

            Field mSignaturesField = packageParser.getClass().getDeclaredField("mSignatures");
            signatures = (Signature[]) mSignaturesField.get(packageParser);
        }

        return signatures;
    }

    /**
     * Returns null rather than throwing when any step fails, including on unchecked exceptions,
     * which the final catch handles.
     */
    public static ApplicationBean parseManifest(String apkPath) {
        ApplicationBean applicationBean = new ApplicationBean();

        Bundle bundle = new Bundle();
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");

            Object packageParser = null;
            // API level 21 and above uses the no-argument constructor and parsePackage(File, int).
            // Older levels pass the path to the constructor and call the four-argument
            // parsePackage with default DisplayMetrics.
            if (Build.VERSION.SDK_INT > 20) {
                Constructor<?> packageParserConstructor = packageParserClass.getDeclaredConstructor();
                packageParser = packageParserConstructor.newInstance();
                packageParserConstructor.setAccessible(true);
                Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, int.class});
                parsePackageMethod.setAccessible(true);
                // From here packageParser holds the object that parsePackage returned, which is
                // the parsed package rather than the parser. Every later field read targets that
                // object.
                packageParser = parsePackageMethod.invoke(packageParser, new File(apkPath), PackageManager.GET_SIGNATURES);
            } else {
                Constructor<?> packageParserConstructor = packageParserClass.getDeclaredConstructor(String.class);
                packageParser = packageParserConstructor.newInstance(apkPath);
                packageParserConstructor.setAccessible(true);
                Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, int.class});
                parsePackageMethod.setAccessible(true);
                packageParser = parsePackageMethod.invoke(packageParser, new File(apkPath), apkPath, displayMetrics, PackageManager.GET_SIGNATURES);
            }

            Field mVersionCodeField = packageParser.getClass().getDeclaredField("mVersionCode");
            int mVersionCode = (int) mVersionCodeField.get(packageParser);

            Field mVersionNameField = packageParser.getClass().getDeclaredField("mVersionName");
            String mVersionName = (String) mVersionNameField.get(packageParser);

            Field mAppMetaDataField = packageParser.getClass().getDeclaredField("mAppMetaData");
            Bundle mAppMetaData = (Bundle) mAppMetaDataField.get(packageParser);

            String pkgName = (String) ReflectUtils.readField(packageParser, "packageName");
            Object activities = ReflectUtils.readField(packageParser, "activities");
            Object receivers = ReflectUtils.readField(packageParser, "receivers");
            Object providers = ReflectUtils.readField(packageParser, "providers");
            Object services = ReflectUtils.readField(packageParser, "services");

            Object permissions = ReflectUtils.readField(packageParser, "permissions");
            Object permissionGroups = ReflectUtils.readField(packageParser, "permissionGroups");

            ApplicationInfo applicationInfo = (ApplicationInfo) ReflectUtils.readField(packageParser, "applicationInfo");
            // The application metaData read from mAppMetaData is attached to the ApplicationInfo
            // before it is stored in the bean.
            applicationInfo.metaData = mAppMetaData;

            // All ComponentBeans calls write into this one Bundle. The package name is also passed
            // as the default process name for receivers and providers.
            ComponentBeans.setPkgName(bundle, pkgName);

            // A reflection failure inside a generate call is caught there, so parsing continues
            // with a partial or empty list instead of reaching the catches below.
            List<ActivityBean> activityBeans = ComponentBeans.generateActivities(activities, bundle);
            applicationBean.setActivityBeans(activityBeans);

            List<ServiceBean> serviceBeans = ComponentBeans.generateService(services, bundle);
            applicationBean.setServiceBeans(serviceBeans);

            List<ActivityBean> receiverBeans = ComponentBeans.generateReceivers(receivers, bundle, pkgName);
            applicationBean.setReceiverBeans(receiverBeans);

            List<ProviderBean> providerBeans = ComponentBeans.generateProviders(providers, bundle, pkgName);
            applicationBean.setProviderBeans(providerBeans);

            applicationBean.setApplicationInfo(applicationInfo);

            applicationBean.setPkgName(pkgName);

            return applicationBean;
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
