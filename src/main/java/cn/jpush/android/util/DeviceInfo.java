/*
 * Static helpers for a push client: device identity, network and hardware facts, manifest checks,
 * intents and notifications, wake locks, and time-window tests. getRegistrationId and
 * saveRegistrationId keep one id in up to three stores: PushPrefs, the system settings table and a
 * file on external storage. getRegistrationId looks in each store in turn and copies a found id
 * into the stores that lack it. hasDeviceChanged clears all three stores when the hardware ids
 * differ from the saved ones. Every literal comes from the strings table, which the static block
 * fills at class load before any method runs. checkComponents sets PushConfig.daemonEnabled as a
 * side effect.
 */
package cn.jpush.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PropertyReader;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.WakeLockHolder;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; its shared state is the static fields below, set up in the static
 * block and changed later through addInvalidIdPrefix, registerPushReceiver and getRegistrationId.
 */
public final class DeviceInfo
{

    /**
     * Table of 144 literals built by the static block; code indexes it by number, so reordering
     * entries changes the meaning of every use.
     */
    private static final String[] strings;
    /**
     * Ordinal of IdType telling where the last getRegistrationId call found or made its id; it
     * starts at 1 and only getRegistrationId sets it.
     */
    public static int idSource;
    /**
     * Values that isValidId rejects, either exactly or as a prefix; filled in the static block and
     * extendable through addInvalidIdPrefix.
     */
    private static List<String> prefixList;
    /**
     * Single receiver instance shared by registerPushReceiver and unregisterPushReceiver, so the
     * unregister call removes the same object that was registered.
     */
    private static PushReceiver pushReceiver;
    /**
     * Subject name that isSignatureValid compares against each signing certificate of the package.
     */
    private static final X500Principal certPrincipal;
    /**
     * Directory under external storage that writeIdFile creates before writing the id file; fixed
     * at class load from the storage root of that moment.
     */
    private static final String cacheDirPath;
    /**
     * File that getOrCreateUuid reads from and writes its generated value to.
     */
    private static final String uuidFilePath;
    /**
     * File that writeIdFile writes and readUuidFile reads, so both methods share one id file.
     */
    private static final String settingsFilePath;
    /**
     * Permissions that checkComponents treats as mandatory; a missing grant makes the check fail.
     * checkComponents also appends the package-specific permission here.
     */
    private static final ArrayList<String> requiredServices;
    /**
     * Permissions whose absence checkComponents only logs as a warning.
     */
    private static final ArrayList<String> requiredReceivers;
    /**
     * Further permissions that checkComponents only warns about, adding the strings[77] suffix to
     * the message.
     */
    private static final ArrayList<String> requiredPermissions;

    /**
     * Rejects null or empty values, values shorter than 10 characters and values that equal or
     * start with any entry of prefixList. For example, a 9-character id fails however it begins.
     */
    private static boolean isValidId(String s)
    {
        if(StringUtils.isEmpty(s))
            return false;
        if(s.length() < 10)
            return false;
        for(int i = 0; i < prefixList.size(); i++)
        {
            if(s.equals(prefixList.get(i)) || s.startsWith(prefixList.get(i)))
                return false;
        }

        return true;
    }

    /**
     * Hex digest of s using the algorithm named by strings[51]. It returns "" if the algorithm is
     * unavailable or anything throws.
     */
    public static String md5(String s)
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[51]);
            // Each char is cast to a byte, so only the low 8 bits of each character are hashed.
            // md5Utf8 encodes with a charset instead, and the two give different results for
            // non-Latin-1 text.
            char ac[] = s.toCharArray();
            byte abyte0[] = new byte[ac.length];
            for(int i = 0; i < ac.length; i++)
                abyte0[i] = (byte)ac[i];

            byte abyte1[] = messagedigest.digest(abyte0);
            StringBuffer stringbuffer = new StringBuffer();
            for(int j = 0; j < abyte1.length; j++)
            {
                // Masks to 0..255 so negative bytes format as two hex digits rather than a
                // sign-extended int; for example, byte -1 gives 255, which formats as ff.
                int k = abyte1[j] & 0xff;
                if(k < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(k));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger2.verbose();
        }
        return "";
    }

    /**
     * Same digest as md5, but the input is encoded with the charset named by strings[142]. An
     * unsupported charset throws inside the try, and the method then returns "".
     */
    public static String md5Utf8(String s)
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[51]);
            byte abyte0[] = messagedigest.digest(s.getBytes(strings[142]));
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte0.length; i++)
            {
                int j = abyte0[i] & 0xff;
                if(j < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(j));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger2.verbose();
        }
        return "";
    }

    /**
     * Digest of raw bytes, formatted the same way as md5; failures yield "".
     */
    public static String md5Bytes(byte abyte0[])
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[51]);
            byte abyte1[] = messagedigest.digest(abyte0);
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte1.length; i++)
            {
                int j = abyte1[i] & 0xff;
                if(j < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(j));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger2.verbose();
        }
        return "";
    }

    /**
     * Classifies the active connection. No active network gives strings[72], and getType() 1
     * (TYPE_WIFI) gives strings[41]. For a mobile connection the subtype is grouped: 1, 2 and 4
     * give strings[70]; 3, 5, 6, 8 and 12 give strings[71]; 13 gives strings[69]. Any other
     * subtype, and any other connection type, returns "".
     */
    public static String getNetworkStatus(Context context)
    {
        String s = "";
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(strings[42]);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo == null)
            s = strings[72];
        else
        if(networkinfo.getType() == 1)
            s = strings[41];
        else
        if(networkinfo.getType() == 0)
        {
            int i = networkinfo.getSubtype();
            if(i != 4 && i != 1 && i != 2)
            {
                if(i == 3 || i == 8 || i == 6 || i == 5 || i == 12)
                    s = strings[71];
                else
                if(i == 13)
                    s = strings[69];
            } else
            {
                s = strings[70];
            }
        }
        return s;
    }

    /**
     * Returns the connection type name joined with the subtype name when one exists, or
     * strings[125] when there is no active network or no type name.
     */
    public static String getNetworkType(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(strings[42])).getActiveNetworkInfo();
        if(networkinfo == null)
            return strings[125];
        String s = networkinfo.getTypeName();
        String s1 = networkinfo.getSubtypeName();
        if(s == null)
            return strings[125];
        if(s1 != null)
            s = (new StringBuilder()).append(s).append("").append(s1).toString();
        return s;
    }

    /**
     * Upper-cases the type name with the default locale; returns "" with no active network.
     */
    public static String getNetworkTypeName(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(strings[42])).getActiveNetworkInfo();
        return networkinfo == null ? "" : networkinfo.getTypeName().toUpperCase(Locale.getDefault());
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback. It returns "" if none is found or enumeration throws.
     */
    public static String getLocalIp()
    {
        try
        {
            for(Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements();)
            {
                NetworkInterface networkinterface = enumeration.nextElement();
                for(Enumeration<InetAddress> enumeration1 = networkinterface.getInetAddresses(); enumeration1.hasMoreElements();)
                {
                    InetAddress inetaddress = enumeration1.nextElement();
                    if(!inetaddress.isLoopbackAddress() && (inetaddress instanceof Inet4Address))
                        return inetaddress.getHostAddress().toString();
                }

            }

        }
        catch(Exception exception)
        {
            Logger2.error();
            exception.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(strings[42])).getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }

    /**
     * Returns null without the strings[40] permission, with an empty MAC or on any exception.
     * Otherwise it returns md5 of the MAC followed by Build.MODEL, so two devices with equal MACs
     * but different models hash differently.
     */
    private static String getWifiMacHash(Context context)
    {
        if(!hasPermission(context, strings[40]))
            return null;
        try
        {
            WifiManager wifimanager = (WifiManager)context.getSystemService(strings[41]);
            String s = wifimanager.getConnectionInfo().getMacAddress();
            if(s == null || s.equals(""))
                return null;
            (new StringBuilder(strings[39])).append(s).toString();
            Logger2.debug();
            return md5((new StringBuilder()).append(s).append(Build.MODEL).toString());
        }
        catch(Exception exception)
        {
            Logger2.trace();
        }
        return null;
    }

    /**
     * Returns the Wi-Fi MAC when the strings[40] permission is granted and the MAC is non-empty,
     * otherwise the caller's default s. Exceptions also fall back to s.
     */
    public static String getMacOrDefault(Context context, String s)
    {
        String s1 = s;
        if(hasPermission(context, strings[40]))
        {
            try
            {
                WifiManager wifimanager = (WifiManager)context.getSystemService(strings[41]);
                String s2 = wifimanager.getConnectionInfo().getMacAddress();
                if(!StringUtils.isEmpty(s2))
                    s1 = s2;
            }
            catch(Exception exception)
            {
                Logger2.trace();
            }
        }
        return s1;
    }

    /**
     * May return null when the secure setting is absent; callers check with StringUtils.isEmpty.
     */
    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), strings[37]);
    }

    /**
     * Without the strings[10] permission it returns the caller's default instead of querying
     * TelephonyManager, so callers choose what "no IMEI" looks like ("" or " ").
     */
    public static String getImei(Context context, String s)
    {
        if(hasPermission(context, strings[10]))
            return ((TelephonyManager)context.getSystemService(strings[11])).getDeviceId();
        else
            return s;
    }

    /**
     * Cached device id. A stored value that fails isValidId is replaced by the result of
     * getFallbackIdOrNull, and that result is written back to PushPrefs under strings[50]
     * unchecked.
     */
    public static String getDeviceId(Context context)
    {
        String s = PushPrefs.getString(context, strings[50], "");
        if(StringUtils.isEmpty(s) || !isValidId(s))
        {
            s = getFallbackIdOrNull(context);
            PushPrefs.putString(context, strings[50], s);
        }
        return s;
    }

    /**
     * Tries candidates in order and keeps the first that passes isValidId: IMEI, then Android id,
     * then the Wi-Fi MAC hash, then getOrCreateUuid. The Android id is also rejected when its
     * lower-case form equals strings[22]. Any exception jumps straight to getOrCreateUuid.
     */
    private static String getFallbackIdOrNull(Context context)
    {
        String s;
        try
        {
            s = getImei(context, "");
            if(!isValidId(s))
            {
                s = getAndroidId(context);
                if(StringUtils.isEmpty(s) || !isValidId(s) || strings[22].equals(s.toLowerCase(Locale.getDefault())))
                {
                    s = getWifiMacHash(context);
                    if(StringUtils.isEmpty(s) || !isValidId(s))
                    {
                        String s1 = getOrCreateUuid(context);
                        // Falls back to a single space if getOrCreateUuid yields null, so
                        // getDeviceId never stores null from this path.
                        s = s1 == null ? " " : s1;
                    }
                }
            }
        }
        catch(Exception exception)
        {
            Logger2.trace();
            s = getOrCreateUuid(context);
        }
        return s;
    }

    /**
     * Finds or creates a stable random value. A value already in the private preferences file
     * strings[129] under key strings[131] is returned at once. Without mounted external storage, a
     * random UUID is made and committed there. With storage it checks PushPrefs strings[130], then
     * the first line of uuidFilePath, and only then generates a new value.
     */
    private static String getOrCreateUuid(Context context)
    {
        Logger2.verbose();
        String s = context.getSharedPreferences(strings[129], 0).getString(strings[131], null);
        if(!StringUtils.isEmpty(s))
            return s;
        if(!isSdCardMounted())
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(strings[129], 0);
            s = sharedpreferences.getString(strings[131], null);
            if(s == null)
            {
                s = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(strings[131], s);
                editor.commit();
            }
            return s;
        }
        // With storage mounted, the PushPrefs copy takes priority over the file; a value read from
        // the file is copied into PushPrefs so later calls skip the file.
        s = PushPrefs.getString(context, strings[130], null);
        if(s != null)
            return s;
        File file = new File(uuidFilePath);
        if(file.exists())
        {
            try
            {
                ArrayList<String> arraylist = FileUtils.readLines(new FileInputStream(file));
                if(arraylist.size() > 0)
                {
                    s = arraylist.get(0);
                    PushPrefs.putString(context, strings[130], s);
                    (new StringBuilder(strings[128])).append(s).toString();
                    Logger2.debug();
                    return s;
                }
            }
            catch(FileNotFoundException filenotfoundexception) { }
        }
        // The new value is StringUtils.digest of a name-based UUID built from the current time in
        // milliseconds. It is saved to PushPrefs before the file write, so a failed file write
        // still leaves it usable.
        s = StringUtils.digest(UUID.nameUUIDFromBytes((new StringBuilder()).append(System.currentTimeMillis()).toString().getBytes()).toString());
        PushPrefs.putString(context, strings[130], s);
        try
        {
            file.createNewFile();
        }
        catch(IOException ioexception)
        {
            Logger2.trace();
            // If the file cannot be created, the value already in PushPrefs is returned and
            // nothing is written to external storage.
            return s;
        }
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file);
            fileoutputstream.write(s.getBytes());
            fileoutputstream.flush();
            Logger2.debug();
        }
        catch(IOException ioexception1)
        {
            Logger2.trace();
        }
        finally
        {
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception2) { }
        }
        return s;
    }

    // Android id, then serial, then IMEI, else a random UUID; nothing is stored
    private static String getUnpersistedId(Context context)
    {
        String s = getAndroidId(context);
        if(StringUtils.isEmpty(s) || !isValidId(s))
        {
            // Build.SERIAL exists only from API level 9, so earlier devices skip straight to the
            // IMEI.
            s = Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : null;
            if(StringUtils.isEmpty(s) || !isValidId(s))
            {
                String s1 = getImei(context, " ");
                // The random UUID fallback is never stored, so two calls that reach this point
                // return different ids.
                s = !StringUtils.isEmpty(s1) && isValidId(s1) ? s1 : UUID.randomUUID().toString();
            }
        }
        return s;
    }

    /**
     * Probes write access to the system settings table by writing back the current value of
     * strings[97], or the IMEI when that value is empty. Any exception means no access and yields
     * false. A successful probe leaves that value written.
     */
    private static boolean canWriteSystemSettings(Context context)
    {
        try
        {
            String s = Settings.System.getString(context.getContentResolver(), strings[97]);
            String s1 = TextUtils.isEmpty(s) ? getImei(context, "") : s;
            Settings.System.putString(context.getContentResolver(), strings[97], s1);
        }
        catch(Exception exception)
        {
            Logger2.warn();
            return false;
        }
        Logger2.debug();
        return true;
    }

    /**
     * Tests whether the permission is defined on the device (getPermissionInfo with flag 128,
     * GET_META_DATA), not whether it is granted. It throws IllegalArgumentException for a null
     * context or an empty name.
     */
    private static boolean hasPermissionInfo(Context context, String s)
    {
        if(context == null || TextUtils.isEmpty(s))
            throw new IllegalArgumentException(strings[38]);
        PackageManager packagemanager = context.getPackageManager();
        boolean flag = false;
        try
        {
            packagemanager.getPermissionInfo(s, 128);
            flag = true;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        return flag;
    }

    /**
     * Checks that the permission is granted to this package; a result of 0 is
     * PackageManager.PERMISSION_GRANTED. It throws IllegalArgumentException for a null context or
     * an empty name.
     */
    public static boolean hasPermission(Context context, String s)
    {
        if(context == null || TextUtils.isEmpty(s))
            throw new IllegalArgumentException(strings[38]);
        else
            return context.getPackageManager().checkPermission(s, context.getPackageName()) == 0;
    }

    /**
     * Checks the manifest setup and logs each problem under tag strings[58]. It returns true only
     * when an app key is set and the component chain below passes. PushService is checked first;
     * without it the remaining component checks are skipped. The daemon checks never fail the
     * result; they only set PushConfig.daemonEnabled.
     */
    public static boolean checkComponents(Context context)
    {
        Logger2.logInfo(strings[58], strings[88]);
        boolean flag = false;
        if(!hasService(context, PushService.class))
        {
            Logger2.logError(strings[58], (new StringBuilder(strings[82])).append(PushService.class.getCanonicalName()).toString());
            flag = false;
        } else
        {
            if(!hasService(context, DaemonService.class))
            {
                Logger2.logWarn(strings[58], (new StringBuilder(strings[82])).append(DaemonService.class.getCanonicalName()).toString());
                PushConfig.daemonEnabled = false;
            } else
            if(!hasServiceForAction(context, strings[75], true))
            {
                Logger2.logWarn(strings[58], strings[84]);
                PushConfig.daemonEnabled = false;
            } else
            {
                PushConfig.daemonEnabled = true;
            }
            // From here the checks form an if/else chain; the first missing service stops the
            // chain with a false result.
            if(!hasServiceForAction(context, strings[95], false))
            {
                Logger2.logError(strings[58], strings[78]);
                flag = false;
            } else
            if(!hasServiceForAction(context, strings[89], false))
            {
                Logger2.logError(strings[58], strings[91]);
                flag = false;
            } else
            if(!hasService(context, DownloadService.class))
            {
                Logger2.logError(strings[58], (new StringBuilder(strings[82])).append(DownloadService.class.getCanonicalName()).toString());
                flag = false;
            } else
            if(!hasBroadcastReceiver(context, PushReceiver.class))
            {
                Logger2.logError(strings[58], (new StringBuilder(strings[79])).append(PushReceiver.class.getCanonicalName()).toString());
                registerPushReceiver(context);
                flag = true;
            } else
            {
                flag = false;
// Each failure below breaks out of this block with flag still false; only reaching the end sets it
// to true.
check:
                {
                    // This check only logs a warning and does not change the result.
                    if(isReceiverRegistered(context, PushReceiver.class.getCanonicalName(), strings[73]))
                        Logger2.logWarn(strings[58], strings[93]);
                    if(!hasReceiver(context, strings[80], true))
                    {
                        Logger2.logError(strings[58], strings[86]);
                        break check;
                    }
                    if(!hasBroadcastReceiver(context, AlarmReceiver.class))
                    {
                        Logger2.logError(strings[58], (new StringBuilder(strings[79])).append(AlarmReceiver.class.getCanonicalName()).toString());
                        break check;
                    }
                    boolean flag1;
                    if(context.getPackageManager().queryIntentActivities(new Intent(context, PushActivity.class), 0).isEmpty())
                    {
                        Logger2.logError(strings[58], strings[90]);
                        flag1 = false;
                    } else
                    {
                        flag1 = true;
                    }
                    if(!flag1)
                    {
                        Logger2.logError(strings[58], (new StringBuilder(strings[92])).append(PushActivity.class.getCanonicalName()).toString());
                        break check;
                    }
                    PackageManager packagemanager = context.getPackageManager();
                    Intent intent = new Intent(strings[59]);
                    intent.addCategory(context.getPackageName());
                    // Requires an activity matching action strings[59] with the package name as
                    // category; buildPushIntent targets this same action and category.
                    if(packagemanager.queryIntentActivities(intent, 0).isEmpty())
                    {
                        Logger2.logError(strings[58], strings[83]);
                        break check;
                    }
                    String s = (new StringBuilder()).append(context.getPackageName()).append(strings[94]).toString();
                    // The package-specific permission (package name plus strings[94]) must be
                    // defined, not only granted. It is then appended to requiredServices so the
                    // grant loop below checks it with the others.
                    if(!hasPermissionInfo(context, s))
                    {
                        Logger2.logError(strings[58], (new StringBuilder(strings[74])).append(s).toString());
                        break check;
                    }
                    requiredServices.add(s);
                    for(String s1 : requiredServices)
                    {
                        if(!hasPermission(context.getApplicationContext(), s1))
                        {
                            Logger2.logError(strings[58], (new StringBuilder(strings[81])).append(s1).toString());
                            break check;
                        }
                    }

                    // The grant of strings[9] is required only when the package is signed with the
                    // certPrincipal certificate.
                    if(isSignatureValid(context) && !hasPermission(context.getApplicationContext(), strings[9]))
                    {
                        Logger2.logError(strings[58], strings[96]);
                        break check;
                    }
                    for(String s2 : requiredReceivers)
                    {
                        if(!hasPermission(context.getApplicationContext(), s2))
                            Logger2.logWarn(strings[58], (new StringBuilder(strings[87])).append(s2).toString());
                    }

                    for(String s3 : requiredPermissions)
                    {
                        if(!hasPermission(context.getApplicationContext(), s3))
                            Logger2.logWarn(strings[58], (new StringBuilder(strings[87])).append(s3).append(strings[77]).toString());
                    }

                    flag = true;
                }
            }
        }
        boolean flag2;
        // The app key check runs whatever the component result is, so a missing key is logged even
        // when components also failed.
        if(!StringUtils.isEmpty(PushConfig.appKey))
        {
            flag2 = true;
        } else
        {
            Logger2.logWarn(strings[58], strings[85]);
            flag2 = false;
        }
        // Logs a warning, and never changes the result, when the activity resolved by
        // hasInstrumentedActivity does not extend InstrumentedActivity or
        // InstrumentedListActivity.
        if(!PushConfig.activityCheckSkipped && !hasInstrumentedActivity(context))
            Logger2.logWarn(strings[58], strings[76]);
        return flag2 && flag;
    }

    /**
     * Resolves the package's activity for action strings[127] with category strings[122], loads
     * its class and checks that it extends InstrumentedActivity or InstrumentedListActivity. Any
     * failure, including no resolvable activity or an unloadable class, yields false.
     */
    private static boolean hasInstrumentedActivity(Context context)
    {
        boolean flag = false;
        try
        {
            Intent intent = new Intent(strings[127]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[122]);
            ActivityInfo activityinfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if(activityinfo != null)
            {
                Class<?> class1 = Class.forName(activityinfo.name);
                flag = class1 == null ? false : InstrumentedActivity.class.isAssignableFrom(class1) || InstrumentedListActivity.class.isAssignableFrom(class1);
            } else
            {
                flag = false;
            }
        }
        catch(Exception exception) { }
        return flag;
    }

    /**
     * Registers the shared pushReceiver for five filters. The two plain action filters are
     * registered outside the try, so their exceptions reach the caller. The two filters with data
     * scheme strings[119] and the strings[80] filter, which has priority 1000 and the package as
     * category, are registered inside the try, where failures are swallowed.
     */
    private static void registerPushReceiver(Context context)
    {
        Logger2.debug();
        if(pushReceiver == null)
            pushReceiver = new PushReceiver();
        context.registerReceiver(pushReceiver, new IntentFilter(strings[120]));
        context.registerReceiver(pushReceiver, new IntentFilter(strings[116]));
        try
        {
            IntentFilter intentfilter = new IntentFilter(strings[118]);
            intentfilter.addDataScheme(strings[119]);
            IntentFilter intentfilter1 = new IntentFilter(strings[117]);
            intentfilter1.addDataScheme(strings[119]);
            IntentFilter intentfilter2 = new IntentFilter(strings[80]);
            intentfilter2.setPriority(1000);
            intentfilter2.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, intentfilter);
            context.registerReceiver(pushReceiver, intentfilter1);
            context.registerReceiver(pushReceiver, intentfilter2);
        }
        catch(Exception exception) { }
    }

    /**
     * Unregisters only when this class created a receiver and the manifest does not declare
     * PushReceiver, so a manifest receiver is left alone. Exceptions such as unregistering a
     * receiver that was never registered are logged and ignored.
     */
    public static void unregisterPushReceiver(Context context)
    {
        if(pushReceiver != null && !isReceiverDeclared(context, PushReceiver.class.getCanonicalName()))
        {
            try
            {
                context.unregisterReceiver(pushReceiver);
            }
            catch(Exception exception)
            {
                exception.getMessage();
                Logger2.warn();
            }
        }
    }

    /**
     * Looks for an explicit service component in this package and logs strings[110] when none is
     * found.
     */
    private static boolean hasService(Context context, Class<?> class1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(context, class1);
        if(!packagemanager.queryIntentServices(intent, 0).isEmpty())
            return true;
        Logger2.logError(strings[58], strings[110]);
        return false;
    }

    /**
     * Matches services by action; when flag is true the package name is added as a category, which
     * narrows the match.
     */
    private static boolean hasServiceForAction(Context context, String s, boolean flag)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s);
        if(flag)
            intent.addCategory(context.getPackageName());
        return !packagemanager.queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * The package name is always added as a category, whatever the value of flag.
     */
    public static boolean hasReceiver(Context context, String s, boolean flag)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s);
        intent.addCategory(context.getPackageName());
        return !packagemanager.queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * Looks for an explicit receiver component and logs strings[67] when none is found.
     */
    private static boolean hasBroadcastReceiver(Context context, Class<?> class1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(context, class1);
        if(!packagemanager.queryBroadcastReceivers(intent, 0).isEmpty())
            return true;
        Logger2.logError(strings[58], strings[67]);
        return false;
    }

    /**
     * Queries receivers in this package for action s1 and returns true if any has the class name
     * s.
     */
    private static boolean isReceiverRegistered(Context context, String s, String s1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s1);
        intent.setPackage(context.getPackageName());
        for(ResolveInfo resolveinfo : packagemanager.queryBroadcastReceivers(intent, 0))
        {
            ActivityInfo activityinfo = resolveinfo.activityInfo;
            if(activityinfo != null && activityinfo.name.equals(s))
                return true;
        }

        return false;
    }

    /**
     * getReceiverInfo succeeds only for receivers declared in the manifest, so a receiver
     * registered at runtime reads as false.
     */
    public static boolean isReceiverDeclared(Context context, String s)
    {
        PackageManager packagemanager = context.getPackageManager();
        ComponentName componentname = new ComponentName(context.getPackageName(), s);
        boolean flag = false;
        try
        {
            packagemanager.getReceiverInfo(componentname, 128);
            flag = true;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        return flag;
    }

    /**
     * Returns true when the package exists for the PackageManager and false when it throws
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String s)
    {
        boolean flag = false;
        try
        {
            context.getPackageManager().getApplicationInfo(s, 0);
            flag = true;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        return flag;
    }

    /**
     * Builds an activity intent for action strings[59] in this package and carries the request and
     * the flag as extras. Flags 0x14000000 are FLAG_ACTIVITY_NEW_TASK plus
     * FLAG_ACTIVITY_CLEAR_TOP, so a copy of the target already in the task is reused.
     */
    public static Intent buildPushIntent(Context context, DownloadRequest downloadrequest, boolean flag)
    {
        Intent intent = new Intent();
        intent.putExtra(strings[61], flag);
        intent.putExtra(strings[60], downloadrequest);
        intent.setAction(strings[59]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(0x14000000);
        return intent;
    }

    /**
     * Sends the message fields to the app package named in the request. Only receivers holding the
     * permission formatted from strings[19] with that package receive it. Action code 1018 is
     * reported only after the send succeeds; any exception skips the report and is only logged.
     */
    public static void sendMessageBroadcast(Context context, DownloadRequest downloadrequest)
    {
        try
        {
            Intent intent = new Intent(strings[18]);
            intent.putExtra(strings[13], downloadrequest.appId);
            intent.putExtra(strings[20], downloadrequest.message);
            intent.putExtra(strings[21], downloadrequest.contentType);
            intent.putExtra(strings[16], downloadrequest.title);
            intent.putExtra(strings[17], downloadrequest.extras);
            intent.putExtra(strings[12], downloadrequest.messageId);
            // The attachment extra is added only when the request reports one.
            if(downloadrequest.hasAttachment())
                intent.putExtra(strings[14], downloadrequest.attachment);
            intent.addCategory(downloadrequest.packageName);
            context.sendBroadcast(intent, String.format(strings[19], new Object[] {
                downloadrequest.packageName
            }));
            (new StringBuilder(strings[15])).append(String.format(strings[19], new Object[] {
                downloadrequest.packageName
            })).toString();
            Logger2.debug();
            ServiceInterface.reportAction(downloadrequest.messageId, 1018, context);
        }
        catch(Exception exception)
        {
            exception.getMessage();
            Logger2.warn();
        }
    }

    /**
     * Broadcasts action s to this package with s1 as an extra, guarded by the same package-derived
     * permission as sendMessageBroadcast. An empty package name is logged but still used.
     */
    public static void sendPermissionBroadcast(Context context, String s, String s1)
    {
        try
        {
            Intent intent = new Intent(s);
            intent.putExtra(strings[17], s1);
            String s2 = context.getPackageName();
            if(StringUtils.isEmpty(s2))
                Logger2.logError(strings[58], strings[57]);
            intent.addCategory(s2);
            context.sendBroadcast(intent, String.format(strings[19], new Object[] {
                s2
            }));
        }
        catch(Exception exception)
        {
            exception.getMessage();
            Logger2.warn();
        }
    }

    /**
     * Posts a notification whose tap sends a broadcast to PushReceiver with action strings[26].
     * Flags 0x8000000 (FLAG_UPDATE_CURRENT) make each new PendingIntent replace the extras of the
     * earlier one.
     */
    public static void showNotification(Context context, String s, String s1, int i)
    {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(strings[26]);
        intent.putExtra(strings[28], true);
        intent.putExtra(strings[48], s1);
        intent.putExtra(strings[30], i);
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, 0x8000000);
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(strings[23]);
        int j = -1;
        try
        {
            j = context.getPackageManager().getPackageInfo(context.getPackageName(), 256).applicationInfo.icon;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        // j stays -1 when the package lookup fails, so a built-in platform icon is used instead.
        if(j < 0)
            j = android.R.drawable.ic_menu_share;
        Notification notification = new Notification(j, s, System.currentTimeMillis());
        // 34 is FLAG_ONGOING_EVENT (2) plus FLAG_NO_CLEAR (32), so the user cannot swipe the
        // notification away.
        notification.flags = 34;
        notification.setLatestEventInfo(context, strings[47], strings[49], pendingintent);
        // The id is the hash of the ticker text, so posting the same text again replaces the
        // earlier notification instead of adding a new one.
        notificationmanager.notify(s.hashCode(), notification);
    }

    /**
     * Same construction as showNotification, but with different extras and texts, and it posts
     * only when isSignatureValid holds; otherwise it does nothing.
     */
    public static void showAlertNotification(Context context, String s, String s1)
    {
        if(isSignatureValid(context))
        {
            Logger2.verbose();
            Intent intent = new Intent(context, PushReceiver.class);
            intent.setAction(strings[26]);
            intent.putExtra(strings[28], true);
            intent.putExtra(strings[24], s1);
            PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, 0x8000000);
            NotificationManager notificationmanager = (NotificationManager)context.getSystemService(strings[23]);
            int i = -1;
            try
            {
                i = context.getPackageManager().getPackageInfo(context.getPackageName(), 256).applicationInfo.icon;
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception) { }
            if(i < 0)
                i = android.R.drawable.ic_menu_share;
            Notification notification = new Notification(i, s, System.currentTimeMillis());
            notification.flags = 34;
            notification.setLatestEventInfo(context, strings[27], strings[25], pendingintent);
            notificationmanager.notify(s.hashCode(), notification);
        }
    }

    /**
     * Returns true as soon as any signing certificate, read as X.509 with the factory type
     * strings[100], has the subject certPrincipal. Flag 64 is GET_SIGNATURES. Any exception,
     * including an unknown package, yields false.
     */
    public static boolean isSignatureValid(Context context)
    {
        boolean flag = false;
        try
        {
            Signature asignature[] = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            CertificateFactory certificatefactory = CertificateFactory.getInstance(strings[100]);
            for(int i = 0; i < asignature.length; i++)
            {
                flag = ((X509Certificate)certificatefactory.generateCertificate(new ByteArrayInputStream(asignature[i].toByteArray()))).getSubjectX500Principal().equals(certPrincipal);
                if(flag)
                    return flag;
            }

        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        catch(Exception exception) { }
        return flag;
    }

    /**
     * Releases the lock kept in WakeLockHolder when it is held. The lock stays in the holder, so a
     * later acquireWakeLock reuses it.
     */
    public static void releaseWakeLock()
    {
        PowerManager.WakeLock wakelock = WakeLockHolder.getInstance().getWakeLock();
        if(wakelock != null)
        {
            if(wakelock.isHeld())
                try
                {
                    wakelock.release();
                }
                catch(RuntimeException runtimeexception)
                {
                    (new StringBuilder(strings[141])).append(runtimeexception).toString();
                    Logger2.verbose();
                }
            Logger2.verbose();
        }
    }

    /**
     * Flag 1 is PARTIAL_WAKE_LOCK. The holder keeps only the first lock ever created, and each
     * later call's new lock is dropped. Reference counting is off, so one release frees it however
     * many times acquire ran.
     */
    public static void acquireWakeLock(Context context)
    {
        PowerManager.WakeLock wakelock = ((PowerManager)context.getSystemService(strings[133])).newWakeLock(1, strings[132]);
        wakelock.setReferenceCounted(false);
        if(WakeLockHolder.getInstance().getWakeLock() == null)
            WakeLockHolder.getInstance().setWakeLock(wakelock);
        if(!WakeLockHolder.getInstance().getWakeLock().isHeld())
            WakeLockHolder.getInstance().getWakeLock().acquire();
        Logger2.verbose();
    }

    /**
     * Writes a non-empty id to the system settings table, the external file and PushPrefs; each
     * write that lacks permission or storage is skipped without error.
     */
    public static void saveRegistrationId(Context context, String s)
    {
        if(!StringUtils.isEmpty(s))
        {
            writeSystemSettingsId(context, s);
            writeIdFile(context, s);
            PushPrefs.putString(context, strings[8], s);
        }
    }

    /**
     * Looks up the id in order: PushPrefs, then the system settings table, then the external file.
     * A hit in a later store is copied into the stores that missed, and idSource records which
     * store served it. When all three miss, a new id is generated.
     */
    public static String getRegistrationId(Context context)
    {
        String s = PushPrefs.getString(context, strings[8], null);
        if(!StringUtils.isEmpty(s))
        {
            idSource = IdType.PREFERENCES.ordinal();
            return s;
        }
        // s is null or empty here; it is passed as the default so that no settings permission
        // gives back that empty value.
        s = readSystemSettingsId(context, s);
        if(!StringUtils.isEmpty(s))
        {
            idSource = IdType.SETTINGS.ordinal();
            writeIdFile(context, s);
            PushPrefs.putString(context, strings[8], s);
            return s;
        }
        s = readUuidFile(context);
        if(!StringUtils.isEmpty(s))
        {
            idSource = IdType.SD_CARD.ordinal();
            writeSystemSettingsId(context, s);
            PushPrefs.putString(context, strings[8], s);
            return s;
        }
        boolean flag = hasPermission(context, strings[9]);
        boolean flag1 = hasPermission(context, strings[101]) && isSdCardMounted();
        // nowhere to persist a new id
        if(!flag && !flag1 || !flag1 && flag && !canWriteSystemSettings(context))
        {
            idSource = IdType.TEMPORARY.ordinal();
            return getUnpersistedId(context);
        }
        String s1 = getImei(context, s);
        String s2 = getAndroidId(context);
        String s3 = getMacOrDefault(context, "");
        String s4 = UUID.randomUUID().toString();
        // The new id is a digest of IMEI, Android id, MAC and a random UUID joined together. The
        // random part makes ids from separate runs differ even on the same device; if the digest
        // fails, the UUID itself is used.
        s = md5((new StringBuilder()).append(s1).append(s2).append(s3).append(s4).toString());
        if(StringUtils.isEmpty(s))
            s = s4;
        String s5 = writeSystemSettingsId(context, s);
        // The id counts as persisted if either the file or the settings write succeeded; only then
        // is it saved to PushPrefs and marked GENERATED.
        if(StringUtils.isEmpty(writeIdFile(context, s)) && StringUtils.isEmpty(s5))
        {
            idSource = IdType.TEMPORARY.ordinal();
            Logger2.verbose();
            s = getUnpersistedId(context);
        } else
        {
            (new StringBuilder(strings[139])).append(s).toString();
            Logger2.verbose();
            PushPrefs.putString(context, strings[8], s);
            idSource = IdType.GENERATED.ordinal();
        }
        return s;
    }

    /**
     * Returns the settings value for key strings[8] when the strings[9] permission is granted,
     * otherwise the given default. A read exception also leaves the default.
     */
    private static String readSystemSettingsId(Context context, String s)
    {
        String s1 = s;
        if(hasPermission(context, strings[9]))
            try
            {
                s1 = Settings.System.getString(context.getContentResolver(), strings[8]);
            }
            catch(Exception exception)
            {
                Logger2.warn();
            }
        return s1;
    }

    /**
     * Returns s only when putString reports success; null means no permission, a rejected write or
     * an exception. getRegistrationId relies on this to tell whether the id was stored.
     */
    private static String writeSystemSettingsId(Context context, String s)
    {
        if(hasPermission(context, strings[9]))
            try
            {
                if(Settings.System.putString(context.getContentResolver(), strings[8], s))
                    return s;
            }
            catch(Exception exception)
            {
                Logger2.warn();
            }
        return null;
    }

    /**
     * Reads the first line of settingsFilePath, the file that writeIdFile writes. It returns null
     * without mounted storage, without the strings[101] permission, or when the file is missing or
     * empty.
     */
    private static String readUuidFile(Context context)
    {
        if(!isSdCardMounted() || !hasPermission(context, strings[101]))
        {
            Logger2.warn();
            return null;
        }
        File file = new File(settingsFilePath);
        if(file.exists())
        {
            try
            {
                ArrayList<String> arraylist = FileUtils.readLines(new FileInputStream(file));
                if(arraylist.size() > 0)
                {
                    String s = arraylist.get(0);
                    (new StringBuilder(strings[126])).append(s).toString();
                    Logger2.debug();
                    return s;
                }
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Replaces the id file. It creates the directory if needed, deletes any old file, creates a
     * new one and writes s with the platform default charset. It returns s on success and null on
     * any failed step. hasDeviceChanged calls it with "" to blank the file.
     */
    private static String writeIdFile(Context context, String s)
    {
        if(!isSdCardMounted() || !hasPermission(context, strings[101]))
            return null;
        File file = new File(cacheDirPath);
        if(!file.exists())
            try
            {
                file.mkdir();
            }
            catch(Exception exception)
            {
                Logger2.trace();
            }
        File file1 = new File(settingsFilePath);
        if(file1.exists())
            try
            {
                file1.delete();
            }
            catch(SecurityException securityexception)
            {
                return null;
            }
        try
        {
            file1.createNewFile();
        }
        catch(IOException ioexception)
        {
            Logger2.trace();
            return null;
        }
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file1);
            fileoutputstream.write(s.getBytes());
            fileoutputstream.flush();
            Logger2.debug();
        }
        catch(IOException ioexception1)
        {
            Logger2.trace();
            return null;
        }
        finally
        {
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception2) { }
        }
        return s;
    }

    /**
     * Widens a byte without sign extension; for example, byte -56 becomes 200.
     */
    public static int toUnsignedInt(byte byte0)
    {
        return byte0 & 0xff;
    }

    /**
     * Truncates toward zero: 15dp at density 1.5 gives 22.5 and returns 22.
     */
    public static int dipToPx(Context context, float f)
    {
        return (int)(f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns width followed by height in pixels, in the current orientation, or strings[68] when
     * no metrics are available.
     */
    public static String getScreenResolution(Context context)
    {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        if(displaymetrics == null)
            return strings[68];
        int i = displaymetrics.widthPixels;
        int j = displaymetrics.heightPixels;
        return (new StringBuilder()).append(i).append("").append(j).toString();
    }

    /**
     * Joins, with separator strings[44]: the OS release and SDK level, the model, a PropertyReader
     * value, the device, the custom info (or " "), s, a location flag and the screen resolution.
     * The flag is 1 only when the APK source path starts with strings[46].
     */
    public static String buildDeviceInfoString(Context context, String s)
    {
        String s1 = (new StringBuilder()).append(Build.VERSION.RELEASE).append("").append(Integer.toString(Build.VERSION.SDK_INT)).toString();
        String s2 = Build.MODEL;
        String s3 = PropertyReader.read(context, strings[6], strings[1]);
        String s4 = Build.DEVICE;
        String s5 = StringUtils.isEmpty(PushConfig.customInfo) ? " " : PushConfig.customInfo;
        StringBuilder stringbuilder = (new StringBuilder()).append(s1).append(strings[44]).append(s2).append(strings[44]).append(s3).append(strings[44]).append(s4).append(strings[44]).append(s5).append(strings[44]).append(s).append(strings[44]);
        String s6 = context.getApplicationInfo().sourceDir;
        int i;
        if(StringUtils.isEmpty(s6))
        {
            Logger2.warn();
            i = 0;
        } else
        {
            (new StringBuilder(strings[43])).append(s6).toString();
            Logger2.verbose();
            if(s6.startsWith(strings[46]))
            {
                i = 1;
            } else
            if(s6.startsWith(strings[45]))
            {
                i = 0;
            } else
            {
                Logger2.debug();
                i = 0;
            }
        }
        return stringbuilder.append(i != 0 ? 1 : 0).append(strings[44]).append(getScreenResolution(context)).toString();
    }

    /**
     * Same device fields as buildDeviceInfoString, as a JSON object, with the network type added
     * and without the location flag and resolution. A JSONException leaves the object with only
     * the fields put so far.
     */
    public static String buildDeviceInfoJson(Context context, String s)
    {
        String s1 = (new StringBuilder()).append(Build.VERSION.RELEASE).append("").append(Integer.toString(Build.VERSION.SDK_INT)).toString();
        String s2 = Build.MODEL;
        String s3 = PropertyReader.read(context, strings[6], strings[1]);
        String s4 = Build.DEVICE;
        String s5 = StringUtils.isEmpty(PushConfig.customInfo) ? " " : PushConfig.customInfo;
        String s6 = getNetworkType(context);
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put(strings[4], s1);
            jsonobject.put(strings[5], s2);
            jsonobject.put(strings[1], s3);
            jsonobject.put(strings[3], s4);
            jsonobject.put(strings[0], s5);
            jsonobject.put(strings[7], s6);
            jsonobject.put(strings[2], s);
        }
        catch(JSONException jsonexception) { }
        return jsonobject.toString();
    }

    /**
     * Returns null for a null or empty array. The time field is the server time plus the seconds
     * elapsed since the local sync. For example, serverTime 1000, localSyncTime 500 and a local
     * clock of 560 s give 1060.
     */
    public static JSONObject buildReportJson(String s, JSONArray jsonarray)
    {
        JSONObject jsonobject;
        if(jsonarray != null && jsonarray.length() != 0)
        {
            jsonobject = new JSONObject();
            try
            {
                jsonobject.put(strings[29], jsonarray);
                jsonobject.put(strings[30], s);
                jsonobject.put(strings[31], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncTime));
            }
            catch(Exception exception)
            {
                exception.getMessage();
                Logger2.warn();
                jsonobject = null;
            }
        } else
        {
            jsonobject = null;
        }
        return jsonobject;
    }

    /**
     * Broadcasts a request to add a home-screen shortcut that opens uri with action strings[32].
     * The shortcut intent uses NEW_TASK and CLEAR_TOP, and the duplicate extra is set to false.
     */
    public static void createShortcut(Context context, String s, String s1, int i)
    {
        Uri uri = Uri.parse(s1);
        if(uri == null)
        {
            (new StringBuilder(strings[107])).append(s1).toString();
            Logger2.verbose();
        } else
        {
            Intent intent = new Intent(strings[32], uri);
            intent.setFlags(0x14000000);
            Intent.ShortcutIconResource shortcuticonresource = Intent.ShortcutIconResource.fromContext(context, i);
            Intent intent1 = new Intent(strings[106]);
            intent1.putExtra(strings[104], false);
            intent1.putExtra(strings[109], s);
            intent1.putExtra(strings[105], intent);
            intent1.putExtra(strings[108], shortcuticonresource);
            context.sendBroadcast(intent1);
        }
    }

    /**
     * Compares the external storage state with strings[66]. Every external-file path in this class
     * checks it first, so no file access is tried while storage is missing.
     */
    public static boolean isSdCardMounted()
    {
        boolean flag = Environment.getExternalStorageState().equals(strings[66]);
        if(!flag)
            Logger2.verbose();
        return flag;
    }

    /**
     * Starts package s through its launch intent. When there is none, it starts the explicit class
     * s1, or returns false if s1 is empty. A null context throws, an empty package returns false,
     * and a failed start is logged and returns false.
     */
    public static boolean launchApp(Context context, String s, String s1)
    {
        if(context == null)
            throw new IllegalArgumentException(strings[123]);
        if(TextUtils.isEmpty(s))
        {
            (new StringBuilder(strings[124])).append(s).toString();
            Logger2.error();
            return false;
        }
        Intent intent = getLaunchIntent(context, s);
        try
        {
            if(intent == null)
            {
                if(TextUtils.isEmpty(s1))
                {
                    Logger2.verbose();
                    return false;
                }
                intent = new Intent();
                intent.setClassName(s, s1);
                intent.addCategory(strings[122]);
            }
            // setFlags replaces any flags the launch intent carried with FLAG_ACTIVITY_NEW_TASK
            // alone, which a non-activity context needs to start an activity.
            intent.setFlags(0x10000000);
            context.startActivity(intent);
            return true;
        }
        catch(Exception exception)
        {
            Logger2.notice();
        }
        return false;
    }

    /**
     * Returns null when the package is not installed, and also when it has no launch activity.
     */
    private static Intent getLaunchIntent(Context context, String s)
    {
        try
        {
            PackageManager packagemanager = context.getPackageManager();
            if(packagemanager.getPackageInfo(s, 256) != null)
                return packagemanager.getLaunchIntentForPackage(s);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        return null;
    }

    /**
     * Returns byte 3 as an unsigned value for buffers of at least 20 bytes, otherwise -1. For
     * example, a byte of 0xF0 gives 240.
     */
    public static int getCommandType(byte abyte0[])
    {
        return abyte0 != null && abyte0.length >= 20 ? abyte0[3] & 0xff : -1;
    }

    // first two bytes, big-endian
    public static int getPacketLength(byte abyte0[])
    {
        // Buffers shorter than 6 bytes give 0. For example, first bytes 0x01 0x2C give (1 << 8) +
        // 44 = 300.
        int i = 0;
        if(abyte0 != null && abyte0.length >= 6)
        {
            for(int j = 0; j < 2; j++)
                i = (i << 8) + (abyte0[j] & 0xff);

        }
        return i;
    }

    /**
     * Reads file strings[99] line by line and appends the trimmed text after the found index of
     * each line containing strings[98], with no separator between matches. It returns "" if the
     * file is missing; an IOException ends the read and keeps what was collected.
     */
    public static String readHardwareInfo()
    {
        StringBuffer stringbuffer = new StringBuffer();
        if((new File(strings[99])).exists())
        {
            try
            {
                BufferedReader bufferedreader = new BufferedReader(new FileReader(new File(strings[99])));
                String s;
                while((s = bufferedreader.readLine()) != null)
                {
                    if(s.contains(strings[98]))
                    {
                        int i = s.indexOf("");
                        if(i >= 0 && i < s.length() - 1)
                            stringbuffer.append(s.substring(i + 1).trim());
                    }
                }
                bufferedreader.close();
            }
            catch(IOException ioexception) { }
        }
        return stringbuffer.toString();
    }

    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            return "";
        }
    }

    /**
     * Delegates to PushPrefs.nextSequenceNumber, so every call advances a stored counter rather
     * than only reading a setting.
     */
    public static short getShortSetting(Context context)
    {
        return PushPrefs.nextSequenceNumber(context);
    }

    /**
     * Adds an entry that isValidId rejects from then on, for every later call in the process.
     */
    public static void addInvalidIdPrefix(String s)
    {
        prefixList.add(s);
    }

    /**
     * Opens the file with an ACTION_VIEW-style intent (action strings[32]) and fixed MIME type
     * strings[33]. It has no try, so a missing handler throws to the caller.
     */
    public static void openFile(Context context, String s)
    {
        Intent intent = new Intent();
        intent.addFlags(0x10000000);
        intent.setAction(strings[32]);
        intent.setDataAndType(Uri.fromFile(new File(s)), strings[33]);
        context.startActivity(intent);
    }

    /**
     * Treats empty values and values matching the pattern strings[103] as unusable ids; the
     * pattern is compiled again on each call.
     */
    private static boolean isPlaceholderValue(String s)
    {
        if(StringUtils.isEmpty(s))
        {
            Logger2.verbose();
            return true;
        }
        if(Pattern.compile(strings[103]).matcher(s).matches())
        {
            Logger2.verbose();
            return true;
        }
        return false;
    }

    public static void startMainActivity(Context context)
    {
        startMainActivityWithExtra(context, null);
    }

    /**
     * Resolves the package's activity for action strings[127] and category strings[122], then
     * starts it by explicit class name with FLAG_ACTIVITY_NEW_TASK. A non-empty s is passed as
     * extra strings[17].
     */
    public static void startMainActivityWithExtra(Context context, String s)
    {
        Intent intent = new Intent(strings[127]);
        String s1 = context.getPackageName();
        intent.setPackage(s1);
        if(!StringUtils.isEmpty(s))
            intent.putExtra(strings[17], s);
        intent.addCategory(strings[122]);
        ResolveInfo resolveinfo = context.getPackageManager().resolveActivity(intent, 0);
        (new StringBuilder(strings[134])).append(resolveinfo.activityInfo.name).toString();
        Logger2.debug();
        intent.setClassName(s1, resolveinfo.activityInfo.name);
        intent.setFlags(0x10000000);
        context.startActivity(intent);
    }

    // battery level while charging or full, else -1
    public static int getChargingLevel(Context context)
    {
        // Passing a null receiver returns the current sticky broadcast without registering
        // anything, so nothing needs unregistering.
        Intent intent = context.registerReceiver(null, new IntentFilter(strings[36]));
        int i = intent.getIntExtra(strings[35], -1);
        // Status 2 and 5 are BatteryManager charging and full; any other status returns -1 without
        // reading the level.
        return i != 2 && i != 5 ? -1 : intent.getIntExtra(strings[34], -1);
    }

    /**
     * Collects the label, package name, version name and code of every installed package, then
     * converts them to JSON. A JSONException stops the loop and returns the entries added so far.
     */
    public static JSONArray getInstalledApps(Context context)
    {
        ArrayList<AppInfo> arraylist = new ArrayList<AppInfo>();
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < list.size(); i++)
        {
            PackageInfo packageinfo = list.get(i);
            AppInfo appinfo = new AppInfo();
            appinfo.label = packageinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            appinfo.packageName = packageinfo.packageName;
            appinfo.versionName = packageinfo.versionName;
            appinfo.versionCode = packageinfo.versionCode;
            arraylist.add(appinfo);
        }

        JSONArray jsonarray = new JSONArray();
        try
        {
            for(AppInfo appinfo1 : arraylist)
            {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put(strings[135], appinfo1.label);
                jsonobject.put(strings[138], appinfo1.packageName);
                jsonobject.put(strings[136], appinfo1.versionName);
                jsonobject.put(strings[137], appinfo1.versionCode);
                jsonarray.put(jsonobject);
            }

        }
        catch(JSONException jsonexception) { }
        return jsonarray;
    }

    /**
     * Returns false when the strings[64] preference is empty, and true when it is set but the time
     * spec strings[65] is empty. Otherwise the spec has a day part and an hour part, and the hour
     * part splits on strings[62] into start and end hours. A malformed spec throws, and since flag
     * starts true the method then returns true.
     */
    public static boolean isInPushTime(Context context)
    {
        boolean flag = true;
        try
        {
            if(PushPrefs.getString(context, strings[64], "").equals(""))
            {
                Logger2.debug();
                flag = false;
            } else
            {
                String s = PushPrefs.getString(context, strings[65], "");
                if(StringUtils.isEmpty(s))
                {
                    Logger2.debug();
                    flag = true;
                } else
                {
                    (new StringBuilder(strings[63])).append(s).toString();
                    Logger2.debug();
                    String as[] = s.split("");
                    String s1 = as[0];
                    String s2 = as[1];
                    char ac[] = s1.toCharArray();
                    String as1[] = s2.split(strings[62]);
                    Calendar calendar = Calendar.getInstance();
                    int i = calendar.get(7);
                    int j = calendar.get(11);
                    for(int k = 0; k < ac.length; k++)
                    {
                        // Calendar DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so digit 0
                        // means Sunday. For example, days 12345 with hours 8 and 22 allow Monday
                        // to Friday from 8:00 through 22:59, since the end hour is inclusive.
                        if(i == Integer.valueOf(String.valueOf(ac[k])).intValue() + 1)
                        {
                            int l = Integer.valueOf(as1[0]);
                            int i1 = Integer.valueOf(as1[1]);
                            if(j >= l && j <= i1)
                                return true;
                        }
                    }

                    flag = false;
                }
            }
        }
        catch(Exception exception) { }
        return flag;
    }

    /**
     * Reads a JSON window of start and end hour and minute; values out of range, or missing (-1),
     * give false, as does unparseable JSON. A start later than the end wraps past midnight.
     */
    public static boolean isInSilenceTime(Context context)
    {
        String s = PushPrefs.getString(context, strings[56], "");
        boolean flag = false;
        if(!TextUtils.isEmpty(s))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                int startHour = jsonobject.optInt(strings[54], -1);
                int startMinute = jsonobject.optInt(strings[53], -1);
                int endHour = jsonobject.optInt(strings[55], -1);
                int endMinute = jsonobject.optInt(strings[52], -1);
                if(startHour >= 0 && startMinute >= 0 && endHour >= 0 && endMinute >= 0 && startMinute <= 59 && endMinute <= 59 && endHour <= 23 && startHour <= 23)
                {
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(11);
                    int minute = calendar.get(12);
                    // Same-day window, for example 9:15 to 17:45: 9:10 is outside, while 9:20 and
                    // 17:45 are inside, since both ends are inclusive to the minute.
                    if(startHour < endHour)
                        flag = hour > startHour && hour < endHour || hour == startHour && minute >= startMinute || hour == endHour && minute <= endMinute;
                    else
                    if(startHour == endHour)
                        flag = hour == startHour && minute >= startMinute && minute <= endMinute;
                    else
                    if(startHour > endHour)
                        flag = hour > startHour && hour <= 23 || hour >= 0 && hour < endHour || hour == startHour && minute >= startMinute || hour == endHour && minute <= endMinute;
                    else
                        flag = false;
                } else
                {
                    flag = false;
                }
            }
            catch(JSONException jsonexception) { }
        }
        return flag;
    }

    public static long getUid(Context context)
    {
        return PushService.getUid(context);
    }

    public static String getToken(Context context)
    {
        return PushService.getPassword(context);
    }

    public static String getSavedValue(Context context)
    {
        return PushPrefs.getString(context, strings[121], "");
    }

    /**
     * Prefers PushConfig.appKey and falls back to manifest meta-data strings[140]. It returns null
     * or empty when neither is set.
     */
    public static String getAppKey(Context context)
    {
        String s = PushConfig.appKey;
        if(StringUtils.isEmpty(s))
        {
            PackageManager packagemanager = context.getPackageManager();
            try
            {
                ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(context.getPackageName(), 128);
                if(applicationinfo != null && applicationinfo.metaData != null)
                    s = applicationinfo.metaData.getString(strings[140]);
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        }
        return s;
    }

    // clears the stored id when the hardware identifiers differ from the saved ones
    public static boolean hasDeviceChanged(Context context)
    {
        // Returns true, and clears the id, when the current IMEI or Android id differs from the
        // saved ones. If either IMEI is a placeholder, the check uses the Android id and the Wi-Fi
        // MAC instead.
        String s = getImei(context, "");
        String s1 = getAndroidId(context);
        if(StringUtils.isEmpty(s1))
            s1 = "";
        String s2 = PushPrefs.getString(context, strings[112], strings[114]);
        String s3 = PushPrefs.getString(context, strings[113], strings[114]);
        // strings[114] is the default for keys never written, so with both keys unset there is
        // nothing to compare and the device counts as unchanged.
        if(strings[114].equals(s2) && strings[114].equals(s3))
        {
            Logger2.verbose();
            return false;
        }
        if(!isPlaceholderValue(s) && !isPlaceholderValue(s2))
        {
            if(s.equals(s2) && s1.equals(s3))
                return false;
            Logger2.verbose();
        } else
        {
            String s4 = getMacOrDefault(context, " ");
            String s5 = StringUtils.isEmpty(s4) ? " " : s4;
            String s6 = PushPrefs.getString(context, strings[111], strings[114]);
            if(s1.equals(s3) && s5.equals(s6))
                return false;
            Logger2.verbose();
        }
        Logger2.logInfo(strings[58], strings[115]);
        // Blanks all three id stores so the next getRegistrationId finds nothing and generates a
        // new id.
        PushPrefs.putString(context, strings[8], "");
        writeIdFile(context, "");
        writeSystemSettingsId(context, "");
        return true;
    }

    /**
     * Returns exported services from any package that handle action strings[75]. The result is
     * null when nothing matches, and an empty list when matches exist but none is exported.
     */
    public static List<ComponentName> findExportedServices(Context context)
    {
        Logger2.verbose();
        List<ComponentName> list = new ArrayList<ComponentName>();
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(strings[75]);
        List<ResolveInfo> list1 = packagemanager.queryIntentServices(intent, 0);
        if(list1 != null && list1.size() != 0)
        {
            for(int i = 0; i < list1.size(); i++)
            {
                ServiceInfo serviceinfo = list1.get(i).serviceInfo;
                String s = serviceinfo.name;
                String s1 = serviceinfo.packageName;
                if(serviceinfo.exported)
                {
                    (new StringBuilder(strings[102])).append(s1).append("").append(s).append("").toString();
                    Logger2.verbose();
                    list.add(new ComponentName(s1, s));
                }
            }

        } else
        {
            list = null;
        }
        return list;
    }

    /**
     * XORs each char in place with a key chosen by position modulo 5 (65, 56, 109, 123, 72). For
     * example, the char at index 7 uses the key for 7 % 5 = 2, which is 109. The result is
     * interned, so equal entries share one String.
     */
    private static String decode(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 65;
                break;

            case 1:
                key = 56;
                break;

            case 2:
                key = 109;
                break;

            case 3:
                key = 123;
                break;

            default:
                key = 72;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }

        return (new String(ac)).intern();
    }

    /**
     * Leaves arrays of length 0 or 2 and up unchanged and XORs a single char with 0x48 before
     * decode runs. The loop body runs only once, because it returns at once or its condition is
     * false.
     */
    private static char[] toKeyedChars(String s)
    {
        char ac[] = s.toCharArray();
        do
        {
            if(ac.length >= 2 || ac.length == 0)
                return ac;
        } while(ac.length == 0);
        ac[0] = (char)(ac[0] ^ 0x48);
        return ac;
    }

    /**
     * Builds the strings table first, because later initializers read strings[143], strings[101]
     * and strings[40] from it. The three file paths are joined to the external storage root at
     * class load and do not follow later changes to that root.
     */
    static
    {
        String as[] = new String[144];
        for(int i = 0; i < as.length; i++)
            as[i] = decode(toKeyedChars(""));

        strings = as;
        prefixList = new ArrayList<String>();
        prefixList.add(decode(toKeyedChars("")));
        prefixList.add(decode(toKeyedChars("")));
        prefixList.add(decode(toKeyedChars("")));
        prefixList.add(decode(toKeyedChars("")));
        certPrincipal = new X500Principal(strings[143]);
        cacheDirPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append(decode(toKeyedChars(""))).toString();
        uuidFilePath = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append(decode(toKeyedChars(""))).toString();
        settingsFilePath = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append(decode(toKeyedChars(""))).toString();
        idSource = 1;
        requiredServices = new ArrayList<String>();
        requiredReceivers = new ArrayList<String>();
        requiredServices.add(decode(toKeyedChars("")));
        requiredServices.add(decode(toKeyedChars("")));
        requiredServices.add(strings[101]);
        requiredServices.add(decode(toKeyedChars("")));
        requiredReceivers.add(decode(toKeyedChars("")));
        requiredReceivers.add(decode(toKeyedChars("")));
        requiredPermissions = new ArrayList<String>();
        requiredPermissions.add(decode(toKeyedChars("")));
        requiredPermissions.add(decode(toKeyedChars("")));
        requiredPermissions.add(decode(toKeyedChars("")));
        requiredPermissions.add(strings[40]);
    }
}
